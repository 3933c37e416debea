/*
 * Opens the gallery activity for a tapped review thumbnail, reading the image URL from the tag
 * that the detail adapter puts on each thumbnail.
 */
package com.quademex.adapter.phasell;

import android.content.Intent;
import android.view.View;

import com.quademex.R;
import com.quademex.activity.TYGalleryUrlActivity;
import com.quademex.model.TuangouDetailPicture;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	final TYEvaluateDetailAdapter adapter;
	ImageClickListener(TYEvaluateDetailAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		// Only the four thumbnail ids open the gallery; a click from any other view falls through
		// and does nothing.
		switch (view.getId()) {
		case R.id.partner_opinion_img_1:
		case R.id.partner_opinion_img_2:
		case R.id.partner_opinion_img_3:
		case R.id.partner_opinion_img_4: {
			Intent intent = new Intent(adapter.context, TYGalleryUrlActivity.class);
			// The gallery gets a one-picture list holding just the tapped URL, with an empty title
			// and description.
			TuangouDetailPicture picture = new TuangouDetailPicture();
			picture.setAbsoluteUrl((String) view.getTag());
			picture.setT_o_desc("");
			picture.setT_o_title("");
			ArrayList<TuangouDetailPicture> pictures = new ArrayList<TuangouDetailPicture>();
			pictures.add(picture);
			intent.putExtra("Pictures", pictures);
			adapter.context.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
