/*
 * Shows a swipeable introduction of three drawable images, one per ViewPager page, after hiding
 * the title bar. initialize reads the isFirst flag from the private preferences file. When the
 * flag is true, it starts TYSplashActivity and finishes this screen. It then inflates the pager
 * layout and attaches SplashPagerAdapter. The adapter builds each page from imageResIds on demand
 * and removes it when the pager drops it.
 */
package com.quademex.activity.phasell;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.activity.TYSplashActivity;
import com.quademex.exception.AppException;

public class TYSplashPageActivity extends TYBaseActivity {

	/**
	 * Page order and count come straight from this array, so adding a drawable here adds a page.
	 */
	private int[] imageResIds = { R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3 };
	private ViewPager viewPager;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		this.hideTitleBar();

		SharedPreferences preferences = getSharedPreferences("TYSharedPreferences", MODE_PRIVATE);
		boolean isFirst = preferences.getBoolean("isFirst", false);
		if (isFirst) {
			this.startActivity(new Intent(this, TYSplashActivity.class));
			finish();
		}

		this.addContentLayout(R.layout.ui_splash_page);

		this.initContentViews();
	}

	/**
	 * set view for activity
	 */
	private void initContentViews() {
		viewPager = (ViewPager) this.findViewById(R.id.pager);
		viewPager.setAdapter(new SplashPagerAdapter());
	}

	class SplashPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageResIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching to the pager because it is added explicitly at index 0
			// below; the returned view itself is the key that isViewFromObject compares against.
			View imageLayout = getLayoutInflater().inflate(R.layout.ui_pager_items, view, false);

			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// The images are local resources set at once, so the loading spinner in the item
			// layout is hidden.
			spinner.setVisibility(View.GONE);

			imageView.setImageResource(imageResIds[position]);

			imageView.setOnClickListener(new SplashPageButtonListener(this, position));

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so pages are always rebuilt from imageResIds.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}
}
