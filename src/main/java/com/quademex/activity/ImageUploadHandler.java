/*
 * Handles the reply for one photo upload from TYReviewActivity, identified by an index into the
 * activity's progressBars, photoViews and photoNames. Each callback hides that slot's spinner,
 * re-enables its view and takes one entry off uploadQueue, so the queue size tracks uploads still
 * in flight. On state "1000" the returned image URL is stored for the slot. If the queue is then
 * empty and submitPending is set, submitReview runs, so a submit requested during uploads goes out
 * after the last one finishes.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.FileUploadItem;
import com.quademex.model.FileUploadResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class ImageUploadHandler extends AsyncHttpResponseHandler {
    final TYReviewActivity activity;
    private final int index;

    ImageUploadHandler(TYReviewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        this.activity.progressBars[this.index].setVisibility(View.GONE);
        this.activity.photoViews[this.index].setClickable(true);
        try {
            // take() waits while the queue is empty, as with a BlockingQueue, so exactly one entry
            // must have been queued for each upload started.
            this.activity.uploadQueue.take();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        if (content != null && !content.equals("")) {
            FileUploadResponse response = JsonUtils.fromJson(content, FileUploadResponse.class);
            if (response == null) {
                // The toast shows the 1-based photo number, so index 0 shows 1.
                Toast.makeText(this.activity, "" + (this.index + 1) + "张图片上传失败", Toast.LENGTH_LONG).show();
            } else if ("1000".equals(response.getState())) {
                FileUploadItem item = response.getData();
                // With two URLs stored, index 2 or any higher index appends at position 2, while
                // index 0 overwrites the first URL, as on a re-upload.
                if (this.index >= this.activity.photoNames.size()) {
                    this.activity.photoNames.add(item.getImg_url());
                } else {
                    this.activity.photoNames.set(this.index, item.getImg_url());
                }
                Logger.info("Image", String.valueOf(item.getImg_url()));
                // The failure branches and onFailure never reach this check, so a failed last
                // upload leaves a pending submit waiting.
                if (this.activity.uploadQueue.size() == 0 && this.activity.submitPending) {
                    this.activity.submitReview();
                }
            } else if ("4001".equals(response.getState())) {
                Toast.makeText(this.activity, "" + (this.index + 1) + "张图片上传失败", Toast.LENGTH_LONG).show();
            } else if ("6000".equals(response.getState())) {
                Toast.makeText(this.activity, "登录状态已过期", Toast.LENGTH_LONG).show();
                this.activity.application.logout();
            } else {
                Toast.makeText(this.activity, "" + (this.index + 1) + "张图片上传失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        this.activity.progressBars[this.index].setVisibility(View.GONE);
        this.activity.photoViews[this.index].setClickable(true);
        try {
            this.activity.uploadQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.error("", "User more info failure: " + content);
        error.printStackTrace();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
