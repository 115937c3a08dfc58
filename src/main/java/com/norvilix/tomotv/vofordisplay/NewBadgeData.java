/*
 * Holds a badge type with a target category and a target package.
 */
package com.norvilix.tomotv.vofordisplay;

public class NewBadgeData {
	
	public String strType;
	public int nTargetCategory;
    public int nTargetPackage;
    
    public NewBadgeData(){
    	
    }

}
