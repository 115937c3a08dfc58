/*
 * Builds, once at construction, the category lists offered as wearable reply choices. The popular
 * list joins the categories tagged "BEST", then "NEW", then "HOT" in the "newBadge" preference,
 * each fetched from the database by id. The full list joins the character, ebs, disneyzone and
 * kidsmovie categories, in that order. Both lists stay fixed afterwards. The getters turn them
 * into title arrays, and getCategoryData maps a reply text back to a category by title.
 */
package com.norvilix.tomotv.wearable;

import android.content.Context;

import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.vofordisplay.CategoryData;
import com.norvilix.tomotv.vofordisplay.NewBadgeData;
import com.norvilix.tomotv.vofordisplay.NewBadgeDataHelper;

import java.util.ArrayList;

public class ChannelResponder {

	/***************************************************************
	 * Data
	 ***************************************************************/
	private ArrayList<CategoryData> mArrPopularList;
	private ArrayList<CategoryData> mArrAllCategoryList;	
	/**
	 * Parsed from the "newBadge" preference string; its entries decide which ids go into the
	 * popular list.
	 */
	private NewBadgeDataHelper mNebBadge;
		
	/***************************************************************
	 * Constructor
	 ***************************************************************/
	public ChannelResponder(Context context)
	{
		String strNewData = new SharedPref(context).getStringPref("newBadge");
    	mNebBadge = new NewBadgeDataHelper(strNewData);
    	
    	DBManager dbmgr = new DBManager(context);
        // This connection serves the four category lookups below; getBadgedCategoryList opens and
        // closes its own separate DBManager.
        dbmgr.openReadOnly();
		
		mArrPopularList = new ArrayList<CategoryData>();
		mArrAllCategoryList = new ArrayList<CategoryData>();
		
		//Popular
		mArrPopularList = getBadgedCategoryList(context, "BEST");  		
        ArrayList<CategoryData> mHotList = getBadgedCategoryList(context, "HOT"); 
        ArrayList<CategoryData> mNew = getBadgedCategoryList(context, "NEW"); 
        
        // getBadgedCategoryList returns null when no badge of that type exists, so each result is
        // null-checked before merging.
        if(mArrPopularList == null){
        	mArrPopularList = new ArrayList<CategoryData>();
        }
        if(mNew != null){
        	mArrPopularList.addAll(mNew);
        }        
        if(mHotList != null){
        	mArrPopularList.addAll(mHotList);
        }
        
        //All Category
        ArrayList<CategoryData> mTemp = dbmgr.getCategoryList("character");
        // Each group is appended in turn, so getCategoryData picks the earlier group when two
        // titles match.
        if(mTemp != null) mArrAllCategoryList.addAll(mTemp);
        
        mTemp = dbmgr.getCategoryList("ebs");
        if(mTemp != null) mArrAllCategoryList.addAll(mTemp);
        
        mTemp = dbmgr.getCategoryList("disneyzone");
        if(mTemp != null) mArrAllCategoryList.addAll(mTemp);
        
        mTemp = dbmgr.getCategoryList("kidsmovie");
        if(mTemp != null) mArrAllCategoryList.addAll(mTemp);
                
        dbmgr.close();
	}
	
	/***************************************************************
	 * Get Badge Category List
	 ***************************************************************/
	private ArrayList<CategoryData> getBadgedCategoryList(Context context, String strType)
    {
		// Stays null when no badge has the requested type, so callers get null rather than an
		// empty list.
		ArrayList<CategoryData> arrInList = null;
				
		ArrayList<Integer> arrIds = new ArrayList<Integer>();
		// Collects target category ids of badges whose type matches exactly; the database is
		// queried only if at least one id was found.
		for(NewBadgeData data : mNebBadge.m_arrNewBadgeData) 
		{
			if(data.strType.equals(strType) == true){				
				arrIds.add(data.nTargetCategory);
			}
		}
		
		if(arrIds.size() > 0)
		{
			DBManager dbmgr = new DBManager(context);
	        dbmgr.openReadOnly();
	        arrInList = dbmgr.getCategoryListByIds(arrIds);
	        dbmgr.close();
		}
		return arrInList;
    }
	
	/***************************************************************
	 * Category Data by Title
	 * @param strInTitle Category Title
	 * @return CategoryData
	 ***************************************************************/
	public CategoryData getCategoryData(final String strInTitle)
	{
		CategoryData retCategoryData = null;
		// \p{Z} removes all Unicode separator characters, including ordinary and non-breaking
		// spaces, from both sides. So "Kids Movie" matches a stored "KidsMovie". The first match
		// in list order wins, and null means no match.
		final String strKey = strInTitle.replaceAll("\\p{Z}", "");
		for ( CategoryData cateData : mArrAllCategoryList )
        {
			final String strTitle = cateData.m_strCategoryTitle.replaceAll("\\p{Z}", "");
            if ( strKey.equals(strTitle) == true ) {
                retCategoryData = cateData;
                break;
            }
        }
		return retCategoryData;
	}
	
	/***************************************************************
	 * Popular List
	 * @return Popular Channel List
	 ***************************************************************/
	public String[] getPopularList()
	{
		String[] retArrList = null;
		// Returns null instead of an empty array when there are no entries; getCategoryList does
		// the same.
		if((mArrPopularList != null) && (mArrPopularList.size() > 0))
		{
			retArrList = new String[mArrPopularList.size()];
			for(int i=0; i<mArrPopularList.size(); i++){
				retArrList[i] = mArrPopularList.get(i).m_strCategoryTitle;
			}
		}
		return retArrList;
	}
	
	/***************************************************************
	 * Category List
	 * @return All Category Channel List
	 ***************************************************************/
	public String[] getCategoryList()
	{
		String[] retArrList = null;
		if((mArrAllCategoryList != null) && (mArrAllCategoryList.size() > 0))
		{
			retArrList = new String[mArrAllCategoryList.size()];
			for(int i=0; i<mArrAllCategoryList.size(); i++){
				retArrList[i] = mArrAllCategoryList.get(i).m_strCategoryTitle;
			}
		}
		return retArrList;
	}
}
