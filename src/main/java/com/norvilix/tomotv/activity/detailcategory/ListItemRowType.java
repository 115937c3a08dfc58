/*
 * Row type constants: title is 0 and body is 1, and ROWTYPE_MAX (2) equals the number of types.
 */
package com.norvilix.tomotv.activity.detailcategory;

public class ListItemRowType {
    public static final int ROWTYPE_TITLE = 0;
    public static final int ROWTYPE_BODY = ROWTYPE_TITLE + 1;

    public static final int ROWTYPE_MAX = ROWTYPE_BODY + 1;
}
