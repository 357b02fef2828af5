/*
 * Lays the adapter's rows side by side, each at its natural width and at the view's full height,
 * and scrolls them sideways by dragging. The data observer only flags a change and asks for
 * layout; fill() rebuilds every child from the adapter during the next measure or layout. onLayout
 * then places the children and records their total width, which scrollTo clamps against.
 * dispatchTouchEvent clears the drag flag on each down, lets the children see the event first, and
 * then feeds the GestureDetector. Once a drag starts, onInterceptTouchEvent takes the rest of the
 * gesture from the children, and taps not claimed by a child become item clicks.
 */
package com.brivevel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its rows out left to right and scrolls them by dragging.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by the observer and consumed by fill(), so rows are rebuilt once per change rather than
	 * on every layout pass.
	 */
	private boolean mDataChanged;
	private boolean mScrolling;
	private boolean mChildTouched;
	/**
	 * Sum of the children's measured widths from the last layout; scrollTo uses it as the
	 * right-hand limit.
	 */
	private int mContentWidth;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			mDataChanged = true;
			// Only the flag is set here; the children are rebuilt later inside onMeasure or
			// onLayout.
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// An invalidated adapter is rebuilt like a changed one, from whatever count it then
			// reports.
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down lets the detector go on to report the scroll or tap that
				// follows.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				mScrolling = true;
				// Once a sideways drag has begun, the parent (for example a vertical scroller) may
				// no longer take the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is the previous x minus the current x, so a finger moving left gives a
				// positive dx and scrolls the content right; the override clamps the result.
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A clickable part of a row that handled the down keeps the tap, so no item click
				// fires.
				if (mChildTouched) {
					return false;
				}
				// Children sit in content coordinates starting at 0, so the scroll offset is
				// added: with scrollX 300, a tap at x 50 hits the child spanning 300 to 400.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position because fill() adds one
						// child per position, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// Flags a rebuild for the new adapter, or an empty list when it is null.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void scrollTo(int x, int y) {
		// Keeps x within 0 to content width minus view width. For example, content 1000 and width
		// 400 gives 0..600, and content narrower than the view gives 0.
		super.scrollTo(Math.max(0, Math.min(x, mContentWidth - getWidth())), 0);
	}

	private void fill() {
		// Without a change, the existing children are kept across repeated layouts.
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			// addViewInLayout adds the child without requesting another layout during the pass.
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
		}
	}

	private void measureRows(int height) {
		// A positive height forces every row to exactly that height; 0 lets each row choose its
		// own height.
		int heightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// wrap the rows: as tall as the tallest of them
			fill();
			measureRows(0);
			int h = 0;
			for (int i = 0; i < getChildCount(); i++) {
				h = Math.max(h, getChildAt(i).getMeasuredHeight());
			}
			// UNSPECIFIED takes the tallest row, and AT_MOST caps it. With AT_MOST 200, a tallest
			// row of 150 gives 150 and one of 250 gives 200.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || h < height) {
				height = h;
			}
		}
		// Width follows only the parent's spec, never the content width.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		fill();
		// Rows are measured again at the final height so they fill it exactly.
		measureRows(b - t);
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
			left += child.getMeasuredWidth();
		}
		mContentWidth = left;
		// Clamps the current scroll against the new content width, for example after rows were
		// removed.
		scrollTo(getScrollX(), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrolling;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Cleared before the children see the down, so a new gesture is not intercepted.
			mScrolling = false;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// a clickable part of a row (e.g. its delete mark) took the tap
			mChildTouched = handled;
		}
		// The detector sees every event, whether or not a child handled it.
		return mGesture.onTouchEvent(ev) || handled;
	}
}
