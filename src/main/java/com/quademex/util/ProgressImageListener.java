package com.quademex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.a.b_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e.d;

/**
 * Shows the bar when loading starts and hides it on completion. The bar is not touched on failure.
 */
class ProgressImageListener extends d {
	final ImageDisplay owner;
	private final ProgressBar progressBar;
	ProgressImageListener(ImageDisplay owner,ProgressBar pgbar){this.owner = owner;progressBar=pgbar;}
	@Override
	public void a(String imageUri, View view) {
	    // Throws NullPointerException if the listener was built with a null ProgressBar.
	    progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String url, View view, b_2 failReason) {
		b_2.a_2 type = failReason.a();
        // Same OUT_OF_MEMORY handling as the other listeners; other reasons are ignored.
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
		progressBar.setVisibility(View.GONE);
	}

}
