/*
 * Builds one tutorial page in code, using XML only for the last page's scroll view. The page index
 * from newInstance's arguments picks the drawables. Pages 0–3 get a full-screen center-cropped
 * background, a centered text image and a top-left logo. Page 4 gets the info image inside a
 * scroll view, with a start image that closes the host activity. Sizes and positions are
 * TutorialUI values converted by the coordinator from App.getCoodinator.
 */
package com.norvilix.tomotv.activity.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

/**
 * 튜토리얼 페이지 프래그먼트
 */
public class TutorialFlag extends Fragment {
	/**
	 * newInstance writes the page index under this key and onCreate reads it back.
	 */
	private static final String KEY_POSITION = "position";
	private UICoordinator m_Coordinator;
	private View viewRoot;
	/**
	 * This is set in onCreate, which runs before onCreateView reads it.
	 */
	private int m_nPostion;

	/**
	 * The values 0–4 match the positions TutorialPagerAdapter passes to newInstance.
	 */
	private final int SCREEN_1 = 0;
	private final int SCREEN_2 = 1;
	private final int SCREEN_3 = 2;
	private final int SCREEN_4 = 3;
	private final int SCREEN_5 = 4;

	/**
	 * The index goes into the arguments bundle, which the framework keeps when it re-creates the
	 * fragment, rather than into a field.
	 */
	public static TutorialFlag newInstance(int position) {
		TutorialFlag fragment = new TutorialFlag();
		Bundle args = new Bundle();
		args.putInt(KEY_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If there are no arguments, the page falls back to index 0.
		m_nPostion = getArguments() != null ? getArguments().getInt(KEY_POSITION) : 0;
	}
	
	/**
	 * Index 4 yields the info image instead of a background. Any index outside 0–4 returns null,
	 * which both callers check.
	 */
	private Drawable getBgByIndex(Context context) {
		Drawable result = null;
		switch (m_nPostion) {
			case SCREEN_1 :
				result = context.getResources().getDrawable(R.drawable.tutorial_01_bg);
				break;
			case SCREEN_2 :
				result = context.getResources().getDrawable(R.drawable.tutorial_02_bg);
				break;
			case SCREEN_3 :
				result = context.getResources().getDrawable(R.drawable.tutorial_03_bg);
				break;
			case SCREEN_4 :
				result = context.getResources().getDrawable(R.drawable.tutorial_04_bg);
				break;
			case SCREEN_5 :
				result = context.getResources().getDrawable(R.drawable.tutorial_info);
				break;
		}
		return result;
	}

	/**
	 * Only indexes 0–3 have text. Any other index returns null, and the caller then leaves the
	 * text view empty.
	 */
	private Drawable getTextByIndex(Context context) {
		Drawable result = null;
		switch (m_nPostion) {
			case SCREEN_1 :
				result = context.getResources().getDrawable(R.drawable.tutorial_01_text);
				break;
			case SCREEN_2 :
				result = context.getResources().getDrawable(R.drawable.tutorial_02_text);
				break;
			case SCREEN_3 :
				result = context.getResources().getDrawable(R.drawable.tutorial_03_text);
				break;
			case SCREEN_4 :
				result = context.getResources().getDrawable(R.drawable.tutorial_04_text);
				break;
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();

		// 좌표 변환을 위해 준비
		m_Coordinator = App.getCoodinator(getActivity(), 4);

		if (m_nPostion == SCREEN_5) {
			// 레이아웃 루트
			VerticalDisableScrollView svParent = (VerticalDisableScrollView) inflater.inflate(R.layout.frag_tutorial_last, null);
			FrameLayout.LayoutParams paramSv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			svParent.setLayoutParams(paramSv);

			// 컨텐츠 전체 영역
			RelativeLayout rlArea = new RelativeLayout(activity);
			RelativeLayout.LayoutParams paramsArea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlArea.setLayoutParams(paramsArea);
			svParent.addView(rlArea);

			// 이미지 뷰(background)
			UIRelativeParam pCoverBg = m_Coordinator.getAdjustedPoint(TutorialUI.COVER_BG_WIDTH, TutorialUI.COVER_BG_HEIGHT, TutorialUI.COVER_BG_LEFTMARGIN, TutorialUI.COVER_BG_TOPMARGIN);
			ImageView ivCoverBg = new ImageView(activity);
			RelativeLayout.LayoutParams paramsCoverBg = new RelativeLayout.LayoutParams(pCoverBg.m_nWidth, pCoverBg.m_nHeight);
			paramsCoverBg.leftMargin = pCoverBg.m_nMarginWidth;
			paramsCoverBg.topMargin = pCoverBg.m_nMarginHeight;
			ivCoverBg.setLayoutParams(paramsCoverBg);
			rlArea.addView(ivCoverBg);
			Drawable drawableBg = getBgByIndex(activity);
			if (drawableBg != null) {
				ivCoverBg.setBackground(drawableBg);
			}

			// start 버튼
			UIRelativeParam pStart = m_Coordinator.getAdjustedPoint(TutorialUI.TV_START_WIDTH, TutorialUI.TV_START_HEIGHT, TutorialUI.TV_START_LEFTMARGIN, TutorialUI.TV_START_TOPMARGIN);
			ImageView ivStart = new ImageView(activity);
			RelativeLayout.LayoutParams paramsStart = new RelativeLayout.LayoutParams(pStart.m_nWidth, pStart.m_nHeight);
			paramsStart.leftMargin = pStart.m_nMarginWidth;
			paramsStart.topMargin = pStart.m_nMarginHeight;
			ivStart.setLayoutParams(paramsStart);
			ivStart.setBackgroundResource(R.drawable.tutorial_start);
			ivStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishing the host leads to its onDestroy, which is where TutorialAct saves
					// tutorial completion.
					getActivity().finish();
				}
			});
			rlArea.addView(ivStart);

			viewRoot = svParent;
		} else {
			// 해당 프래그먼트 전체 영역(ROOT)
			RelativeLayout rlArea = new RelativeLayout(activity);
			RelativeLayout.LayoutParams paramsArea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlArea.setLayoutParams(paramsArea);

			// 이미지 뷰(background) - 풀스크린
			ImageView ivBg = new ImageView(activity);
			RelativeLayout.LayoutParams paramBg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ivBg.setLayoutParams(paramBg);
			// CENTER_CROP fills the screen while keeping the aspect ratio, cropping whatever
			// overflows.
			ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Drawable drawableBg = getBgByIndex(activity);
			if (drawableBg != null) {
				ivBg.setImageDrawable(drawableBg);
			}
			rlArea.addView(ivBg);

			// 이미지 뷰 (text) - 좌표기반(가운데정렬)
			UIRelativeParam pText = m_Coordinator.getAdjustedPoint(TutorialUI.TEXT_WIDTH, TutorialUI.TEXT_HEIGHT, 0, 0);
			ImageView ivText = new ImageView(activity);
			RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(pText.m_nWidth, pText.m_nHeight);
			paramsText.addRule(RelativeLayout.CENTER_IN_PARENT);
			ivText.setLayoutParams(paramsText);
			Drawable drawableText = getTextByIndex(activity);
			if (drawableText != null) {
				ivText.setBackground(drawableText);
			}
			rlArea.addView(ivText);

			// 이미지 뷰(title) - 좌표기반(좌측상단)
			UIRelativeParam pTitle = m_Coordinator.getAdjustedPoint(TutorialUI.TITLE_WIDTH, TutorialUI.TITLE_HEIGHT, TutorialUI.TITLE_LEFTMARGIN, TutorialUI.TITLE_TOPMARGIN);
			ImageView ivTitle = new ImageView(activity);
			RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(pTitle.m_nWidth, pTitle.m_nHeight);
			paramsTitle.leftMargin = pTitle.m_nMarginWidth;
			paramsTitle.topMargin = pTitle.m_nMarginHeight;
			ivTitle.setLayoutParams(paramsTitle);
			ivTitle.setBackgroundResource(R.drawable.tutorial_logo);
			rlArea.addView(ivTitle);

			viewRoot = rlArea;
		}

		// The view is returned unattached; the framework adds it to the pager's container.
		return viewRoot;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
