/*
 * Pairs an id with a store in-app product id and a package id.
 */
package com.norvilix.tomotv.vo;

public class MyIab {
	public int mId;
	public String mStoreIapId;
	public int mPackageId;
}
