package com.norvilix.tomotv.activity.purchase;

import android.app.IntentService;
import android.content.Intent;

import com.norvilix.angelplayer.R;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.gcm.GCMIntentService;
import com.norvilix.tomotv.util.MyLog;

/**
 * Worker that turns an alarm fired by LocalAlarmManager into a notification.
 */
public class LocalAlarmIntentService extends IntentService {

    /**
     * This constructor is required, and calls the super IntentService(String)
     * constructor with the name for a worker thread.
     */
    public LocalAlarmIntentService() {
        // Use NAME to name the worker thread.
        super(NAME);
    }

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public LocalAlarmIntentService(String name) {
        super(name);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	MyLog.e(this, "onHandleIntent");
    	
    	String strTitle = getString(R.string.app_name);

        // Both LocalAlarmManager alarms carry the message and the link target; only
        // setTomorrowLocalPush adds a toast, so it is null for setAlarmDownload's alarms.
        String strMessage = intent.getStringExtra(LocalAlarmManager.INTENTKEY_NOTIFICATION_MESSAGE);
        String strToastMsg = intent.getStringExtra(LocalAlarmManager.INTENTKEY_TOAST_MESSAGE);

    	String strLinkTarget = intent.getStringExtra(LocalAlarmManager.INTENTKEY_LINKTARGET);
    	    SharedPref pref = new SharedPref(getApplicationContext());

            // Show the notification only when push is enabled in the settings
            if(pref.getBooleanPref("push_on", true)==true) {
                // The notification is posted with the "PKG" type and the link target in
                // categoryId:packageId form.
                GCMIntentService.showNotify(
                        getApplicationContext(),
                        strMessage,
                        null,
                        "PKG",
                        strLinkTarget,
                        strTitle,
                        strToastMsg
                );
    	    }
    }
    
    
    /**
     * This name is used for the worker thread.
     */
    private static final String NAME = "LocalAlarmIntentService";
}
