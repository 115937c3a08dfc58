/*
 * Button used as a two-state checkbox whose only visible state is its background resource. Clicks
 * toggle it once setBackgroundResourceForCheck has registered it as its own click listener, and
 * each click then reports the new state to an optional listener.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;

public class CustomCheckBox extends Button implements View.OnClickListener,
		Checkable {

	public interface OnCheckedChangeListener {

		void onCheckedChange(View v, boolean isChecked);

	}

	private boolean bCheck = false;
	private OnCheckedChangeListener mOnCheckedChangeListner = null;

	private int BACKGROUND_CHECKED;
	private int BACKGROUND_UNCHECKED;

	public CustomCheckBox(Context context) {
		super(context);
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return bCheck;
	}

	@Override
	public void setChecked(boolean checked) {
		bCheck = checked;
		setChangeBG();
	}

	@Override
	public void toggle() {
		bCheck = !bCheck;
		setChangeBG();

	}

	/**
	 * Clicks toggle nothing until this runs, since the click listener is attached here; it also
	 * applies the background for the current state.
	 */
	public void setBackgroundResourceForCheck(int nResCheck, int nResUnCheck) {
		BACKGROUND_CHECKED = nResCheck;
		BACKGROUND_UNCHECKED = nResUnCheck;
		setOnClickListener(this);
		setChangeBG();
	}

	private void setChangeBG() {
		if (bCheck)
			setBackgroundResource(BACKGROUND_CHECKED);
		else
			setBackgroundResource(BACKGROUND_UNCHECKED);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		mOnCheckedChangeListner = onCheckedChangeListener;
	}
	
	@Override
	public void onClick(View v) {

		toggle();
		if (mOnCheckedChangeListner != null) {
			// The listener gets the parent view, the containing tile, rather than the button
			// itself.
			mOnCheckedChangeListner.onCheckedChange((View) getParent(), bCheck);
		}
	}
}
