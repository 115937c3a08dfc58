/*
 * Links a main entry to a category, with a display order for the category within that main entry.
 */
package com.norvilix.tomotv.vo;

public class Main_Category_Mapping {

	public int m_intMainId;
	public int m_intCategoryId;
	public int m_intDisplayOrder;
	public Main_Category_Mapping(int intMainid, int intCategoryId, int intDisplayOrder) {
		m_intMainId = intMainid;
		m_intCategoryId = intCategoryId;
		m_intDisplayOrder = intDisplayOrder;
	}
}
