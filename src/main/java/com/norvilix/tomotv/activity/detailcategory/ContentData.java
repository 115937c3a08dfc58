/*
 * Plain record for one content tile in the detail category grid. DetailCateData fills it from a
 * SingleData, and ContentView is driven by its flags. The CONTENT_* codes describe download state,
 * and the UPDATE_* codes match m_isUpdated.
 */
package com.norvilix.tomotv.activity.detailcategory;

public class ContentData {

	public static final int	CONTENT_NOT_EXIST		= -1;

	public static final int CONTENT_DOWNLOADED = 1;

	public static final int CONTENT_DOWNLOAD_ING = 2;

	public static final int CONTENT_ZIP_ING = 3;

	public static final int CONTENT_CANCEL_DURING_ZIP = 4;
	
	public static final int UPDATE_NO_NEED = -1;
	
	public static final int UPDATE_NEED = 1;
	
	public int		m_intId						= 0;
	public long 	m_lModifyDate 				= 0;
	public long 	m_lContentVersion 			= 0;
	public int 	 	m_intPackageId 				= 0;
	public int		m_intPoint					= 0;
	public String	m_strTitle					= null;
	public String	m_strIcon					= null;
	public int		m_intDisplayOrder			= 0;
	public int		m_isPurchased				= 0;
	/**
	 * Holds one of the CONTENT_* codes, copied from SingleData.m_isDownloaded.
	 */
	public int		m_nStateOfDownload			= 0;
	public String	m_strContentPath			= null;
	public String	m_strFileUrl				= null;
	public int		m_isUpdated                  = 0;        // 0 : 비체크, 1 : 업데이트필요, -1: 업데이트 불필요

	public String	m_strEvtUseYn				= null;			
	public long 	m_lEvtStartDate  			= 0;
	public long 	m_lEvtEndDate   			= 0;
	public String	m_strEvtImage		= null;		

	/**
	 * True only when the event flag is exactly "Y" and the end time, in epoch milliseconds, is
	 * still ahead; the start date is not compared.
	 */
	public boolean isEvtValid() {
		return m_strEvtUseYn != null && m_strEvtUseYn.equals("Y") 
				&& m_lEvtEndDate > System.currentTimeMillis();
	}	
	public boolean	m_bIsChecked = false;
	
	public int	m_nContentMode;
	public int	m_nPercentOfProgress	= 0;
}
