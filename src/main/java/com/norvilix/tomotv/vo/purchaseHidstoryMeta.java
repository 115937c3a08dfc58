/*
 * Holds one purchase record: store id, device id, package id and a JSON string.
 */
package com.norvilix.tomotv.vo;

public class purchaseHidstoryMeta {
	public String m_strStoreId;
	public String m_strDeviceId;
    public int m_intPackageId;
	public String m_strJsonString;
	
	
	public purchaseHidstoryMeta(String strStoreId,String strDeviceId,int intPackageId,String strJsonString )
	{
		m_strStoreId = strStoreId;
		m_strDeviceId = strDeviceId;
		m_intPackageId = intPackageId;
		m_strJsonString = strJsonString;
	}
	
	/**
	 * The no-argument form leaves all strings null and the package id at zero.
	 */
	public purchaseHidstoryMeta()
	{
		
	}
}
