/*
 * Builds a fixed grid of category tiles in code. Four CateView tiles form a top row and four sit
 * along the bottom edge, each row chained left to right with RIGHT_OF rules on the previous tile's
 * id, plus a hidden centre tile placed by margins. Every tile's size comes from the UICoordinator
 * fetched in the constructor, which turns the MainUI design sizes into pixel sizes for the
 * LayoutParams, so the coordinator must exist before createFlexableView runs. All eight visible
 * tiles receive the same Drawable object as their thumbnail; the centre tile gets none and starts
 * GONE.
 */
package com.norvilix.tomotv.activity.main.categoryfrag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.activity.main.MainUI;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainScreenView extends RelativeLayout {
	private boolean m_bNeedToDrawUp;
	private static final String TAG = "MainLayout";

	/** UI 상황에 맞게 변환시켜주는 오브젝트 */
	UICoordinator m_Coordinator;
	private ArrayList<View> m_arrNewCategory;
	public MainScreenView(Context context) {

		super(context);
		// Fetched before init is called, because every tile in createFlexableView asks this
		// coordinator for its size; if it were still null, the first getAdjustedPoint call would
		// throw a NullPointerException.
		m_Coordinator = App.getCoodinator(context, 4);
		m_bNeedToDrawUp = false;
		// Gives the root a resource id so it can be looked up by id in the activity's view
		// hierarchy.
		this.setId(R.id.rl_maincenter_viewport);
		init(context);
	}

	private void init(Context context){
		 createFlexableView(context);
	}
	/*===============================================================
	 * 
	 *
	 *   Flexable View를 생성한다. 
	 *
	 *
	 ===============================================================*/
	private void createFlexableView(Context context) {

		// One Drawable is loaded once and handed to all eight visible tiles, so they share a
		// single object rather than each loading its own.
		Drawable drawbleBg = context.getResources().getDrawable(R.drawable.main_ci_default_);
		/* main_island 1*/
		UIRelativeParam pIsland01 = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, 0, 0);
		// Tile 1 has no position rule, so RelativeLayout puts it at the top-left corner, where it
		// anchors the top row. It asks for margins of 0, 0 and only the returned width and height
		// are applied.
		CateView ibIsland01 = new CateView(context);
		ibIsland01.setId(R.id.ib_maincenter_category1);
		RelativeLayout.LayoutParams paramsIsland01 = new LayoutParams(
				pIsland01.m_nWidth, pIsland01.m_nHeight);
		ibIsland01.setLayoutParams(paramsIsland01);
		ibIsland01.setThumbnail(drawbleBg);
		this.addView(ibIsland01);

		/* main_island 2*/
		UIRelativeParam pIsland02 = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, 0, 0);
		CateView ibIsland02 = new CateView(context);
		ibIsland02.setId(R.id.ib_maincenter_category2);
		RelativeLayout.LayoutParams paramsIsland02 = new LayoutParams(
				pIsland02.m_nWidth, pIsland02.m_nHeight);
		// Tile 2 sits directly right of tile 1, and tiles 3 and 4 repeat the pattern, so the top
		// row is four adjusted CATEGORY_WIDTHs wide. A RIGHT_OF rule naming an id that no sibling
		// has is ignored, and the tile then falls back to the left edge on top of tile 1.
		paramsIsland02.addRule(RelativeLayout.RIGHT_OF, R.id.ib_maincenter_category1);
		ibIsland02.setLayoutParams(paramsIsland02);
		ibIsland02.setThumbnail(drawbleBg);
		this.addView(ibIsland02);

		/* main_island 3*/
		UIRelativeParam pIsland03 = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, 0, 0);
		CateView ibIsland03 = new CateView(context);
		ibIsland03.setId(R.id.ib_maincenter_category3);
		RelativeLayout.LayoutParams paramsIsland03 = new LayoutParams(
				pIsland03.m_nWidth, pIsland03.m_nHeight);
		paramsIsland03.addRule(RelativeLayout.RIGHT_OF, R.id.ib_maincenter_category2);
		ibIsland03.setLayoutParams(paramsIsland03);
		ibIsland03.setThumbnail(drawbleBg);
		this.addView(ibIsland03);

		/* main_island 4*/
		UIRelativeParam pIsland04 = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, 0, 0);
		CateView ibIsland04 = new CateView(context);
		ibIsland04.setId(R.id.ib_maincenter_category4);
		RelativeLayout.LayoutParams paramsIsland04 = new LayoutParams(
				pIsland04.m_nWidth, pIsland04.m_nHeight);
		paramsIsland04.addRule(RelativeLayout.RIGHT_OF, R.id.ib_maincenter_category3);
		ibIsland04.setLayoutParams(paramsIsland04);
		ibIsland04.setThumbnail(drawbleBg);
		this.addView(ibIsland04);

		/* main_island 5*/
		UIRelativeParam pIsland05 = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, 0, 0);
		CateView ibIsland05 = new CateView(context);
		ibIsland05.setId(R.id.ib_maincenter_category5);
		RelativeLayout.LayoutParams paramsIsland05 = new LayoutParams(
				pIsland05.m_nWidth, pIsland05.m_nHeight);
		// Tile 5 starts the bottom row: with no RIGHT_OF rule it sits at the left edge, pinned to
		// the parent's bottom.
		paramsIsland05.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ibIsland05.setLayoutParams(paramsIsland05);
		ibIsland05.setThumbnail(drawbleBg);
		this.addView(ibIsland05);


		/* main_island 6*/
		UIRelativeParam pIsland06 = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, 0, 0);
		CateView ibIsland06 = new CateView(context);
		ibIsland06.setId(R.id.ib_maincenter_category6);
		RelativeLayout.LayoutParams paramsIsland06 = new LayoutParams(
				pIsland06.m_nWidth, pIsland06.m_nHeight);
		paramsIsland06.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Each later bottom tile needs both rules. ALIGN_PARENT_BOTTOM keeps it on the bottom row
		// and RIGHT_OF chains it after the previous bottom tile; without the first rule it would
		// move up to the top edge, over the top-row tiles.
		paramsIsland06.addRule(RelativeLayout.RIGHT_OF, R.id.ib_maincenter_category5);
		ibIsland06.setLayoutParams(paramsIsland06);
		ibIsland06.setThumbnail(drawbleBg);
		this.addView(ibIsland06);

		/* main_island 7*/
		UIRelativeParam pIsland07 = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, 0, 0);
		CateView ibIsland07 = new CateView(context);
		ibIsland07.setId(R.id.ib_maincenter_category7);
		RelativeLayout.LayoutParams paramsIsland07 = new LayoutParams(
				pIsland07.m_nWidth, pIsland07.m_nHeight);
		paramsIsland07.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramsIsland07.addRule(RelativeLayout.RIGHT_OF, R.id.ib_maincenter_category6);
		ibIsland07.setLayoutParams(paramsIsland07);
		ibIsland07.setThumbnail(drawbleBg);
		this.addView(ibIsland07);

		/* main_island 8*/
		UIRelativeParam pIsland08 = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, 0, 0);
		CateView ibIsland08 = new CateView(context);
		ibIsland08.setId(R.id.ib_maincenter_category8);
		RelativeLayout.LayoutParams paramsIsland08 = new LayoutParams(
				pIsland08.m_nWidth, pIsland08.m_nHeight);
		paramsIsland08.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramsIsland08.addRule(RelativeLayout.RIGHT_OF, R.id.ib_maincenter_category7);
		ibIsland08.setLayoutParams(paramsIsland08);
		ibIsland08.setThumbnail(drawbleBg);
		this.addView(ibIsland08);
		
		/* main_island center*/
		UIRelativeParam pIslandCenter = m_Coordinator.getAdjustedPoint
                (MainUI.CATEGORY_WIDTH, MainUI.CATEGORY_HEIGHT, MainUI.CATEGORY_CENTER_MARGINLEFT, MainUI.CATEGORY_CENTER_MARGINTOP);
		// Unlike the others, the centre tile asks for CATEGORY_CENTER_MARGINLEFT and
		// CATEGORY_CENTER_MARGINTOP. The adjusted values become its left and top margins from the
		// parent's top-left corner, and it has no sibling rules.
		CateView ibIslandCenter = new CateView(context);
		ibIslandCenter.setId(R.id.ib_maincenter_category_center);
		RelativeLayout.LayoutParams paramsIslandCenter = new LayoutParams(
				pIslandCenter.m_nWidth, pIslandCenter.m_nHeight);
		paramsIslandCenter.leftMargin = pIslandCenter.m_nMarginWidth;
		paramsIslandCenter.topMargin = pIslandCenter.m_nMarginHeight;
		ibIslandCenter.setLayoutParams(paramsIslandCenter);
		// Starts GONE, so it takes no space in layout, and no thumbnail is set for it here; it is
		// still added so it can be found by R.id.ib_maincenter_category_center.
		ibIslandCenter.setVisibility(View.GONE);

		this.addView(ibIslandCenter);


	}


}
