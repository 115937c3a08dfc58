/*
 * Pairs a package id with a list of content ids.
 */
package com.norvilix.tomotv.vo;

import java.util.ArrayList;

public class ContentClick {
	public int m_nPakcageId;
	public ArrayList<Integer> m_nContentIds;
}
