/*
 * Creates the four kinds of detail-category list rows. Each method gets the coordinator from App
 * with the same arguments, turns the row's width and height from DetailCategoryUI into adjusted
 * sizes with getAdjustedX and getAdjustedY, and passes them to the row's constructor along with
 * the background type. The header also receives the package type string, and the tail receives an
 * extra child height.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.app.Activity;

import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;

public class ListItemFactory  {

	public static ListItem createListItemHeader(
			Activity activity,
			String strPackageType,
			int bDetailBgType
			) 
	{
		final UICoordinator coordinator = App.getCoodinator(activity, 4);
		int nWidthOfList = coordinator.getAdjustedX(DetailCategoryUI.LISTITEM_HEADER_WIDTH);
		int nHeightOfList = coordinator.getAdjustedY(DetailCategoryUI.LISTITEM_HEADER_HEIGHT);
		return new ListItemHeader(activity, nWidthOfList, nHeightOfList, strPackageType, bDetailBgType);
	}
	
	public static ListItem createListItemTail(
			Activity activity,
			int nDetailBgType,
			boolean bIsTall
			) {
		final UICoordinator coordinator = App.getCoodinator(activity, 4);

		int nWidthOfList = coordinator.getAdjustedX(DetailCategoryUI.LISTITEM_TAIL_WIDTH);
		int nHeightOfList;
		// A tall tail gets a row height of 146 units, otherwise 51. The child height below is
		// always 146, so a short tail is given a child taller than its row.
		if ( bIsTall == true )
			nHeightOfList = coordinator.getAdjustedY(DetailCategoryUI.LISTITEM_TAIL_HEIGHT_ROOT_TALL);
		else 
			nHeightOfList = coordinator.getAdjustedY(DetailCategoryUI.LISTITEM_TAIL_HEIGHT);
		
		int nHeightOfChild =  coordinator.getAdjustedY(DetailCategoryUI.LISTITEM_TAIL_HEIGHT_BG);
		return new ListItemTail(activity, nWidthOfList, nHeightOfList, nHeightOfChild, nDetailBgType);
	}
	
	/**
	 * Every body row has the same adjusted size; nPosition does not enter the calculation.
	 */
	public static ListItem createListItem(Activity activity, int nPosition, int nDetailBgType) {
		final UICoordinator coordinator = App.getCoodinator(activity, 4);
		int nWidthOfList = coordinator.getAdjustedX(DetailCategoryUI.LISTITEM_BODY_WIDTH);
		int nHeightOfList = coordinator.getAdjustedY(DetailCategoryUI.LISTITEM_BODY_HEIGHT);
		return new ListItemBody(activity, nWidthOfList, nHeightOfList, nDetailBgType);
	}
	
	/**
	 * Title rows are sized like body rows, as a fixed 1280 by 60 before adjustment, whatever
	 * nPosition is.
	 */
	public static ListItem createTitleItem(Activity activity, int nPosition, int nDetailBgType) {
		final UICoordinator coordinator = App.getCoodinator(activity, 4);
		int nWidthOfList = coordinator.getAdjustedX(DetailCategoryUI.LISTITEM_TITLE_WIDTH);
		int nHeightOfList = coordinator.getAdjustedY(DetailCategoryUI.LISTITEM_TITLE_HEIGHT);
		return new ListItemTitle(activity, nWidthOfList, nHeightOfList, nDetailBgType);
	}
}
