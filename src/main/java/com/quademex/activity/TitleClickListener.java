/*
 * Routes clicks on the shared title bar to the activity's hooks. The left back elements finish the
 * page. The title and its arrow call onPageShown, ignoring rapid double taps. The right-hand
 * elements call onViewReady and the map icon calls onRelease. The two middle tabs swap their
 * styling, call a hook and then pass the clicked view to the activity's loader.
 */
package com.quademex.activity;

import android.graphics.Color;
import android.view.View;

import com.quademex.R;
import com.quademex.util.ViewUtil;

class TitleClickListener implements View.OnClickListener {

	final TYBaseActivity activity;

	TitleClickListener(TYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_txt:
		case R.id.title_left_icon:
			this.activity.finishPage();
			break;
		case R.id.title_middle_arrow:
		case R.id.title_title: {
			if (!ViewUtil.isFastDoubleClick()) {
				this.activity.onPageShown();
			}
		}
			break;
		case R.id.title_right_txt:
		case R.id.title_right_rect_txt:
		case R.id.title_right_icon:
		case R.id.title_right_timer_ll:
			this.activity.onViewReady();
			break;
		case R.id.title_right_map_icon:
			this.activity.onRelease();
			break;
		// The selected tab becomes unclickable and transparent while the other gets its shaped
		// background, so tapping the active tab again does nothing. The loader receives the
		// clicked view and tells the tabs apart by its id.
		case R.id.middle_left_txt: {
			this.activity.middleLeftText.setClickable(false);
			this.activity.middleRightText.setClickable(true);
			this.activity.middleLeftText
					.setBackgroundColor(Color.TRANSPARENT);
			this.activity.middleRightText
					.setBackgroundResource(R.drawable.title_middle_right_shape);
            this.activity.onInitData();
            if(this.activity.loader != null){
            	this.activity.loader.loadContent(v);
            }
		}
			break;
		case R.id.middle_right_txt: {
			this.activity.middleLeftText.setClickable(true);
			this.activity.middleRightText.setClickable(false);
			this.activity.middleLeftText
					.setBackgroundResource(R.drawable.title_middle_left_shape);
			this.activity.middleRightText.setBackgroundColor(Color.TRANSPARENT);
            this.activity.onPageLoaded();
            if(this.activity.loader != null){
            	this.activity.loader.loadContent(v);
            }
		}
			break;
		}
	}

};
