/*
 * A ListView whose header, added in init, grows as the user drags down at the top of the list, and
 * whose footer appears below the rows once load-more is enabled. onTouchEvent tracks the raw Y
 * change between moves. At the top it turns the drag into header height, and at the bottom, with
 * load enabled, it sums the upward drag. On release, a header pulled past its natural height
 * starts a refresh, and an upward pull past PULL_LOAD_DISTANCE starts a load. Each start is
 * reported to the IXListViewListener, and the caller ends it with stopRefresh or stopLoadMore;
 * tapping the enabled footer also starts a load.
 */
package com.brivevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivevel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a pull-to-refresh header (always row 0) and a load-more footer.
 */
public class XListView extends ListView {

	/**
	 * Raw pixels of upward drag, summed while the list is at its end, needed at release to start a
	 * load.
	 */
	private static final int PULL_LOAD_DISTANCE = 50;

	private View mHeader;
	private View mHeaderContent;
	private View mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The header content's natural height, read once. It is the threshold for a refresh and the
	 * height held while refreshing.
	 */
	private int mHeaderHeight;
	/**
	 * The header height now shown, never negative; the header's top padding is this minus the
	 * natural height.
	 */
	private int mHeaderVisible;

	private View mFooter;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	/**
	 * Ensures the footer is added only once, however often setAdapter is called.
	 */
	private boolean mFooterAdded;

	private boolean mEnableRefresh = true;
	private boolean mEnableLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mPulling;
	/**
	 * -1 means no position is recorded since the last release.
	 */
	private float mLastY = -1;
	/**
	 * Upward distance pulled in the current gesture, reset on down and on release.
	 */
	private float mPullUp;
	private IXListViewListener mListener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeader.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeader.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
		// Uses the height set in the layout params, so the header content needs a fixed pixel
		// height for the thresholds to work.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// Hides the header with a negative top padding before it is added as an unselectable row.
		setHeaderHeight(0);
		addHeaderView(mHeader, null, false);

		mFooter = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooter.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before the adapter is handed to ListView, so the footer is part of
		// the list's adapter.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnableRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnableLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			mFooter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooter.setOnClickListener(null);
			mFooter.setClickable(false);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
			// mRefreshing is cleared first, so the collapsed header shows the arrow state, not the
			// loading state.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void setHeaderHeight(int height) {
		mHeaderVisible = Math.max(height, 0);
		// With a natural height of 60, a visible height of 0 gives padding -60 (hidden), and 90
		// gives padding 30 (stretched).
		mHeader.setPadding(0, mHeaderVisible - mHeaderHeight, 0, 0);
		if (mRefreshing) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			// The header is ready once pulled past its natural height; the arrow then turns 180
			// degrees.
			boolean ready = mHeaderVisible > mHeaderHeight;
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderArrow.setRotation(ready ? 180 : 0);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void startLoadMore() {
		// Allows only one load at a time, and none while loading is disabled.
		if (mLoading || !mEnableLoad) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no recorded position, this event becomes the start, so its change is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is positive when the finger moves down.
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull applies only while row 0 is in view and the header is already showing or the
			// finger moves down, so dragging up shrinks a shown header.
			if (mEnableRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderVisible > 0 || dy > 0)) {
				mPulling = true;
				// The header grows slower than the finger: a 36 px drag adds 20 px.
				setHeaderHeight(mHeaderVisible + (int) (dy / 1.8f));
				// Keeps the list pinned at the top, and returning true stops ListView from
				// scrolling meanwhile.
				setSelection(0);
				return true;
			}
			// canScrollList(1) is false at the bottom; dy is negative when moving up, so
			// subtracting it adds a positive distance.
			if (mEnableLoad && !mLoading && dy < 0 && !canScrollList(1)) {
				mPullUp -= dy;
				mFooterHint.setText(mPullUp > PULL_LOAD_DISTANCE ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			// Up, cancel and any other action end the tracking.
			mLastY = -1;
			if (mPulling) {
				// the release ends a pull, not a tap on the row under the finger
				mPulling = false;
				// Turning the release into a cancel keeps ListView from treating it as a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				// With a natural height of 60, a release at 75 starts a refresh, and a release at
				// 50 collapses the header to 0.
				if (mHeaderVisible > mHeaderHeight) {
					mRefreshing = true;
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// While refreshing, the header stays at its natural height and shows the progress
				// bar.
				setHeaderHeight(mRefreshing ? mHeaderHeight : 0);
			}
			if (mPullUp > PULL_LOAD_DISTANCE) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
