/*
 * Holds five independent lists of integer package ids, each created empty so callers can add to
 * them without a null check.
 */
package com.norvilix.tomotv.vofordisplay;

import java.util.ArrayList;

public class SuggestData
{
	public ArrayList<Integer> arrKoreanPackageId = new ArrayList<Integer>();
	public ArrayList<Integer> arrEnglishPackageId = new ArrayList<Integer>();
	public ArrayList<Integer> arrMathPackageId = new ArrayList<Integer>();
	public ArrayList<Integer> arrPlayPackageId = new ArrayList<Integer>();
	public ArrayList<Integer> arrVodPackageId = new ArrayList<Integer>();
}
