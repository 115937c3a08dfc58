/*
 * Holds one period-based purchase option: period type and value, title, popup images with their Yn
 * flags, purchase and subscription types, reward points, modify date, display order and a nested
 * price.
 */
package com.norvilix.tomotv.vofordisplay;

public class PeriodListItem {
	public int m_nId;
	public String m_strPeriodType;
	public int m_nPeriodValue;
	public String m_strTitle;
	public String m_strPeriodImg;
	public String m_strPurchasePopupImg;
	public String m_strPurchasePopupImgV2;
	public String m_strPurchaseType;
	public 	String   m_strSubsPopupYn;
	public  String   m_strSubsPopupImg;
	public 	String   m_strSubsCompPopupYn;
	public  String   m_strSubsCompPopupImg;
	public 	String   m_strPurchaseTypeSubs;
	public  String   m_strCategoryBannerYn;	
	public  String   m_strSubsType;
	public  int      m_nPointReward;
	public long m_lModifyDate;
	public int m_nDisplayOrder;

	/**
	 * Price is an inner, non-static class, so each Price belongs to an enclosing item; m_Price is
	 * created along with the item.
	 */
	public class Price{
		public int m_nId;
		public String m_strCurrency;
		public String m_strModifyDate;
		public double m_nPrice;
		public long m_nOffPrice;
		public int m_nRate;
		public long m_lModifyDate;
		public String m_strStoreIapId;
	}
	public Price m_Price = new Price();

}
