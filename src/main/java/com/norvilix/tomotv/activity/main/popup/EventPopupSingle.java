/*
 * A title-less dialog built from the popup_event layout that shows a remote background image and
 * lets callers attach click listeners by view id. The constructor reads the "resourceDomain"
 * preference, appends the event's image path and loads the result into the background ImageView.
 * It also records an analytics view. The close and no-more listeners use fixed ids, and the
 * no-more one is attached only when m_strToday is "Y". show and dismiss are guarded against repeat
 * calls and exceptions.
 */
package com.norvilix.tomotv.activity.main.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vofordisplay.EventData;

public class EventPopupSingle extends Dialog implements SetViewEvent {

    public EventData m_EventData;

    public EventPopupSingle(Context context, EventData eventData) {
        super(context);
        m_EventData = eventData;
        // The feature request must come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int nResourceId = R.id.iv_event_background;

        SharedPref pref = new SharedPref(getContext());
        String strResourceDomain = pref.getStringPref("resourceDomain");
        // The preference value and the image path are concatenated as they are, with nothing
        // inserted between them.
        String bgImage   = strResourceDomain + m_EventData.m_strImage;

        MyLog.e("Test", "bgImage:" + bgImage);

        // Without a transparent background the layout would sit inside the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.popup_event);

        ImageView iv = (ImageView) findViewById(nResourceId);
        App.getImageLoader(getContext()).displayImage(bgImage, iv);

        App.setAnalyticsView("싱글이벤트팝업");
    }

    @Override
    public void setViewEvent(int viewId, View.OnClickListener AppListener) {
        // The id must exist in popup_event. A missing id makes findViewById return null, and the
        // call then throws.
        findViewById(viewId).setOnClickListener(AppListener);
    }

    public void setCloseEvent(View.OnClickListener eventPopupListener) {
        findViewById(R.id.v_pu_event_close).setOnClickListener(eventPopupListener);
    }

    public void setNomoreEvent(View.OnClickListener eventPopupListener) {
        // Calling this when m_strToday is null throws. When it isn't "Y", no listener is set and
        // the no-more view stays inert.
        if (this.m_EventData.m_strToday.equals("Y")) {
            findViewById(R.id.v_pu_event_nomore).setOnClickListener(eventPopupListener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void show() {
        try {
            // A second show on a visible dialog is skipped, and any exception raised while showing
            // is logged.
            if (isShowing() == false) {
                super.show();
            }
        } catch (Exception e) {
            MyLog.e(this.getClass(), "" + e.toString());
        }
    }

    @Override
    public void dismiss() {
        // dismiss acts only while showing and drops any exception, so repeat or late calls are
        // harmless no-ops.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {}
        }
    }
}
