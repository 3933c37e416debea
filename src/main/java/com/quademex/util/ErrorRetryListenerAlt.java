package com.quademex.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.a.b_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e.d;

/**
 * Used by displayStretchedImage; its failure handling matches ErrorRetryListener's.
 */
class ErrorRetryListenerAlt extends d {
	final ImageDisplay owner;
	ErrorRetryListenerAlt(ImageDisplay owner){this.owner = owner;}
	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String url, View view, b_2 failReason) {
		b_2.a_2 type = failReason.a();
        // OUT_OF_MEMORY runs the two d_2.a() calls; all other reasons are ignored.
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
