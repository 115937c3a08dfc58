/*
 * Flattens a list of packages into rows for the detail category list. Each package yields one
 * title row followed by body rows of up to five contents, filled in order. A package with 7 items
 * gives a title row, a full row, and a row with slots 0 and 1 set and slots 2 to 4 null. Each
 * ContentData copies its SingleData fields, with the icon and event image prefixed by
 * strIconPrefix, and downloaded items take their local path from the database.
 * getContentsRowLength works out a row count from an item count on its own.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.util.Log;

import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.vofordisplay.PackageData;
import com.norvilix.tomotv.vofordisplay.SingleData;

import java.util.ArrayList;

public class DetailCateData {

	public ArrayList<ContentsRowData> m_arrContentsRowData = new ArrayList<ContentsRowData>();
	public String m_strProductIap = null;
	public int m_nPrice = 0;
	public String m_strPackageType = null;
	public int m_nOfflinePrice = 0;

	public DetailCateData(Context context, ArrayList<PackageData> arrPackage,
			String strIconPrefix,
			int nCountOfPackage,
			int nType)	{

		for( int j = 0 ; j < arrPackage.size(); j++)
		{
			PackageData packageData = arrPackage.get(j);
			ContentsRowData 	rowTitle	= new ContentsRowData();
			
			rowTitle.m_nRowType = ListItemRowType.ROWTYPE_TITLE;
			rowTitle.m_intPackId = packageData.m_intId;
			rowTitle.m_strTitle = packageData.m_strTitle;
			rowTitle.m_bPurchased = packageData.m_bPurchased;
			
			m_arrContentsRowData.add(rowTitle);

			int nSingleSize = packageData.m_arrSingleList.size();
			ContentsRowData rowData = null;
			
			for(int i =0 ; i < nSingleSize; i++)
			{
				SingleData singleData = packageData.m_arrSingleList.get(i);
				// Slot in the current body row: items 0–4 go to slots 0–4, and item 5 wraps back
				// to slot 0.
				int nContentIndex = (i) % ContentsRowData.CONTENT_MAX;
				
				// Every fifth item starts a new body row. The row is added to the list at once and
				// filled by the next iterations through rowData.
				if(nContentIndex == ContentsRowData.CONTENT_INDEX_0) {
					rowData = new ContentsRowData();
					rowTitle.m_intPackId = packageData.m_intId;
					rowTitle.m_strTitle = packageData.m_strTitle;
						
					m_arrContentsRowData.add(rowData);
					
					rowData.m_nRowType = ListItemRowType.ROWTYPE_BODY;
				}

				rowData.m_ContentData[nContentIndex] = new ContentData();
				rowData.m_ContentData[nContentIndex].m_intId = singleData.m_intId;
				rowData.m_ContentData[nContentIndex].m_lModifyDate = singleData.m_lModifyDate;
				rowData.m_ContentData[nContentIndex].m_lContentVersion = singleData.m_lContentVersion;
				rowData.m_ContentData[nContentIndex].m_intPoint = singleData.m_intPoint;			
				rowData.m_ContentData[nContentIndex].m_strTitle = singleData.m_strTitle;
				rowData.m_ContentData[nContentIndex].m_strIcon = strIconPrefix + singleData.m_strIcon;
				rowData.m_ContentData[nContentIndex].m_intDisplayOrder = singleData.m_intDisplayOrder;
				rowData.m_ContentData[nContentIndex].m_isPurchased = singleData.m_isPurchased;
				rowData.m_ContentData[nContentIndex].m_nStateOfDownload = singleData.m_isDownloaded;
				rowData.m_ContentData[nContentIndex].m_isUpdated = singleData.m_isUpdated;	
	
				rowData.m_ContentData[nContentIndex].m_strEvtUseYn = singleData.m_strEvtUseYn; 
				rowData.m_ContentData[nContentIndex].m_lEvtStartDate = singleData.m_lEvtStartDate;
				rowData.m_ContentData[nContentIndex].m_lEvtEndDate = singleData.m_lEvtEndDate;
				rowData.m_ContentData[nContentIndex].m_strEvtImage = strIconPrefix + singleData.m_strEvtImage;
				// Only items marked CONTENT_DOWNLOADED get a stored path, and a DBManager is
				// opened and closed for each such item. Doubled slashes are collapsed, so "a//b"
				// becomes "a/b"; all other items get an empty path.
				if( singleData.m_isDownloaded == ContentData.CONTENT_DOWNLOADED )
				{
					// Downloaded content: take its path from the DB
					DBManager db = new DBManager(context);
					db.open();
					String strDownloadedFullPath = db.getDownloadedContentPath(singleData.m_intId);

					rowData.m_ContentData[nContentIndex].m_strContentPath = strDownloadedFullPath.replaceAll("//", "/");

					db.close();
					Log.v("test", "CONTENT_DOWNLOADED path : " + rowData.m_ContentData[nContentIndex].m_strContentPath);
					
				}
				else
				{
					rowData.m_ContentData[nContentIndex].m_strContentPath = "";
				}

				rowData.m_ContentData[nContentIndex].m_strFileUrl = singleData.m_strFileUrl;
				rowData.m_ContentData[nContentIndex].m_intPackageId = packageData.m_intId;
			}
			
		}
	}

	
	/**
	 * Rounds count/5 up, then adds one when the count is an exact multiple of five: 7 gives 2, 10
	 * gives 3, and 0 gives 1.
	 */
	public int getContentsRowLength(int nCountOfPackage)
	{
		int nSizeOfContent = 0;

		double dSizeOfContent = 0;
		int nRemainder = 0;

		dSizeOfContent  =  nCountOfPackage / 5.0;		
		nSizeOfContent = (int) Math.ceil(dSizeOfContent);

		nRemainder = nCountOfPackage % ContentsRowData.CONTENT_MAX;

		if( nRemainder == 0)
		{
			nSizeOfContent ++;
		}
		return nSizeOfContent;
	}
}
