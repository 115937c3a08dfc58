/*
 * Holds a category number and a badge type string.
 */
package com.norvilix.tomotv.vofordisplay;

public class BadgeData {
	public int mCategory;
	public String mType;

}
