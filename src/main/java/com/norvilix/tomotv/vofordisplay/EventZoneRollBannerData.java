package com.norvilix.tomotv.vofordisplay;

/**
 * One banner of the event zone's rolling banner; EventAction.setActionToImageView carries out
 * its link ("URL", "MAIN", or a type ending in "PKG", "SUBS" or "BUY").
 */
public class EventZoneRollBannerData {
	/**
	 * Decides how m_strLinkTarget is read, so the two are set together.
	 */
	public String m_strLinkType;
	/** URL for "URL", "categoryId:packageId" for "PKG", the tab name for "MAIN". */
	public String m_strLinkTarget;
}
