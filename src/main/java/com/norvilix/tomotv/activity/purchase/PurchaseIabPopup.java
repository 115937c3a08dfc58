/*
 * Builds in code, with no layout file, the single-package purchase popup used in the IAB flow. It
 * is a dimmed full-screen layer holding a fixed-size panel with a close button, a thumbnail, a
 * touch area, and title, off-price and price texts. Every size and margin is a design-unit value
 * from PurchasePopupUi that the UICoordinator turns into screen pixels, so the panel keeps its
 * proportions across screens. The view sets no text, image or click listener; it only creates the
 * children and tags them with resource ids so they can be found later.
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

//IAB결제 Flow에 사용

public class PurchaseIabPopup extends RelativeLayout {
	/**
	 * Sets how the panel sits in this layer: true centers it both ways, while false centers it
	 * horizontally only and keeps it at the top margin. Only the two-argument constructor sets it;
	 * the XML constructors leave it false.
	 */
	boolean mPopupInCenter;

	public PurchaseIabPopup(Context context, boolean bPopupInCenter) {
		// The flag must be assigned before init runs, because init reads it once while building
		// the layout params; changing it afterwards does not move the views already built.
		super(context);
		mPopupInCenter = bPopupInCenter;
		init(context);
	}
	
	public PurchaseIabPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PurchaseIabPopup(Context context, AttributeSet attrs, int defStyle) {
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
			// The panel is ROOT_WIDTH by ROOT_HEIGHT design units. The horizontal margin is 0
			// because a centering rule places the panel; the top margin is set in both branches
			// below.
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
			rlRoot.setBackgroundResource(R.drawable.popup_buy_bg_flatrate);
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
				// The period popup gives its close button this same id, so a lookup by
				// ib_periodpopup_close finds the button in either popup.
				ibClose.setId(R.id.ib_periodpopup_close);
				ibClose.setLayoutParams(paramClose);
				rlRoot.addView(ibClose);
			}
			
			
			//썸네일 View 기준점
			{
				// The height argument is the literal 181, the same as THUMBNAIL_WIDTH, so the
				// thumbnail box is 181 by 181 design units.
				UIRelativeParam pThumbnail = coodinator.getAdjustedPoint(	
						PurchasePopupUi.THUMBNAIL_WIDTH, 
						181, 
						PurchasePopupUi.THUMBNAIL_MARGIN_LEFT, 
						PurchasePopupUi.THUMBNAIL_MARGIN_TOP);
				RelativeLayout.LayoutParams paramThumbnail = new RelativeLayout.LayoutParams(pThumbnail.m_nWidth, pThumbnail.m_nHeight);
				paramThumbnail.leftMargin = pThumbnail.m_nMarginWidth;
				paramThumbnail.topMargin = pThumbnail.m_nMarginHeight;
	
				ImageView ivThumbnail = new ImageView(context);
				ivThumbnail.setLayoutParams(paramThumbnail);
				ivThumbnail.setId(R.id.iv_iab_thumbnail);
				rlRoot.addView(ivThumbnail);
			}
			{
				// A bare View of 280 by 110 design units, centered horizontally in the panel and
				// starting 496 units down. It has no background or content, only a size, a
				// position and an id.
				UIRelativeParam pTouchArea = coodinator.getAdjustedPoint(	
						PurchasePopupUi.TOUCH_AREA_WIDTH, 
						PurchasePopupUi.TOUCH_AREA_HEIHT, 
						0,
						PurchasePopupUi.TOUCH_AREA_MARGIN_TOP);
				RelativeLayout.LayoutParams paramTouchArea = new RelativeLayout.LayoutParams(pTouchArea.m_nWidth, pTouchArea.m_nHeight);
				paramTouchArea.leftMargin = pTouchArea.m_nMarginWidth;
				paramTouchArea.topMargin = pTouchArea.m_nMarginHeight;
				paramTouchArea.addRule(RelativeLayout.CENTER_HORIZONTAL);

				View vTouchArea = new View(context);
				vTouchArea.setLayoutParams(paramTouchArea);
				vTouchArea.setId(R.id.iv_iab_touch_area);
				rlRoot.addView(vTouchArea);
			}
			
			//패키지 정보 텍스트(타이틀, 오프가, 가격)
			{
				UIRelativeParam pTitle = coodinator.getAdjustedPoint(	
						PurchasePopupUi.PACKAGE_TITLE_WIDTH, 
						PurchasePopupUi.PACKAGE_TITLE_HEIGHT, 
						PurchasePopupUi.PACKAGE_TITLE_MARGIN_LEFT, 
						PurchasePopupUi.PACKAGE_TITLE_MARGIN_TOP);
				RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(pTitle.m_nWidth, pTitle.m_nHeight);
				paramTitle.leftMargin = pTitle.m_nMarginWidth;
				paramTitle.topMargin = pTitle.m_nMarginHeight;
				
				TextView tvTitle = new TextView(context);
				tvTitle.setLayoutParams(paramTitle);
				tvTitle.setId(R.id.tv_iab_package_title);
				// The design font size goes through the coordinator's getAdjustedY and is applied
				// as raw pixels, so the text scales with the layout and not with the user's
				// font-size setting.
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, coodinator.getAdjustedY(PurchasePopupUi.PACKAGE_TITLE_FONT_SIZE));
				tvTitle.setTextColor(Color.parseColor("#482903"));
				tvTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				rlRoot.addView(tvTitle);
			}
			{
				UIRelativeParam pOffPrice = coodinator.getAdjustedPoint(	
						PurchasePopupUi.PACKAGE_OFFPRICE_WIDTH, 
						PurchasePopupUi.PACKAGE_OFFPRICE_HEIGHT, 
						PurchasePopupUi.PACKAGE_OFFPRICE_MARGIN_LEFT, 
						PurchasePopupUi.PACKAGE_OFFPRICE_MARGIN_TOP);
				RelativeLayout.LayoutParams paramOffPrice = new RelativeLayout.LayoutParams(pOffPrice.m_nWidth, pOffPrice.m_nHeight);
				paramOffPrice.leftMargin = pOffPrice.m_nMarginWidth;
				paramOffPrice.topMargin = pOffPrice.m_nMarginHeight;
				{
					// The off-price text sits in its own wrapper sized by the off-price box; the
					// TextView fills the wrapper and centers its text, whereas the title and price
					// are left-aligned TextViews placed straight in the panel.
					RelativeLayout rlRootOffPrice = new RelativeLayout(context);
					rlRootOffPrice.setLayoutParams(paramOffPrice);
					rlRoot.addView(rlRootOffPrice);
					
					//가격 그려주기
					{
						TextView tvOffPrice = new TextView(context);
						RelativeLayout.LayoutParams paramTextOffPrice = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						tvOffPrice.setLayoutParams(paramTextOffPrice);
						tvOffPrice.setId(R.id.tv_iab_package_offprice);
						tvOffPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, coodinator.getAdjustedY(PurchasePopupUi.PACKAGE_OFFPRICE_FONT_SIZE));
						tvOffPrice.setTextColor(Color.parseColor("#482903"));
						tvOffPrice.setGravity(Gravity.CENTER);
						rlRootOffPrice.addView(tvOffPrice);
					}
				}
			}
			{
				// The price shares the off-price row at y 390: the off-price spans x 420 to 592
				// and the price spans x 608 to 780, leaving a 16-unit gap.
				UIRelativeParam pPrice = coodinator.getAdjustedPoint(	
						PurchasePopupUi.PACKAGE_PRICE_WIDTH, 
						PurchasePopupUi.PACKAGE_PRICE_HEIGHT, 
						PurchasePopupUi.PACKAGE_PRICE_MARGIN_LEFT, 
						PurchasePopupUi.PACKAGE_PRICE_MARGIN_TOP);
				RelativeLayout.LayoutParams paramPrice = new RelativeLayout.LayoutParams(pPrice.m_nWidth, pPrice.m_nHeight);
				paramPrice.leftMargin = pPrice.m_nMarginWidth;
				paramPrice.topMargin = pPrice.m_nMarginHeight;
				
				TextView tvPrice = new TextView(context);
				tvPrice.setLayoutParams(paramPrice);
				tvPrice.setId(R.id.tv_iab_package_price);
				tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, coodinator.getAdjustedY(PurchasePopupUi.PACKAGE_PRICE_FONT_SIZE));
				tvPrice.setTextColor(Color.parseColor("#482903"));
				tvPrice.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				rlRoot.addView(tvPrice);
			}
		}
	}
}
