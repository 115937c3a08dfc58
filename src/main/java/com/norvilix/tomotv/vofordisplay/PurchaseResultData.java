/*
 * Holds a purchase id and the storage, URL, version, size and path of its file.
 */
package com.norvilix.tomotv.vofordisplay;

public class PurchaseResultData {
	public int m_nPId;


	public String m_strStorage;
	public String m_strFileUrl;
	public String m_strFileVersion;
	public String m_strFileSize;
	public String m_strFilePath;
}
