/*
 * Holds one item's id, modify date, display order, link type and target, image, title and Yn use
 * flag.
 */
package com.norvilix.tomotv.vofordisplay;

public class SosItem {
    public int mId;
    public long mModifyDate;
    public int mDisplayOrder;
    public String mLinkType;
    public String mLinkTarget;
    public String mImage;
    public String mTitle;
    public String mUseYn;
}
