/*
 * Shows one image, loaded by the shared ImageLoader from the path in the "path" intent extra. Two
 * seconds after initialize, a PictureLaunchRunnable runs.
 */
package com.quademex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.exception.AppException;

public class TYPictureActivity extends TYBaseActivity {

    private ImageView imageView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LinearLayout container;
    private String imagePath;

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException
    {
        super.initialize(savedInstanceState);

        setContentView(R.layout.ui_picture);
        imageView = (ImageView) findViewById(R.id.im_pictur);
        imagePath = getIntent().getStringExtra("path");
        imageLoader.displayImage(imagePath, imageView);

        finishAfterDelay();
    }

    private void finishAfterDelay() {
        // The Handler binds to the looper of the calling thread, so the runnable runs on that
        // thread 2000 ms later.
        new Handler().postDelayed(new PictureLaunchRunnable(this), 2000);
    }
}
