/*
 * Hosts the activity's content view inside a frame that also holds a background, a shadow image
 * and two scrollable item columns, one for each side. attachToActivity must run first: it moves
 * the decor view's first child into this frame, and openMenu, closeMenu and the touch handling all
 * work on that moved view. Opening scales the content down and shifts it by half its width away
 * from the chosen side, with the shadow a little larger behind it. Closing puts scale 1 and offset
 * 0 back. dispatchTouchEvent follows each gesture from its down event and turns a horizontal drag
 * into an open or close call.
 */
package com.brivevel.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brivevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu that sits under the activity's view: opening it scales the activity's view down and
 * moves it aside so the menu items show.
 */
public class ResideMenu extends FrameLayout {

	/**
	 * Direction values are also indexes into scrollViews and menuLayouts, so left is slot 0 and
	 * right is slot 1; openMenu relies on 1 - direction naming the other side.
	 */
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	private ImageView iv_background;
	private ImageView iv_shadow;
	private ScrollView[] scrollViews;
	private LinearLayout[] menuLayouts;
	private View viewActivity;
	private OnMenuListener menuListener;
	/**
	 * Scale given to the content view while the menu is open; 0.5 by default, and setScaleValue
	 * changes it for the next open.
	 */
	private float scaleValue = 0.5f;
	private boolean opened;
	private int openDirection;
	/**
	 * A direction in this list cannot be opened by swiping; adding the same direction twice
	 * changes nothing, since only contains is checked. A direct openMenu call does not look at
	 * this list.
	 */
	private List<Integer> disabledDirections = new ArrayList<Integer>();
	/**
	 * A down event inside any view in this list marks the gesture as ignored, so that gesture
	 * cannot open or close the menu by swiping.
	 */
	private List<View> ignoredViews = new ArrayList<View>();
	private float downX, downY;
	/**
	 * Per-gesture flags, reset on each down: swiped once the gesture has opened or closed the
	 * menu, ignored when it began on an ignored view, and downOnActivity when it began on the
	 * content view while the menu was open.
	 */
	private boolean swiped, ignored, downOnActivity;
	private int swipeDistance;

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		iv_background = (ImageView) findViewById(R.id.iv_background);
		iv_shadow = (ImageView) findViewById(R.id.iv_shadow);
		scrollViews = new ScrollView[] { (ScrollView) findViewById(R.id.sv_left_menu),
				(ScrollView) findViewById(R.id.sv_right_menu) };
		menuLayouts = new LinearLayout[] { (LinearLayout) findViewById(R.id.layout_left_menu),
				(LinearLayout) findViewById(R.id.layout_right_menu) };
		// A move counts as a swipe only past three times the platform touch slop; for example, a
		// slop of 8 px needs more than 24 px of horizontal travel.
		swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
	}

	public void setBackground(int imageResource) {
		iv_background.setImageResource(imageResource);
	}

	/** Puts the menu in the activity's decor view, under the activity's own view. */
	public void attachToActivity(Activity activity) {
		ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor view's first child is the activity's content. It must be removed before
		// addView because a view cannot have two parents, and putting this frame back at index 0
		// gives it the same place in the decor.
		viewActivity = viewDecor.getChildAt(0);
		viewDecor.removeViewAt(0);
		addView(viewActivity);
		viewDecor.addView(this, 0);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void addMenuItem(ResideMenuItem menuItem, int direction) {
		menuLayouts[direction].addView(menuItem);
	}

	/** Replaces the item at index in the menu of that direction. */
	public void updataMenuItem(ResideMenuItem menuItem, int direction, int index) {
		// removeViewAt throws if index is out of range, so the slot must already exist; the new
		// item then takes exactly that slot and the other items keep their order.
		menuLayouts[direction].removeViewAt(index);
		menuLayouts[direction].addView(menuItem, index);
	}

	public void setSwipeDirectionDisable(int direction) {
		disabledDirections.add(direction);
	}

	public void clearIgnoredViewList() {
		ignoredViews.clear();
	}

	public void openMenu(int direction) {
		opened = true;
		openDirection = direction;
		// Only the chosen side's column is shown; 1 - direction picks the other one (0 gives 1, 1
		// gives 0).
		scrollViews[direction].setVisibility(VISIBLE);
		scrollViews[1 - direction].setVisibility(GONE);
		// Half the content width: positive for the left menu, so the content moves right, and
		// negative for the right menu. For example, a width of 1080 gives x = 540 or -540, and the
		// shadow and the content get the same offset.
		float x = viewActivity.getWidth() * (direction == DIRECTION_LEFT ? 0.5f : -0.5f);
		// The shadow is scaled 0.03 larger than the content, so with the default 0.5 it is 0.53
		// and shows as a border around the shrunken view.
		place(iv_shadow, scaleValue + 0.03f, x);
		place(viewActivity, scaleValue, x);
		iv_shadow.setVisibility(VISIBLE);
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		opened = false;
		// Scale 1 and offset 0 restore the content; the shadow keeps its last transform but is
		// hidden.
		place(viewActivity, 1, 0);
		iv_shadow.setVisibility(GONE);
		scrollViews[DIRECTION_LEFT].setVisibility(GONE);
		scrollViews[DIRECTION_RIGHT].setVisibility(GONE);
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}

	/**
	 * Scaling happens around the view's pivot, which is its centre unless set otherwise, so the
	 * shrunken view stays centred until the translation moves it aside.
	 */
	private void place(View view, float scale, float x) {
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setTranslationX(x);
	}

	/**
	 * A view that is not visible at all gives false; otherwise the event point, cut to whole
	 * pixels, must lie inside the view's visible rectangle.
	 */
	private boolean isOn(View view, MotionEvent ev) {
		Rect rect = new Rect();
		return view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getX(), (int) ev.getY());
	}

	/**
	 * A horizontal swipe opens (or closes) the menu; while the menu is open the activity's view
	 * takes no touches and a tap on it closes the menu. Everything else goes to the views as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Each new gesture starts as neither swiped nor ignored; ignored is an OR over every
			// ignored view, so one hit is enough.
			swiped = ignored = false;
			for (View view : ignoredViews) {
				ignored |= isOn(view, ev);
			}
			// Checked only while open, so a down on the full-size content of a closed menu never
			// sets it.
			downOnActivity = opened && isOn(viewActivity, ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A swipe needs horizontal travel past swipeDistance that is also larger than the
			// vertical travel, and it can fire at most once per gesture. With a distance of 24, dx
			// = 40 and dy = 10 qualifies, but dx = 40 and dy = 50 does not.
			if (!swiped && !ignored && Math.abs(dx) > swipeDistance
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// Dragging right (dx > 0) reveals the left menu, and dragging left reveals the
				// right menu.
				int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
				// While the menu is open, only a drag in the other direction than the open one
				// closes it; a drag the same way does nothing. Disabled directions are checked
				// only when opening.
				if (opened && direction != openDirection) {
					// swipe sends the children a cancel and sets swiped, which keeps the rest of
					// this gesture away from them.
					swipe(ev);
					closeMenu();
				} else if (!opened && !disabledDirections.contains(direction)) {
					swipe(ev);
					openMenu(direction);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A plain tap with no swipe that began on the shrunken content closes the menu when
			// the finger lifts.
			if (downOnActivity && opened && !swiped) {
				closeMenu();
			}
			break;
		}
		// Once a gesture began on the open content or became a swipe, every later event of that
		// gesture is consumed here and never reaches the children; this is what blocks touches on
		// the content while the menu is open.
		if (downOnActivity || swiped) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Takes the gesture over: the views that had it get a cancel. */
	private void swipe(MotionEvent ev) {
		swiped = true;
		// A copy of the current event with its action set to cancel lets the children drop any
		// press or scroll they had started; the copy comes from the obtain pool, so it is recycled
		// after use.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * Called from every openMenu and closeMenu, including the ones that swipes and taps trigger,
	 * when a listener is set.
	 */
	public interface OnMenuListener {

		void openMenu();

		void closeMenu();
	}
}
