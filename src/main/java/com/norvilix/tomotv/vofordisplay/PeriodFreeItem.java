/*
 * Holds an id, interval time, modify date, link target, sort key and message.
 */
package com.norvilix.tomotv.vofordisplay;

public class PeriodFreeItem {
	public String m_strPeriodFreeId;
	public double m_dIntervalTime;
	public long m_lModifyDate;
	public String m_strLinkTarget;
	public int m_nSort;
	public String m_strMessage;
}
