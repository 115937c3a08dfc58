/*
 * Holds a package's id, category, modify date, title, single items and purchased flag.
 */
package com.norvilix.tomotv.vofordisplay;

import java.util.ArrayList;

public class PackageData {
	public int m_intId;
	public int m_intCategoryId;
	public long m_lModifyDate;
	public String m_strTitle;
	public ArrayList<SingleData> m_arrSingleList;
	public boolean m_bPurchased;

	public PackageData() {

	}
}
