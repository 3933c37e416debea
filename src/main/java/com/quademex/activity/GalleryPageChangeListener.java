/*
 * Updates the picture gallery's caption and page counter each time the pager moves to another
 * page.
 */
package com.quademex.activity;

import com.quademex.gallery.adapter.BasePagerAdapter;
import com.quademex.model.TuangouDetailPicture;

import java.util.ArrayList;

class GalleryPageChangeListener implements BasePagerAdapter.OnItemChangeListener{

	final TYGalleryUrlActivity activity;
	private final ArrayList pictures;

	GalleryPageChangeListener(TYGalleryUrlActivity activity, ArrayList pictures) {
		this.activity = activity;
		this.pictures = pictures;
	}
	
	@Override
	public void onItemChange(int position) {
		// The list is raw, so every element must be a TuangouDetailPicture or this cast throws.
		TuangouDetailPicture pic = (TuangouDetailPicture) pictures.get(position);
		String picTitle = new StringBuilder(String.valueOf(pic.getT_o_title()))
				.append("\n\n").append(pic.getT_o_desc())
				.toString();
		// The counter is one-based: position 0 of 5 pictures shows "1/5".
		String picCount = new StringBuilder(String.valueOf(position + 1))
				.append("/").append(pictures.size()).toString();
		activity.pictureText.setText(picTitle);
		activity.pictureCount.setText(picCount);
	}
}
