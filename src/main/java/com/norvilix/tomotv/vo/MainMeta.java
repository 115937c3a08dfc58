/*
 * Holds one main entry's id and name, plus background and banner image references.
 */
package com.norvilix.tomotv.vo;

public class MainMeta {
    public int m_intId;
    public String m_strName;
    public String m_strBackImg;
    public String m_strBannerImg;
    public String m_strBannerSideImg;


    /**
     * Leaves all three image fields null; use the five-argument constructor when the image
     * references are known.
     */
    public MainMeta(int intId, String strName) {
        m_intId = intId;
        m_strName = strName;
    }

    public MainMeta(int intId, String strName, String strBackImg, String strBannerImg, String strBannerSideImg) {
        m_intId = intId;
        m_strName = strName;
        m_strBackImg = strBackImg;
        m_strBannerImg = strBannerImg;
        m_strBannerSideImg = strBannerSideImg;
    }
}
