/*
 * One row of the flattened list: either a package title row or a body row holding up to
 * CONTENT_MAX items, with unfilled slots left null.
 */
package com.norvilix.tomotv.activity.detailcategory;

public class ContentsRowData {

	public static final int CONTENT_INDEX_0 = 0;
	public static final int CONTENT_INDEX_1 = 1;
	public static final int CONTENT_INDEX_2 = 2;
	public static final int CONTENT_INDEX_3 = 3;
	public static final int CONTENT_INDEX_4 = 4;
	public static final int CONTENT_MAX = 5;

	public String m_strTitle = null;
	public boolean m_bPurchased = false;
	
	public int m_intPackId = 0;
	
	public int	m_nRowType 		= ListItemRowType.ROWTYPE_TITLE; // 0 : title
	// 1 : content
	
	ContentData[] m_ContentData = new ContentData[CONTENT_MAX];
}
