/*
 * Lets a popup attach a click listener to an area by resource id.
 */
package com.norvilix.tomotv.activity.main.popup;

import android.view.View;

public interface SetViewEvent {
	public void setViewEvent(int resId, View.OnClickListener onClickListener);
}
