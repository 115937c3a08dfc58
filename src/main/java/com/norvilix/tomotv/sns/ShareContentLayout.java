/*
 * Builds the share popup frame in code. It is a full-screen colored background with a centered box
 * sized by the UICoordinator from a 762 by 673 design size, and popup_share_content is inflated
 * into that box. All three constructors run the same init, so the view is built the same way from
 * code or from XML.
 */
package com.norvilix.tomotv.sns;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class ShareContentLayout extends RelativeLayout {
	private static final int ROOT_WIDTH = 762;
	private static final int ROOT_HEIGHT = 673;
	
	public ShareContentLayout(Context context) {
		super(context);
		init(context);
	}

	public ShareContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShareContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		setBackgroundColor(Color.parseColor("#80000000"));
		
		UICoordinator coodinator = App.getCoodinator(context, 2);
		RelativeLayout rlRoot = new RelativeLayout(context);
		// The offsets are zero because the box is positioned by the CENTER_IN_PARENT rule; only
		// the returned width and height are used.
		UIRelativeParam pRoot = coodinator.getAdjustedPoint(ROOT_WIDTH, ROOT_HEIGHT, 0, 0);
		RelativeLayout.LayoutParams paramRoot = new RelativeLayout.LayoutParams(pRoot.m_nWidth, pRoot.m_nHeight);
		paramRoot.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlRoot.setLayoutParams(paramRoot);	
		rlRoot.setBackgroundResource(R.drawable.back_g);
		// This id lets ShareContentPopupAct look up the box as its background view.
		rlRoot.setId(R.id.rl_sharepopup_bg);
		addView(rlRoot);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.popup_share_content, rlRoot);
	} 

}
