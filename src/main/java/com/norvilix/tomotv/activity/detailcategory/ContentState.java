/*
 * Integer mode codes that ContentView.setMode switches on; MODE_EMPTY has no case there and
 * changes nothing.
 */
package com.norvilix.tomotv.activity.detailcategory;

public class ContentState {
	
	public static final int MODE_NORMAL = 0;
	public static final int MODE_DELETE = 2;
	public static final int MODE_SELECT = 3;
	public static final int MODE_DOWNLOAD_WAIT = 4;
	public static final int MODE_DOWNLOAD_PROGRESS = 5;
	public static final int MODE_DOWNLOAD_INSTALL = 6;
	public static final int MODE_EMPTY = 8;
}
