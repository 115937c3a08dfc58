/*
 * Holds an id and the storage, URL, version, size and path of one file.
 */
package com.norvilix.tomotv.vo;

public class ContentInfoData {

	public int m_intId;
    public String m_strStorage;
    public String m_strFileUrl;
    public String m_strFileVersion;
    public String m_strFileSize;
    public String m_strFilePath;
}
