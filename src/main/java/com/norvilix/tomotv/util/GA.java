/*
 * Integer identifiers 1 to 12 for custom analytics fields, ranging from user id and model name to
 * in-app purchase details. Each value is distinct and consecutive.
 */
package com.norvilix.tomotv.util;

// for custom
public class GA {
	public static final int CUSTOM_USERID = 1;
	public static final int CUSTOM_MODEL_NAME = 2;
	public static final int CUSTOM_MEMORY_MAX = 3;
	public static final int CUSTOM_CATEGORY_NAME = 4;
	public static final int CUSTOM_CATEGORY_ID = 5;
	public static final int CUSTOM_RELEASE_TYPE = 6;
	public static final int CUSTOM_STORE = 7;
	public static final int CUSTOM_SINGLE_NAME = 8;
	public static final int CUSTOM_SINGLE_ID = 9;
	public static final int CUSTOM_SINGLE_GOLD = 10;
	public static final int CUSTOM_IAP_COMPLETE_FROM = 11;
	public static final int CUSTOM_IAP_REWARD_TYPE = 12;
}
