/*
 * Pairs a category id with a main name.
 */
package com.norvilix.tomotv.vo;

public class MyCategory {
	public int mCategoryId;
	public String mMainName;
}
