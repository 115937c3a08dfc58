/*
 * Builds the settings panel shown inside MainAct. onCreateView inflates a SettingsScreenView,
 * gives every button one scaled size, and sets each control's image and state from SharedPref. The
 * lock, music and storage toggles save their preference in their own listeners. The period, push,
 * restore, FAQ, agreement and inquiry buttons all go through onClick to private handlers. Those
 * handlers pass the heavier work to MainAct (purchase popup, push token calls, restore) or start
 * WebViewAct or a mail chooser. Every handler casts getActivity() to MainAct, so the fragment must
 * be attached to that activity.
 */
package com.norvilix.tomotv.activity.main.indepth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.detailcategory.CustomCheckBox;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.activity.webview.WebViewAct;
import com.norvilix.tomotv.bgmservice.BgmManager;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;
import com.norvilix.tomotv.util.DeviceUtil;
import com.norvilix.tomotv.vofordisplay.CategoryData;

import java.util.ArrayList;

public class SettingsFrag extends Fragment implements View.OnClickListener {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String KEY_POSITION = "position";
    private static final String PACKAGE = "com.example.android.activityanim";
    
    private int m_nPostion;
    private SettingsScreenView m_viewRoot;
    
    private RelativeLayout mPeriodButton;
    private ImageView mPushButton;
    /**
     * Cached "PeoriodType" preference. onCreateView uses it to pick the ticket image, and
     * clickMenuPeriod reloads it before acting.
     */
    private String mPeriodType;
    
    /**
     * Only the position goes into the arguments bundle, so it is what onCreate can recover when
     * the fragment is re-created.
     */
    public static SettingsFrag newInstance(int position, ArrayList<CategoryData> arrCategoryList) {
    	SettingsFrag f = new SettingsFrag();
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when no arguments bundle was set.
        m_nPostion = getArguments() != null ? getArguments().getInt(KEY_POSITION) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	final MainAct activity = (MainAct) getActivity();
    	m_viewRoot = new SettingsScreenView(activity);

		// Requests the coordinator with the same argument as SettingsScreenView.init, so the
		// buttons and the expiry label scale alike.
		UICoordinator coodinator = App.getCoodinator(activity, 4);

		// Shared size for all setting buttons
		UIRelativeParam pLeft = coodinator.getAdjustedPoint(SettingUI.SETTING_1_WIDTH, SettingUI.SETTING_1_HEIGHT, 0, 0);

		// This one LayoutParams object is handed to every button below, so all of them share the
		// scaled width and height from SETTING_1.
		LinearLayout.LayoutParams paramClose = new LinearLayout.LayoutParams(pLeft.m_nWidth, pLeft.m_nHeight);
		SharedPref pref = new SharedPref(activity);
		mPeriodType	= pref.getStringPref("PeoriodType");
		
		mPeriodButton = (RelativeLayout) m_viewRoot.findViewById(R.id.btn_settings_period);
		mPeriodButton.setLayoutParams(paramClose);
		
		// Picks the ticket image from the stored period type. Null or any unrecognised value shows
		// the buy image. "SUBS" shows the forever image. "PAID" shows the in-progress image and
		// adds the expiry-date label inside the button itself.
		if(mPeriodType == null) {
			mPeriodButton.setBackgroundResource(R.drawable.setting_ticket_buy);
			mPeriodButton.setOnClickListener(this);
		} else if(mPeriodType.equals("SUBS")) {
			mPeriodButton.setBackgroundResource(R.drawable.setting_ticket_forever);
		} else if(mPeriodType.equals("PAID")) {
			mPeriodButton.setBackgroundResource(R.drawable.setting_ticket_ing);
			m_viewRoot.addExpireDateText(activity, mPeriodButton);
		} else {
			mPeriodButton.setBackgroundResource(R.drawable.setting_ticket_buy);
			mPeriodButton.setOnClickListener(this);			
		}

		// Looks up the same view by the same id, so the click listener is attached for every
		// period type. For "SUBS" and "PAID", clickMenuPeriod then does nothing.
		RelativeLayout rPeriod = (RelativeLayout) m_viewRoot.findViewById(R.id.btn_settings_period);
		rPeriod.setOnClickListener(this);	
		rPeriod.setLayoutParams(paramClose);
		
		CustomCheckBox cbLock = (CustomCheckBox) m_viewRoot.findViewById(R.id.btn_settings_lock);
		cbLock.setLayoutParams(paramClose);
		cbLock.setBackgroundResourceForCheck(R.drawable.setting_lock_on, R.drawable.setting_lock_off);
        // Lock defaults to off when the preference has never been written. Music (below) defaults
        // to on.
        cbLock.setChecked(pref.getBooleanPref("lock_on", false));
        cbLock.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChange(View contentView, boolean bChecked) {
            	// Each toggle writes through a fresh SharedPref, with the write placed between
            	// SetUpdateMode and UpdateFinish as everywhere in this class. It takes the context
            	// from the toggled view rather than from the fragment.
            	SharedPref pref = new SharedPref(contentView.getContext());
            	pref.SetUpdateMode();
            	pref.setBooleanPref("lock_on", bChecked);
            	pref.UpdateFinish();
            }
        });

		CustomCheckBox cbBgm = (CustomCheckBox) m_viewRoot.findViewById(R.id.btn_settings_bgm);	
		cbBgm.setLayoutParams(paramClose);
		cbBgm.setBackgroundResourceForCheck(R.drawable.setting_bgm_on, R.drawable.setting_bgm_off);
        cbBgm.setChecked(pref.getBooleanPref("music_on", true));
        cbBgm.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChange(View contentView, boolean bChecked) {
            	SharedPref pref = new SharedPref(contentView.getContext());
            	pref.SetUpdateMode();

            	// Turning music on starts the default background track and enables the sound pool.
            	// Turning it off finishes the BgmManager and mutes the pool. Both branches cast
            	// getActivity() to MainAct, so the fragment must still be attached when the box is
            	// toggled.
            	if(bChecked) {
            		App.setAnalyticsEvent("\uba54\uc778\ud654\uba74", "\ubc30\uacbd\uc74c\ub044\uae30", "");
            		pref.setBooleanPref("music_on", true);
            		
            		App.m_BgmManager.startSoundBgmButton((MainAct)getActivity(), BgmManager.getDefaultBgmForTomokids());
            		App.getSoundPool((MainAct)getActivity()).setSoundOn(true);
            	} else {
            		App.setAnalyticsEvent("\uba54\uc778\ud654\uba74", "\ubc30\uacbd\uc74c\ub044\uae30", "");
            		pref.setBooleanPref("music_on", false);
            		App.m_BgmManager.finish();
            		App.getSoundPool((MainAct)getActivity()).setSoundOn(false);
            	}
            	pref.setBooleanPref("music_on", bChecked);
            	pref.UpdateFinish();
            }
        });
        
		mPushButton = (ImageView) m_viewRoot.findViewById(R.id.btn_settings_push);	
		mPushButton.setOnClickListener(this);
		mPushButton.setLayoutParams(paramClose);
        // Push is a plain ImageView, not a checkbox, so its image is chosen here from "push_on"
        // (default on). clickPush does not change this image itself; it passes the view on to
        // MainAct's register and unregister calls.
        if(pref.getBooleanPref("push_on", true)) {
        	mPushButton.setBackgroundResource(R.drawable.setting_push_on);
        } else {
        	mPushButton.setBackgroundResource(R.drawable.setting_push_off);
        }
        
		CustomCheckBox cbMemory = (CustomCheckBox) m_viewRoot.findViewById(R.id.btn_settings_memory);
		cbMemory.setLayoutParams(paramClose);
		cbMemory.setBackgroundResourceForCheck(R.drawable.setting_sd_on, R.drawable.setting_sd_off);
        // Storage defaults to off. A negative available external size from DeviceUtil disables the
        // box and dims its background to alpha 123. Any other result keeps it enabled at full
        // alpha 255.
        cbMemory.setChecked(pref.getBooleanPref("memory_type", false));
        if(DeviceUtil.getAvailableExternalMemorySize((MainAct)getActivity()) < 0)
        {
        	cbMemory.setEnabled(false);
        	Drawable alpha = cbMemory.getBackground();
        	alpha.setAlpha(123); // half of 255
        }
        else
        {
        	cbMemory.setEnabled(true);
        	Drawable alpha = cbMemory.getBackground();
        	alpha.setAlpha(255);
        }
        cbMemory.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChange(View contentView, boolean bChecked) {
            	// Saves the choice first, then shows the sdcard_in or sdcard_out message as a long
            	// toast.
            	SharedPref pref = new SharedPref(contentView.getContext());
            	pref.SetUpdateMode();
            	pref.setBooleanPref("memory_type", bChecked);
            	pref.UpdateFinish();

            	if(bChecked)
            	{
            		Toast.makeText((MainAct) getActivity(), R.string.sdcard_in, Toast.LENGTH_LONG).show();
            	}
            	else
            	{
            		Toast.makeText((MainAct) getActivity(), R.string.sdcard_out, Toast.LENGTH_LONG).show();
            	}

            }
        });
        
		// The remaining buttons have no stored state. They only take the shared size and send
		// their clicks to onClick.
		ImageView ivRestore = (ImageView) m_viewRoot.findViewById(R.id.btn_settings_restore);
		ivRestore.setOnClickListener(this);
		ivRestore.setLayoutParams(paramClose);
		
		ImageView ivFaq = (ImageView) m_viewRoot.findViewById(R.id.btn_settings_faq);
		ivFaq.setOnClickListener(this);
		ivFaq.setLayoutParams(paramClose);
		
		ImageView ivUseAgree = (ImageView) m_viewRoot.findViewById(R.id.btn_settings_useagreement);
		ivUseAgree.setOnClickListener(this);
		ivUseAgree.setLayoutParams(paramClose);
		
		ImageView ivInquire = (ImageView) m_viewRoot.findViewById(R.id.btn_settings_inquire);
		ivInquire.setOnClickListener(this);
		ivInquire.setLayoutParams(paramClose);
        return m_viewRoot;
    }
    
    private void addPaidPeriodInfoTextView()
    {

    }
    
	
	@Override 
    public void onDestroy () {
    	super.onDestroy();
	}
	
	/**
	 * Dispatches on the view id. Restore and push do nothing when DeviceUtil reports an emulator,
	 * and unlisted ids do nothing. The lock, music and storage boxes never get this listener, so
	 * they never reach here.
	 */
	@Override
	public void onClick(View v) {
		final MainAct activity = (MainAct) getActivity();
		switch(v.getId()) {
		case R.id.btn_settings_period:
			clickMenuPeriod();
			break;
		case R.id.btn_settings_restore:
			if(DeviceUtil.isRunningOnEmulator())
			{
				// Restore is not available on the emulator
			}
			else
			{
				clickMenuRestore();	
			}
			break;
		case R.id.btn_settings_faq:
			clickMenuFaq();
			break;
		case R.id.btn_settings_push:
			if(DeviceUtil.isRunningOnEmulator())
			{
				// Push is not available on the emulator
			}
			else
			{
				clickPush(v);	
			}
			break;
		case R.id.btn_settings_useagreement:
			clickMenuUseAgreement();
			break;
		case R.id.btn_settings_inquire:
			clickMenuInquire();
			break;
		}
	}

	/**
	 * Reads "push_on" (default on). If push is on, it shows a non-cancelable dialog, and only its
	 * OK button calls MainAct.reqUnRegistPushToken. If push is off, it calls reqRegistPushToken at
	 * once without asking. The clicked view goes along in both cases.
	 */
	private void clickPush(final View view) {
		
		boolean bPuchFlag = new SharedPref(getActivity()).getBooleanPref("push_on", true);
		if(bPuchFlag)
		{
			AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity()).setTitle(R.string.popup_alarm)
					.setMessage(R.string.popup_push_off).setCancelable(false)
					.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((MainAct) getActivity()).reqUnRegistPushToken(view);
						}
					}).setNegativeButton(R.string.popup_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// nothing to do.
						}
					});
			
			AlertDialog dialog = builder.show();
		}
		else
		{
			((MainAct) getActivity()).reqRegistPushToken(view);
		}
	}
	
	/**
	 * Reloads the period type instead of trusting the value from onCreateView, so a change saved
	 * after the view was built is seen. Null opens the purchase popup. An unrecognised type opens
	 * the popup and also closes the in-depth view.
	 */
	private void clickMenuPeriod() {
		MainAct activity = (MainAct) getActivity();
		mPeriodType	= new SharedPref(activity).getStringPref("PeoriodType");
		
		if(mPeriodType == null){
			activity.showPurchasePopup();
		} else if(mPeriodType.equals("SUBS") || mPeriodType.equals("PAID")) {
			// already purchased: nothing to do
		} else {
			activity.showPurchasePopup();
			activity.closeIndepView();
		}
	}
	
	private void clickMenuRestore() {
		((MainAct) getActivity()).goRestore();
	}

	/**
	 * The FAQ and agreement pages both open in WebViewAct with the URL and a type number in the
	 * extras. FAQ passes type 1 and the agreement passes type 2.
	 */
	private void clickMenuFaq() {
		Activity activity = getActivity();
		Intent intent = new Intent(getActivity(), WebViewAct.class);
		intent.putExtra("com.norvilix.tomotv.WEBVIEW_URL", AppAgent.getFaqUrl());
		intent.putExtra("com.norvilix.tomotv.WEBVIEW_TYPE", 1);
		activity.startActivity(intent);
	}

	private void clickMenuUseAgreement() {
		Activity activity = getActivity();
		Intent intent = new Intent(activity, WebViewAct.class);
		intent.putExtra("com.norvilix.tomotv.WEBVIEW_URL", AppAgent.getUseAgreement());
		intent.putExtra("com.norvilix.tomotv.WEBVIEW_TYPE", 2);
		activity.startActivity(intent);
	}

	/**
	 * Builds a support mail whose body joins the prefix string, the device id and the postfix
	 * string. A null or empty id becomes "not_found_uuid", so the body always carries an
	 * identifier.
	 */
	private void clickMenuInquire() {

		Activity activity = getActivity();
		
		SharedPref pref = new SharedPref(activity);
		String Device_ID = DeviceUtil.getDeviceId(activity);
		if(TextUtils.isEmpty(Device_ID)) Device_ID = "not_found_uuid";
		
        // The parts are joined with no separator, e.g. an id "abc" gives prefix + "abc" + postfix.
        String bodyText = activity.getString(R.string.setting_inquiry_body_prefix) + 
        		Device_ID + activity.getString(R.string.setting_inquiry_body_postfix);
	   
        // The first attempt sends an intent pinned by class name to one mail app's compose screen.
        // If building or starting it throws, the catch sends the same recipient, subject and body
        // without the class name. The chooser can then offer any app that accepts "plain/text".
        try {
            // target the Gmail compose screen directly
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("plain/text");
            i.setClassName("com.google.android.gm",
                    "com.google.android.gm.ComposeActivityGmail");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] { activity.getString(R.string.CONTACT_EMAIL_ADDRESS) });
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_inquiry_hint));
            i.putExtra(Intent.EXTRA_TEXT, bodyText);
            activity.startActivity(Intent.createChooser(i, getString(R.string.setting_inquiry_title)));
        } catch(Exception e) {
        	Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("plain/text");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] { activity.getString(R.string.CONTACT_EMAIL_ADDRESS) });
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_inquiry_hint));
            i.putExtra(Intent.EXTRA_TEXT, bodyText);
            activity.startActivity(Intent.createChooser(i, getString(R.string.setting_inquiry_title)));
        }
	}
}
