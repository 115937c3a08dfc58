/*
 * Holds a single item's metadata plus its state: creation and download dates, purchased,
 * downloaded and updated markers stored as ints, and a display order.
 */
package com.norvilix.tomotv.vofordisplay;

public class SingleData {
    public int m_intId;
    public long m_lModifyDate;
    public long m_lContentVersion;
    public String m_strTitle;
    public String m_strIcon;

    public String m_strEvtUseYn;
    public long m_lEvtStartDate;
    public long m_lEvtEndDate;
    public String m_strEvtImage;
    public String m_strFileUrl;
    public int m_intPoint;

    public long m_lCreateDate;
    public long m_downloadedDate;
    public int m_isPurchased;
    public int m_isDownloaded;

    public int m_intDisplayOrder;

    public int m_isUpdated;


}
