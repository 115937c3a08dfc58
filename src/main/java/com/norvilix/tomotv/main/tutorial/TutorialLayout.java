/*
 * A full-screen RelativeLayout holding one tutorial button image, whose size and position come
 * from TutorialUI's design values after scaling by the coordinator fetched from App.
 */
package com.norvilix.tomotv.main.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

@SuppressLint("NewApi")
public class TutorialLayout extends RelativeLayout
{
	private static final String TAG = "TutorialLayout";
	UICoordinator	m_Coordinator;
	SharedPref		pref;

	public TutorialLayout(Context context)
	{
		super(context);

		// This must be assigned before init(), which reads it to scale the button's size and
		// margins.
		m_Coordinator = App.getCoodinator(context, 2);
		init(context);
	}
	private void init(Context context)
	{
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(param);

		pref = new SharedPref(context);

		// 1. TutorialLayout 버튼형식으로 구성
		UIRelativeParam pButton = m_Coordinator.getAdjustedPoint(TutorialUI.TUTORIAL_BUTTON_WIDTH, TutorialUI.TUTORIAL_BUTTON_HEIGHT, TutorialUI.TUTORIAL_BUTTON_RIGHTMARGIN, TutorialUI.TUTORIAL_BUTTON_TOPMARGIN);
		ImageView ivTutoButton = new ImageView(context);
		ivTutoButton.setId(R.id.iv_tutorial_button);
		// The width and height come from the coordinator's scaled result, not from the raw 236x100
		// design values.
		RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(pButton.m_nWidth, pButton.m_nHeight);
		paramsButton.rightMargin = pButton.m_nMarginWidth;
		paramsButton.topMargin = pButton.m_nMarginHeight;
		// Right alignment makes rightMargin count from the parent's right edge, so the button sits
		// 59 design units in from the right and 583 down, before scaling.
		paramsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivTutoButton.setLayoutParams(paramsButton);
		addView(ivTutoButton);


	}
}
