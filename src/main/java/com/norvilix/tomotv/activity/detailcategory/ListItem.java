/*
 * A base RelativeLayout for list rows whose constructor sets AbsListView layout params of the
 * given width and height, the params an adapter-backed list view expects on its rows.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

abstract class ListItem  extends RelativeLayout {
	public ListItem(Context context, int nWidth, int nHeight) {
		super(context);
		
		AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(nWidth, nHeight);
		this.setLayoutParams(rootParams);
	}	
}
