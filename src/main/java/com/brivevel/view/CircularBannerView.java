/*
 * Image banner built from the circularbanner layout. setImageResouce makes one ImageView and one
 * dot per url, gives the pager an adapter over those images, selects page 0 and starts the timer.
 * Every page change, by swipe or by timer, goes through select, which lights the matching dot and
 * shows that page's description. The mNext runnable moves one page ahead every four seconds,
 * wrapping from the last page to the first, and runs only while the view is attached and holds
 * more than one image.
 */
package com.brivevel.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image banner: pages of images loaded from urls, one dot a page, turning to the next page every
 * few seconds and from the last back to the first.
 */
public class CircularBannerView extends FrameLayout {

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final int DELAY = 4000;

	private ViewPager mPager;
	private LinearLayout mPoints;
	private TextView mDesc;
	private List<ImageView> mImages = new ArrayList<ImageView>();
	private String[] mDescriptions;
	/**
	 * True between attach and detach; start checks it so that no timer runs while the banner is
	 * not attached.
	 */
	private boolean mAttached;
	private Handler mHandler = new Handler();
	private Runnable mNext = new Runnable() {

		@Override
		public void run() {
			// The modulo wraps the last page to the first: with 3 images, page 2 goes to (2 + 1) %
			// 3 = 0. The size is never 0 here, because start posts only when there are at least
			// two images.
			mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
			// Each run posts itself again, so one start keeps the cycle going until
			// removeCallbacks stops it.
			mHandler.postDelayed(this, DELAY);
		}
	};

	public CircularBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.circularbanner, this);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPoints = (LinearLayout) findViewById(R.id.point_group);
		mDesc = (TextView) findViewById(R.id.image_desc);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Fires for both swipes and timer turns, so the dots and the text follow either
				// one.
				select(position);
			}
		});
	}

	public CircularBannerView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public void setImageResouce(String[] imageUrls, String[] descriptions,
			final OnBannerClickListener l) {
		mDescriptions = descriptions;
		// The old images and dots are dropped before the new set is built, so calling this again
		// replaces the whole banner.
		mImages.clear();
		mPoints.removeAllViews();
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(imageUrls[i], image);
			if (l != null) {
				// position is copied into a final local so each click listener reports its own
				// page index.
				final int position = i;
				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						l.onClick(position);
					}
				});
			}
			mImages.add(image);
			ImageView point = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Each dot gets a 4 dp left margin, for example 12 px at density 3.
			params.leftMargin = margin;
			mPoints.addView(point, params);
		}
		// A new adapter is set on every call so the pager rebuilds its pages from the new mImages.
		mPager.setAdapter(new BannerAdapter());
		select(0);
		start();
	}

	private void select(int position) {
		for (int i = 0; i < mPoints.getChildCount(); i++) {
			((ImageView) mPoints.getChildAt(i)).setImageResource(
					i == position ? R.drawable.point_focured : R.drawable.point_nomal);
		}
		// Descriptions may be null or fewer than the images; pages without one show empty text.
		boolean hasDesc = mDescriptions != null && position < mDescriptions.length;
		mDesc.setText(hasDesc ? mDescriptions[position] : "");
	}

	private void start() {
		// Removing first keeps at most one pending runnable, so repeated starts do not make the
		// pages turn faster.
		mHandler.removeCallbacks(mNext);
		if (mAttached && mImages.size() > 1) {
			mHandler.postDelayed(mNext, DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttached = false;
		// With mAttached false, start only removes the pending turn, so a detached banner holds no
		// posted runnable.
		start();
		super.onDetachedFromWindow();
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is the stored ImageView itself, so the pager must remove it through
			// destroyItem before it can be added again.
			View image = mImages.get(position);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface OnBannerClickListener {
		public void onClick(int position);
	}
}
