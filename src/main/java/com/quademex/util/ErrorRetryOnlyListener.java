package com.quademex.util;

import android.view.View;

import com.nostra13.universalimageloader.core.a.b_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e.d;

/**
 * Overrides only the failure callback; start and completion fall through to the base class d.
 */
class ErrorRetryOnlyListener extends d {
	final ImageDisplay owner;
	ErrorRetryOnlyListener(ImageDisplay owner){this.owner = owner;}

	@Override
	public void a(String url, View view, b_2 failReason) {
		b_2.a_2 type = failReason.a();
        // Only OUT_OF_MEMORY causes the two d_2.a() calls.
        switch (type) {
            case OUT_OF_MEMORY:
                d_2.a().d();
                d_2.a().f();
                break;
		default:
                break;
        }
		
	}

}
