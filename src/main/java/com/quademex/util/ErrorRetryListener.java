package com.quademex.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.a.b_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e.d;

/**
 * Only the failure callback acts; the start and complete callbacks are deliberately empty.
 */
class ErrorRetryListener extends d {
	final ImageDisplay owner;
	ErrorRetryListener(ImageDisplay owner){this.owner = owner;}
	@Override
	public void a(String imageUri, View view) {
		
	}

	@Override
	public void a(String url, View view, b_2 failReason) {
		b_2.a_2 type = failReason.a();
        // Only OUT_OF_MEMORY triggers the two calls on d_2.a(); every other fail reason is
        // ignored.
        switch (type) {
            case OUT_OF_MEMORY:
                d_2.a().d();
                d_2.a().f();
                break;
		default:
                break;
        }
		
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		
	}

}
