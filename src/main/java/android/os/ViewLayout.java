/*
 * Scales view sizes and positions from a 1200 by 720 design grid (720 by 1200 in portrait) to the
 * real display. On the first call to either layout method, init works out the scale ratios and
 * stores them in static fields that every caller shares; after that they are only recomputed if a
 * setter puts NONE back. setLayoutParam scales FrameLayout sizes and margins. getLayoutParam fills
 * x and y of an MTopLayout.LayoutParams, adds half the letterbox gap, and for root views places
 * the arrow child views through setLayoutParam.
 */
package android.os;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kr.co.welrirex.playercore.MTopLayout;

public class ViewLayout {
	/**
	 * Sentinel meaning "leave this value unchanged"; it also marks the ratios as not yet computed.
	 */
	public static final int NONE = -1234;

	private static float widthRate = NONE;
	private static float heightRate = NONE;
	private static int screenHeight;
	private static int screenWidth;

	public static void setLayoutParam(Activity activity, View view, int width,
		int height, int leftMargin, int topMargin) {
		// Both flags are false here, so margins are scaled and no root-view clamping runs.
		setLayoutParam(activity, view, width, height, leftMargin, topMargin, false, false);
	}	

	/**
	 * 기준 해상도(1200 * 720) 대비 비율로 뷰의 크기와 여백을 설정한다. NONE 값은 적용하지 않는다.
	 * 
	 * @param activity  액티비티
	 * @param view      대상
	 * @param width     기준 해상도 기준 너비
	 * @param height    기준 해상도 기준 높이
	 * @param leftMargin 기준 해상도 기준 왼쪽 여백
	 * @param topMargin 기준 해상도 기준 위쪽 여백
	 */
	public static void setLayoutParam(Activity activity, View view, int width,
			int height, int leftMargin, int topMargin,
			boolean isRootView, boolean isNotScreenRate) {

		if (getWidthRate() == NONE || getHeightRate() == NONE) {
			init(activity);
		}

		// The view's current params must already be FrameLayout.LayoutParams, or the cast throws
		// ClassCastException.
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();

		if(width != NONE)
			 param.width = (int) (width * getWidthRate() + 0.5f);
		if(height != NONE)
			param.height = (int) (height * getHeightRate() + 0.5f);
		
		if(isNotScreenRate){ // 여백을 화면 비율로 변환하지 않고 그대로 적용한다.
			if(leftMargin != NONE)
				param.leftMargin = leftMargin;
			if(topMargin != NONE)
				param.topMargin = topMargin;		
		}else{
			if(leftMargin != NONE)
				param.leftMargin = (int) (leftMargin * getWidthRate() + 0.5f);
			if(topMargin != NONE)
				param.topMargin = (int) (topMargin * getHeightRate() + 0.5f);
		}

		// When width or height was NONE, these limits use the view's existing size, which may be a
		// negative constant such as MATCH_PARENT.
		int limitLeftMargin = screenWidth - param.width;
		int limitTopMargin = screenHeight - param.height;

		if (isRootView) {
			/* adjust leftMargin and topMargin */
			
			if(param.topMargin  > screenHeight / 2){
				param.topMargin += (int) (55 * getHeightRate() + 0.5f);
			}
			
			if(leftMargin != NONE){
				// Recomputes the scaled margin even when isNotScreenRate is set, then clamps it so
				// the right edge stays on screen; the left margin has no lower bound, while the
				// top margin is clamped at 0.
				param.leftMargin = (int) (leftMargin * getWidthRate() + 0.5f);
				if (param.leftMargin > limitLeftMargin) {
					param.leftMargin = limitLeftMargin;
				}
			}
			if(topMargin != NONE){
				param.topMargin = (int) (topMargin * getHeightRate() + 0.5f);
				if (param.topMargin < 0) {
					param.topMargin = 0;
				} else if (param.topMargin > limitTopMargin) {
					param.topMargin = limitTopMargin;
				}
			}
		}

		view.setLayoutParams(param);
	}

	private static void init(Activity activity) {
		// Display.getWidth and getHeight give the current display size in pixels.
		screenHeight = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight(); // Y
		screenWidth = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth(); // X

		// On API levels 11 through 13, the height is replaced with a fixed value before the ratios
		// are derived.
		if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 13) {
			screenHeight = 1232;
		}

		// 1200 * 720 를 기준해서 작업함.
		if (screenWidth > screenHeight) {
			// Land 모드
			setWidthRate(screenWidth / (float) 1200);
			setHeightRate(screenHeight / (float) 720);
		} else {
			// Port 모드
			setWidthRate(screenWidth / (float) 720);
			setHeightRate(screenHeight / (float) 1200);
		}
	}

	// 기준해상도와의 비율
	public static void setWidthRate(float widthRate) {
		// Setting either ratio back to NONE makes the next layout call run init again.
		ViewLayout.widthRate = widthRate;
	}

	
	public static float getWidthRate() {
		return widthRate;
	}
	
	public static void setHeightRate(float heightRate) {
		ViewLayout.heightRate = heightRate;
	}


	public static float getHeightRate() {
		return heightRate;
	}

	public static ViewGroup.LayoutParams getLayoutParam(Activity mActivity,View view, 
												int width, int height, int coreX, int coreY, 
												boolean isRootView, int mViewX, int mViewY)
	{ 
		// Display and content sizes of 0 make both black margins 0, so positions are coreX and
		// coreY unchanged.
		return getLayoutParam(mActivity, view, width, height, coreX, coreY, isRootView, mViewX, mViewY, false, 0, 0, 0, 0);
	}
	
	public static ViewGroup.LayoutParams getLayoutParam(Activity mActivity,View view, 
												int width, int height, int coreX, int coreY, 
												boolean isRootView, int mViewX, int mViewY, 
												boolean isOrientationHor, double displayWidth, double displayHeight, double contentWidth, double contentHeight)
	{ 
		MTopLayout.LayoutParams param;

		if (getWidthRate() == NONE || getHeightRate() == NONE) {
			init(mActivity);
		}

		// Half the letterbox gap, e.g. a 1920 display showing 1440 of content gives 240.
		int leftBlackMargin = (int) ((displayWidth-contentWidth)/2);
		int topBlackMargin = (int) ((displayHeight-contentHeight)/2);
		int leftMargin = coreX + leftBlackMargin;
		int topMargin = coreY + topBlackMargin;

		param = (MTopLayout.LayoutParams) view.getLayoutParams();

		if(width != NONE){
			Log.e("test", param.width + " / ");
			param.width = (int) (width * getWidthRate()	+ 0.5f);
		}
		if(height != NONE)
			param.height = (int) (height * getHeightRate() + 0.5f);
		
		// A NONE coordinate puts the view at 0 instead of keeping its old position.
		if(coreX != NONE)
			param.x = leftMargin;
		else
			param.x = 0;
		if(coreY != NONE)
			param.y = topMargin;
		else 
			param.y = 0;

		// The largest x that keeps the view's right edge within mViewX, shifted by the black
		// margin.
		int limitLeftMargin = mViewX - param.width + leftBlackMargin;

		Log.e("test", "limitMargin : " + limitLeftMargin);
		Log.e("test", "isRootView : " + isRootView);
		
		if (isRootView) {
			
			if(coreX != NONE){
				if (param.x > limitLeftMargin) {
					// The view would overflow, so both arrows move right by the overflow in raw
					// pixels and still point at coreX; the down arrow's 72 units are scaled by
					// hand because isNotScreenRate is true.
					setLayoutParam(mActivity,
							view.findViewById(view.getResources().getIdentifier("ntv_customdialog_arrow_up",
									"id", mActivity.getPackageName())), 27, 18, leftMargin
									- limitLeftMargin, NONE, false, true);
					setLayoutParam(mActivity,
							view.findViewById(view.getResources().getIdentifier("ntv_customdialog_arrow_down",
									"id", mActivity.getPackageName())), 27, 18, leftMargin
									- limitLeftMargin, (int) (72 * getHeightRate() + 0.5f), false, true);

					param.x = limitLeftMargin;
				} else {
					setLayoutParam(mActivity,
							view.findViewById(view.getResources().getIdentifier("ntv_customdialog_arrow_up",
									"id", mActivity.getPackageName())), 27, 18, NONE, NONE, false, true);
					// Passes 72 unscaled with isNotScreenRate false, so setLayoutParam scales it,
					// giving the same offset as the other branch.
					setLayoutParam(mActivity,
							view.findViewById(view.getResources().getIdentifier("ntv_customdialog_arrow_down",
									"id",mActivity.getPackageName())), 27, 18, NONE, 72, false, false);
				}
			}

			if(coreY != NONE){
				// BottomUp
				param.y = param.y - param.height;
				if (param.y < param.height) {
					view.findViewById(view.getResources().getIdentifier("ntv_customdialog_arrow_down", "id", mActivity.getPackageName()))
					.setVisibility(View.GONE);
					view.findViewById(view.getResources().getIdentifier("ntv_customdialog_arrow_up", "id", mActivity.getPackageName()))
					.setVisibility(View.VISIBLE);
					param.y = param.y + param.height;
				} else {
					view.findViewById(view.getResources().getIdentifier("ntv_customdialog_arrow_down", "id", mActivity.getPackageName()))
					.setVisibility(View.VISIBLE);
					view.findViewById(view.getResources().getIdentifier("ntv_customdialog_arrow_up", "id", mActivity.getPackageName()))
					.setVisibility(View.GONE);
				}
			}
			
		} else {
			// Both branches compute the same centred position, e.g. mViewX 1280 and width 400 give
			// x 440 with no black margin.
			if(mViewX > mViewY){
				Log.e("test", "device is Landscape");
				param.x = ((mViewX  - param.width ) / 2) + leftBlackMargin;
				param.y = ((mViewY  - param.height ) / 2) + topBlackMargin;
				
			} else {
				Log.e("test", "device is Protrait");
				param.x = ((mViewX  - param.width ) / 2) + leftBlackMargin;
				param.y = ((mViewY  - param.height ) / 2) + topBlackMargin;
			}
			
		}

		Log.e("test", "screenWidth : " + screenWidth
				+ " / screenHeight : " + screenHeight);
		Log.e("test", "leftMargin : " + param.x
				+ " / topMargin : " + param.y);
		Log.e("test", "mViewX : " + mViewX
				+ " / mViewY : " + mViewY);

		// The view's own params object is changed in place but not set back on the view here.
		return param;
	}
}
