/*
 * Holds one category's id, name and two image references; the constructor leaves the view type
 * null until it is assigned.
 */
package com.norvilix.tomotv.vo;

public class CategoryMeta {
	public int m_intId;
    public String m_strName;
    public String m_strTopImg;
    public String m_strCharImg;

    public String m_strViewType;

    public CategoryMeta(int intId, String strName, String strTopImg, String strCharImg) {
        m_intId = intId;
        m_strName = strName;
        m_strTopImg = strTopImg;
        m_strCharImg = strCharImg;
    }
}
