/*
 * Holds a package's id, modified date, title and in-app product id.
 */
package com.norvilix.tomotv.vo;

public class PackageMeta {
    /**
     * Single-letter type codes for animation and app book packages, for callers to compare
     * against.
     */
    public static final String ANIMATION_PACKAGE = "A";
    public static final String APPBOOK_PACKAGE = "C";
    public int mPackageId;
    public long mModifiedDate;
    public String mTitle;
    public int mIapId;

    public PackageMeta(int intId, long lModifyDate, String strTitle, int iapId) {
        mPackageId = intId;
        mModifiedDate = lModifyDate;
        mTitle = strTitle;
        mIapId = iapId;
    }
}
