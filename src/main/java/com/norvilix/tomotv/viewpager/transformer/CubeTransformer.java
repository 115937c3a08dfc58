package com.norvilix.tomotv.viewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Page transformer that turns the pages like the faces of a cube: each page rotates about its
 * edge shared with the neighbouring page, 90 degrees per page of offset.
 */
public class CubeTransformer implements ViewPager.PageTransformer {

	/**
	 * Rotation at a full page of offset. A page at position 0.5 turns 45 degrees.
	 */
	private static final float ROT_MAX = 90.0f;
	/** Camera distance in page widths; keeps the near edge from swelling over the screen. */
	private static final float CAMERA_DISTANCE = 8.0f;

	@Override
	public void transformPage(View view, float position) {
		// Pages more than one page away are not on screen; they are hidden so a turned face
		// never shows through the cube.
		if (position <= -1.0f || position >= 1.0f) {
			ViewHelper.setAlpha(view, 0.0f);
			return;
		}
		ViewHelper.setAlpha(view, 1.0f);

		float fWidth = view.getMeasuredWidth();
		float fHeight = view.getMeasuredHeight();
		// The width is 0 before the first measure. The camera distance is then left unchanged
		// rather than set to 0.
		if (fWidth > 0) {
			view.setCameraDistance(fWidth * CAMERA_DISTANCE);
		}

		// A page leaving to the left turns about its right edge, one coming from the right about
		// its left edge, so the two pages keep touching along the cube's edge.
		ViewHelper.setPivotX(view, position < 0 ? fWidth : 0.0f);
		ViewHelper.setPivotY(view, fHeight * 0.5f);
		// Example: at position -0.5 the leaving page turns -45 degrees about its right edge.
		ViewHelper.setRotationY(view, ROT_MAX * position);
	}
}
