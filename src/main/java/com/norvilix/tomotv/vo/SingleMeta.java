/*
 * Holds one single item's metadata: id, modify date, content version, title, icon, event settings,
 * file URL and a point value.
 */
package com.norvilix.tomotv.vo;

public class SingleMeta {
	
    public int m_intId;
    public long m_lModifyDate;
    public long m_lContentVersion;
    public String m_strTitle;
    public String m_strIcon;
    /**
     * Event fields are a use flag string, start and end dates, and an event image; the full
     * constructor copies each argument unchanged.
     */
    public String m_strEvtUseYn;
    public long m_lEvtStartDate;
    public long m_lEvtEndDate;
    public String m_strEvtImage;
    public String m_strFileUrl;
    public int m_intPoint;
    
    /**
     * Leaves every field at its default: zero for numbers and null for strings.
     */
    public SingleMeta(){
    	
    }
	
	public SingleMeta(int intId, long lModifyDate, long lContentVersion, String strTitle, String strIcon, 
			String strEvtUseYn,long lEvtStartDate, long lEvtEndDate, String strEvtImage, String strFileUrl,int nPoint) {
		m_intId = intId;
        m_lModifyDate = lModifyDate;
        m_lContentVersion = lContentVersion;
        m_strTitle = strTitle;
        m_strIcon = strIcon;
        
        m_strEvtUseYn = strEvtUseYn;
        m_lEvtStartDate = lEvtStartDate;
        m_lEvtEndDate = lEvtEndDate;
        m_strEvtImage = strEvtImage;
        m_strFileUrl = strFileUrl;
        
        m_intPoint = nPoint;
	}
	
}
