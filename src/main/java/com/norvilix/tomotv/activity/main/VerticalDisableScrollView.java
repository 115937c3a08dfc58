package com.norvilix.tomotv.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose vertical scrolling by touch is switched off. The tutorial's last page uses it
 * as the root of its fixed-size canvas: the canvas is laid out and clipped like in a ScrollView,
 * but a drag is never taken, so horizontal swipes reach the tutorial's ViewPager and taps reach
 * the start button.
 */
public class VerticalDisableScrollView extends ScrollView {

	/**
	 * Only touch scrolling is off; scrollTo and smoothScrollTo still work.
	 */
	public VerticalDisableScrollView(Context context) {
		super(context);
	}

	public VerticalDisableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalDisableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Never intercepts, so children and parents get every touch event.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Does not consume touches itself, so no vertical drag or fling starts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When false is returned for ACTION_DOWN, the rest of that gesture is not delivered to
		// this view.
		return false;
	}
}
