/*
 * Builds one list row of five content cells, each with a white two-line title below it. The
 * constructor calls initChildView, which runs createContentView and then createContentTitleView.
 * Each of these adds its own wrap-content container, centred horizontally in the row, and chains
 * five children left to right. The titles line up under the cells only because both loops use the
 * same width, left margin and child count, so the two id arrays must stay the same length and
 * order.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

/**
 * @brief VOD본체들을 담는 리스트
 * 하나의 아이템에 VOD 본체들이 5개씩들어간다. 
 */
public class ListItemBody extends ListItem  {
	/**
	 * Index i-1 is the RIGHT_OF anchor for child i, so the array order is the left-to-right order
	 * on screen. The ids must be distinct within a container.
	 */
	int[] CONTENTVIEW_IDS = { R.id.cv_detailcategory_content0,
			R.id.cv_detailcategory_content1, R.id.cv_detailcategory_content2,
			R.id.cv_detailcategory_content3, R.id.cv_detailcategory_content4 };
	int[] CONTENTVIEW_TEXT_IDS = { R.id.tv_detailcategory_content0_text,
			R.id.tv_detailcategory_content1_text,
			R.id.tv_detailcategory_content2_text,
			R.id.tv_detailcategory_content3_text,
			R.id.tv_detailcategory_content4_text };

	public ListItemBody(Context context, int nWdith, int nHeight, int nDetailBgType) 
	{
		super(context, nWdith, nHeight);
		
		initChildView(context, nDetailBgType);
	}
	
	public void initChildView(Context context, int detailBgType) 
	{
		// The two containers are siblings with no rule relating them, so both start at the row's
		// top. Their vertical separation comes only from the top margins their children carry.
		createContentView(context);
		createContentTitleView(context);
	}
	
	public void createContentView(Context context) {
		final UICoordinator coordinator = App
				.getCoodinator(context, 4);
		RelativeLayout rlContainer = new RelativeLayout(getContext());
		LayoutParams paramContainer = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paramContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlContainer.setLayoutParams(paramContainer);
		this.addView(rlContainer);
		for (int i = 0; i < CONTENTVIEW_IDS.length; i++) {
			
			ContentView cv = new ContentView(context);
			cv.setId(CONTENTVIEW_IDS[i]);
			// extract info from template config.
			final UIRelativeParam pCell = coordinator
					.getAdjustedPoint(DetailCategoryUI.CONTENT_VIEW_WIDTH,
							DetailCategoryUI.CONTENT_VIEW_HEIGHT,
							DetailCategoryUI.CONTENT_VIEW_LEFTMARGIN,
							DetailCategoryUI.CONTENT_VIEW_TOPMARGIN);
			// define layout according to template features
			LayoutParams paramsCell = new LayoutParams(pCell.m_nWidth,
					pCell.m_nHeight);
			// Giving the first cell no left margin keeps the centred container exactly five widths
			// plus four gaps wide, for example 5 * 162 + 4 * 46 = 994 units before adjustment, so
			// the row stays symmetric.
			if (i == 0) {
				paramsCell.leftMargin = 0;
			} else {
				 paramsCell.leftMargin = pCell.m_nMarginWidth;
				// The anchor id must belong to a sibling in rlContainer, because RelativeLayout
				// resolves RIGHT_OF only among children of the same parent.
				paramsCell.addRule(RelativeLayout.RIGHT_OF, CONTENTVIEW_IDS[i - 1]);
			}
			paramsCell.topMargin = pCell.m_nMarginHeight;
			cv.setLayoutParams(paramsCell);

			rlContainer.addView(cv);

		}
	}

	public void createContentTitleView(Context context) {
		final UICoordinator coordinator = App
				.getCoodinator(context, 4);
		RelativeLayout rlContainer = new RelativeLayout(getContext());
		LayoutParams paramContainer = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paramContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlContainer.setLayoutParams(paramContainer);
		this.addView(rlContainer);
		
		for (int i = 0; i < CONTENTVIEW_TEXT_IDS.length; i++) {
			
			 TextView tvTitle = new TextView(context);
			tvTitle.setId(CONTENTVIEW_TEXT_IDS[i]);
			
			// extract info from template config.
			final UIRelativeParam pCell = coordinator
					.getAdjustedPoint(DetailCategoryUI.CONTENT_TEXT_WIDTH,
							DetailCategoryUI.CONTENT_TEXT_HEIGHT,
							DetailCategoryUI.CONTENT_TEXT_LEFTMARGIN,
							DetailCategoryUI.CONTENT_TEXT_TOPMARGIN);
			// define layout according to template features
			LayoutParams paramsCell = new LayoutParams(pCell.m_nWidth,
					pCell.m_nHeight);
			
			// The titles repeat the cells' left-margin rule, so a title at index i has the same
			// horizontal offset as cell i.
			if (i == 0) {
				paramsCell.leftMargin = 0;
			} else {
				paramsCell.leftMargin = pCell.m_nMarginWidth;
				paramsCell.addRule(RelativeLayout.RIGHT_OF, CONTENTVIEW_TEXT_IDS[i - 1]);
				
			}
			paramsCell.topMargin = pCell.m_nMarginHeight;
			tvTitle.setLayoutParams(paramsCell);
			tvTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			// The size is given in raw pixels (COMPLEX_UNIT_PX) from getAdjustedX, so it follows
			// the coordinator's adjustment and not the system font scale.
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					coordinator.getAdjustedX(DetailCategoryUI.CONTENT_TEXT_SIZE));
			tvTitle.setTextColor(Color.parseColor("#ffffff"));
			// setLines fixes the view at exactly two lines whatever the title length.
			tvTitle.setLines(2);
			rlContainer.addView(tvTitle);
		}
	}
	

	
}
