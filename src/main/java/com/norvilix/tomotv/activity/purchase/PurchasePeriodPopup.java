/*
 * Builds in code the period-selection purchase popup: a dimmed full-screen layer with a fixed-size
 * panel holding a close button and four side-by-side button groups. Each group is a stretched
 * background image plus a price label. getRLButton, getButtonBG and getButtonText make the pieces,
 * and init places them, chaining each group to the right of the previous one by id. Sizes come
 * from PurchasePopupUi in design units, scaled by the UICoordinator. No images, label texts or
 * click handlers are set here; the children carry resource ids so they can be found afterwards.
 */
package com.norvilix.tomotv.activity.purchase;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class PurchasePeriodPopup extends RelativeLayout {
	/**
	 * Only the two-argument constructor sets this, before init reads it. The XML constructors
	 * leave it false, which keeps the panel at the top and centered horizontally.
	 */
	boolean mPopupInCenter;

	public PurchasePeriodPopup(Context context, boolean bPopupInCenter) {
		super(context);
		mPopupInCenter = bPopupInCenter;
		init(context);
	}
	
	public PurchasePeriodPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PurchasePeriodPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		//전체 백그라운드 투명하게 처리(중앙 팝업 배경화면)
		setBackgroundColor(Color.parseColor("#BB000000"));
		//UI의 기준이 되는 좌표 제작
		UICoordinator coodinator = App.getCoodinator(context, 4);
		
		//팝업 띄우기
		{
			RelativeLayout rlRoot = new RelativeLayout(context);
			UIRelativeParam pRoot = coodinator.getAdjustedPoint(	
					PurchasePopupUi.ROOT_WIDTH, 
					PurchasePopupUi.ROOT_HEIGHT, 
					0, 
					PurchasePopupUi.ROOT_MARGINTOP);
			RelativeLayout.LayoutParams paramRoot = new RelativeLayout.LayoutParams(pRoot.m_nWidth, pRoot.m_nHeight);
			if(mPopupInCenter)
				paramRoot.addRule(RelativeLayout.CENTER_IN_PARENT);
			else
				paramRoot.addRule(RelativeLayout.CENTER_HORIZONTAL);
			paramRoot.topMargin = pRoot.m_nMarginHeight;
			rlRoot.setLayoutParams(paramRoot);
			//메인배경화면
			rlRoot.setBackgroundResource(R.drawable.popup_buy_bg);
			addView(rlRoot);
			
			//닫기버튼
			{
				UIRelativeParam pClose = coodinator.getAdjustedPoint(	
						PurchasePopupUi.CLOSE_WIDTH, 
						PurchasePopupUi.CLOSE_HEIGHT, 
						PurchasePopupUi.CLOSE_MARGINLEFT, 
						PurchasePopupUi.CLOSE_MARGINTOP);
				RelativeLayout.LayoutParams paramClose = new RelativeLayout.LayoutParams(pClose.m_nWidth, pClose.m_nHeight);
				paramClose.leftMargin = pClose.m_nMarginWidth;
				paramClose.topMargin = pClose.m_nMarginHeight;

				ImageButton ibClose = new ImageButton(context);
				ibClose.setBackgroundResource(R.drawable.purchasepopup_close_selector);
				ibClose.setId(R.id.ib_periodpopup_close);
				ibClose.setLayoutParams(paramClose);
				rlRoot.addView(ibClose);
			}
			
			//button group 1
			{
				// -1 marks the first group, which gets a left margin instead of a RIGHT_OF rule.
				// Groups 2 to 4 each name the previous group's id, so all four must share rlRoot
				// as their parent. With a 39-unit margin and 215-unit width, the row spans 39 + 4
				// × 215 = 899 of the panel's 946 units.
				RelativeLayout rlButton1 = getRLButton(context, coodinator, -1, R.id.rl_periodpopup_button1);
				rlRoot.addView(rlButton1);
			
				{
					ImageView ivButtonBG = getButtonBG(context, R.id.iv_periodpopup_button1_bg);
					rlButton1.addView(ivButtonBG);
				}

				{
					TextView ivButtonText = getButtonText(context, coodinator, R.id.tv_periodpopup_button1_price);
					rlButton1.addView(ivButtonText);
				}
			}

			//button group 2
			{
				RelativeLayout rlButton2 = getRLButton(context, coodinator, R.id.rl_periodpopup_button1, R.id.rl_periodpopup_button2);
				rlRoot.addView(rlButton2);
			
				{
					ImageView ivButtonBG = getButtonBG(context, R.id.iv_periodpopup_button2_bg);
					rlButton2.addView(ivButtonBG);
				}

				{
					TextView ivButtonText = getButtonText(context, coodinator, R.id.tv_periodpopup_button2_price);
					rlButton2.addView(ivButtonText);
				}
			}

			//button group 3
			{
				RelativeLayout rlButton3 = getRLButton(context, coodinator, R.id.rl_periodpopup_button2, R.id.rl_periodpopup_button3);
				rlRoot.addView(rlButton3);
			
				{
					ImageView ivButtonBG = getButtonBG(context, R.id.iv_periodpopup_button3_bg);
					rlButton3.addView(ivButtonBG);
				}

				{
					TextView ivButtonText = getButtonText(context, coodinator, R.id.tv_periodpopup_button3_price);
					rlButton3.addView(ivButtonText);
				}
			}

			//button group 4
			{
				RelativeLayout rlButton4 = getRLButton(context, coodinator, R.id.rl_periodpopup_button3, R.id.rl_periodpopup_button4);
				rlRoot.addView(rlButton4);
			
				{
					ImageView ivButtonBG = getButtonBG(context, R.id.iv_periodpopup_button4_bg);
					rlButton4.addView(ivButtonBG);
				}

				{
					TextView ivButtonText = getButtonText(context, coodinator, R.id.tv_periodpopup_button4_price);
					rlButton4.addView(ivButtonText);
				}
			}
		}
	}
	
	/**
	 * Builds an empty container of LAYOUT_BUTTON size with the given id. A negative rightOfResId
	 * means there is no predecessor, so the group is placed by the scaled left margin. Otherwise
	 * it goes right of that sibling with a left margin of 0, so the groups touch edge to edge. The
	 * top margin applies in both cases.
	 */
	RelativeLayout getRLButton(Context context, UICoordinator coodinator, int rightOfResId, int resId) {
		UIRelativeParam pButton = coodinator.getAdjustedPoint(	
			PurchasePopupUi.LAYOUT_BUTTON_WIDTH, 
			PurchasePopupUi.LAYOUT_BUTTON_HEIGHT, 
			PurchasePopupUi.LAYOUT_BUTTON_MARGINLEFT, 
			PurchasePopupUi.LAYOUT_BUTTON_MARGINTOP);
		RelativeLayout.LayoutParams paramButton = new RelativeLayout.LayoutParams(pButton.m_nWidth, pButton.m_nHeight);
		paramButton.topMargin = pButton.m_nMarginHeight;
		if(rightOfResId < 0)
			paramButton.leftMargin = pButton.m_nMarginWidth;
		else
			paramButton.addRule(RelativeLayout.RIGHT_OF, rightOfResId);

		RelativeLayout rlButton = new RelativeLayout(context);
		rlButton.setLayoutParams(paramButton);
		rlButton.setId(resId);

		return rlButton;
	}
	
	/**
	 * A background image that fills its group; FIT_XY stretches any drawable to the group's exact
	 * size and ignores its aspect ratio.
	 */
	ImageView getButtonBG(Context context, int resId) {
		RelativeLayout.LayoutParams paramButtonBG = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView ivButtonBG = new ImageView(context);
		ivButtonBG.setScaleType(ImageView.ScaleType.FIT_XY);
		ivButtonBG.setLayoutParams(paramButtonBG);
		ivButtonBG.setId(resId);
		return ivButtonBG;
	}
	
	/**
	 * A price label of 128 by 30 design units, 136 units below the top of its group and centered
	 * horizontally in it. It starts GONE, so it takes no space until other code makes it visible;
	 * its text size is in raw pixels after getAdjustedY.
	 */
	TextView getButtonText(Context context, UICoordinator coodinator, int resId) {
		UIRelativeParam pButtonText = coodinator.getAdjustedPoint(	
				PurchasePopupUi.LAYOUT_PRICE_WIDTH, 
				PurchasePopupUi.LAYOUT_PRICE_HEIGHT, 
				PurchasePopupUi.LAYOUT_PRICE_MARGINLEFT, 
				PurchasePopupUi.LAYOUT_PRICE_MARGINTOP);
		RelativeLayout.LayoutParams paramButtonText = new RelativeLayout.LayoutParams(pButtonText.m_nWidth, pButtonText.m_nHeight);
		paramButtonText.topMargin = pButtonText.m_nMarginHeight;
		paramButtonText.addRule(RelativeLayout.CENTER_HORIZONTAL);
		TextView ivButtonText = new TextView(context);
		ivButtonText.setLayoutParams(paramButtonText);
		ivButtonText.setId(resId);
		ivButtonText.setVisibility(View.GONE); //초기에 보이지 않도록 한다
		ivButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, coodinator.getAdjustedY(PurchasePopupUi.LAYOUT_PRICE_TEXT_SIZE) );
		ivButtonText.setTextColor(Color.WHITE);
		ivButtonText.setGravity(Gravity.CENTER);
		return ivButtonText;
	}
	
	
}
