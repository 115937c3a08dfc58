/*
 * Holds one quick-link entry; QuickDataParser fills the target category, tab and package from the
 * link target, and the price fields are set elsewhere.
 */
package com.norvilix.tomotv.vofordisplay;

public class QuickData {
	public int m_nId;				
	public String m_strLinkType;
	public String m_strLinkTarget;
	public int m_nModifyDate;
	public String m_strBanner;
	
	public int m_nTargetCategory;
	public int m_nTargetTab;
	public int m_nTargetPackage;
	public String m_strDescription;
	public int m_nRateOfDiscount;
	public int m_nPrice;
	public int m_nPriceDiscounted;
}
