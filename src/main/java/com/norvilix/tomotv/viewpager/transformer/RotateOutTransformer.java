/*
 * Rotates each ViewPager page about a point three quarters along its bottom edge, tilting it up to
 * 15 degrees per page of offset and moving it down to follow the arc.
 */
package com.norvilix.tomotv.viewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateOutTransformer implements ViewPager.PageTransformer {

	private static final float ROT_MAX = 15.0f;
	private float mRot;
	private float mScale;
	private float mTrans;

	@Override
	public void transformPage(View view, float position) {

		float mRot = (ROT_MAX * position);
		// Drop equals height times (1 - cos angle): for a height of 200 at 15 degrees, that is 200
		// × (1 - 0.966), about 6.8 pixels.
		mTrans = (float) (view.getMeasuredHeight() - view.getMeasuredHeight()	* Math.cos((mRot * Math.PI / 180)));

		ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.75f);
		ViewHelper.setPivotY(view, view.getMeasuredHeight());
		ViewHelper.setTranslationY(view, mTrans * 1.f);
		ViewHelper.setRotation(view, mRot);
	}
}
