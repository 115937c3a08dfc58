/*
 * Holds one subscription's id, prices, rate, period, store product id and display fields.
 */
package com.norvilix.tomotv.vofordisplay;

public class SubscriptionData 
{
	public int m_nId;
	public int m_nPrice;
	public int m_nRate;
	public int m_nOffPrice;
	public long m_nModifyDate;
	public String m_strPeriodType;
	public int m_nPeriodValue;
	public String m_strStoreIapId;
	/**
	 * Text fields start as empty strings rather than null, so callers can read them before they
	 * are assigned without checking for null.
	 */
	public String m_strTitle = "";
	public String m_strPeriodImg = "";
	public String m_strPurchasePopupImg = "";
	public String   m_strSubsPopupImg = "";
	public String   m_strSubsPopup_YN = "";
	public String   m_strSubsCompPopupImg = "";
	public String   m_strSubsCompPopup_YN = "";
	public String   m_strCategoryBannerYn = "";
}
