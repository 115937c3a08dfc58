/*
 * Supplies the settings fragment's root view: a RelativeLayout that inflates frag_settings into
 * itself in each of its three constructors and keeps a screen-scaling coordinator.
 * addExpireDateText later uses that coordinator to build a red expiry-date label and pin it to the
 * bottom of a given parent.
 */
package com.norvilix.tomotv.activity.main.indepth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class SettingsScreenView  extends RelativeLayout {
	private final static String TAG = "SettingsScreenView";
	
	UICoordinator m_Coordinator;
	
	public SettingsScreenView(Context context) {
		super(context);
		init(context);
	}
	
	public SettingsScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SettingsScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All constructors run this, so the coordinator is set before addExpireDateText can use it.
	 * Inflating with this view as the parent makes the layout's buttons its descendants, which
	 * lets SettingsFrag find them with findViewById on it.
	 */
	private void init(Context context) {
		m_Coordinator = App.getCoodinator(context, 4);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.frag_settings, this);
	}
	
	/**
	 * The params built here are RelativeLayout params with ALIGN_PARENT_BOTTOM, so parent should
	 * be a RelativeLayout; SettingsFrag passes the period button. Width, margins and the 21-unit
	 * text size are scaled by the coordinator, and the height wraps the text.
	 */
	public void addExpireDateText(MainAct activity, ViewGroup parent) 
	{
		UIRelativeParam uiParam = m_Coordinator.getAdjustedPoint(IndepthUI.TEXT_EXPIRE_WIDTH, 0, IndepthUI.TEXT_EXPIRE_LEFTMARGIN, IndepthUI.TEXT_EXPIRE_BOTTOMMARGIN);
		LayoutParams pExpire = new LayoutParams(uiParam.m_nWidth, LayoutParams.WRAP_CONTENT);
		pExpire.leftMargin = uiParam.m_nMarginWidth;
		pExpire.bottomMargin = uiParam.m_nMarginHeight;
		pExpire.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		TextView tvExpire = new TextView(activity);
		tvExpire.setTextColor(Color.parseColor("#e21d0e"));	
		tvExpire.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_Coordinator.getAdjustedY(21.0f));
		tvExpire.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		tvExpire.setLayoutParams(pExpire);

		SharedPref pref = new SharedPref(activity);

		// The stored long is read as epoch milliseconds. SimpleDateFormat renders it in the
		// device's default time zone, so the same value can show a different hour on another
		// device.
		Date date = new Date(pref.getLongPref("FlatrateExpireDate"));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String s = activity.getString(R.string.setting_expire_date) + " " + sdf.format(date);
		tvExpire.setText("" + s);
		
		parent.addView(tvExpire);
	}
}
