/*
 * Links one category to one package, with a display order that places the package within that
 * category.
 */
package com.norvilix.tomotv.vo;

public class Category_Package_Mapping {

	public int m_intCategoryId;
	public int m_intPackageId;
	public int m_intDisplayOrder;
	
	public Category_Package_Mapping(int intCategoryId, int intPackageId, int intDisplayOrder) {
		m_intCategoryId = intCategoryId;
		m_intPackageId = intPackageId;
		m_intDisplayOrder = intDisplayOrder;
	}
}
