package com.norvilix.tomotv.activity.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.norvilix.tomotv.util.MyLog;

import java.lang.reflect.Field;

/**
 * ViewPager whose smooth-scroll duration is stretched by a factor, so the main screen's cube turn
 * is slow enough to be seen. ViewPager keeps its Scroller in the private field mScroller; it is
 * replaced here, through reflection, by one that scales every duration.
 */
public class ViewPagerCustomDuration extends ViewPager {

	/**
	 * ViewPager scrolls one page in 200 ms when no fling velocity is given; 1.5 makes that 300 ms,
	 * the time MainAct keeps its arrow buttons locked after a page is selected.
	 */
	private static final double DEFAULT_SCROLL_DURATION_FACTOR = 1.5;

	public ViewPagerCustomDuration(Context context) {
		super(context);
		// This runs after super, so it replaces the Scroller that ViewPager's constructor made.
		postInitViewPager();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	/**
	 * Swaps in the scaling Scroller, keeping ViewPager's own interpolator. If the fields cannot be
	 * reached the pager keeps its stock Scroller and default durations.
	 */
	private void postInitViewPager() {
		try {
			Field fieldScroller = ViewPager.class.getDeclaredField("mScroller");
			fieldScroller.setAccessible(true);
			Interpolator interpolator = null;
			try {
				// sInterpolator is static, which is why get(null) reads it.
				Field fieldInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
				fieldInterpolator.setAccessible(true);
				interpolator = (Interpolator) fieldInterpolator.get(null);
			} catch (NoSuchFieldException e) {
				// With a null interpolator, the Scroller uses its own default curve.
				MyLog.e(getClass(), "ViewPager.sInterpolator not found, using the default interpolator");
			}
			ScrollerCustomDuration scroller = new ScrollerCustomDuration(getContext(), interpolator);
			scroller.setScrollDurationFactor(DEFAULT_SCROLL_DURATION_FACTOR);
			fieldScroller.set(this, scroller);
		} catch (Exception e) {
			MyLog.e(getClass(), "Custom scroller could not be set: " + e);
		}
	}

	/**
	 * Scroller that multiplies the duration ViewPager asks for by a factor.
	 */
	private static class ScrollerCustomDuration extends Scroller {
		/**
		 * A factor of 1.0 leaves durations unchanged until a factor is set.
		 */
		private double m_dScrollFactor = 1.0;

		ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		void setScrollDurationFactor(double scrollFactor) {
			m_dScrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Durations ViewPager computes from a fling are scaled as well. The cast truncates:
			// 333 ms × 1.5 = 499.5, which becomes 499 ms.
			super.startScroll(startX, startY, dx, dy, (int) (duration * m_dScrollFactor));
		}
	}
}
