/*
 * Builds a full-screen dimmed overlay holding a centred viewport, a remote background image, a
 * close button and one or two transparent tap areas. Sizes and positions come from
 * MainFullPopupUI's 960×720 design-space constants, passed through the coordinator. The type
 * passed to the constructor chooses one tap area for TYPE_SINGLE and two for any other value.
 * setBg loads the background asynchronously and makes the overlay visible only when the load
 * finishes. Callers wire the tap areas through setViewEvent and the close button through
 * setCloseEvent.
 */
package com.norvilix.tomotv.activity.main.popup;

import static com.norvilix.tomotv.activity.main.popup.MainFullPopupUI.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class FullPopupRootView extends RelativeLayout implements SetViewEvent {
    private static final String TAG = "FullPopupRootView";

    /**
     * init compares only against TYPE_SINGLE, so TYPE_DUAL and any other value build the
     * two-button layout.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DUAL = 2;

    SharedPref pref;
    private ImageView mPopupBg;
    private ImageButton mClose;
    private View mButton1;
    private View mButton2;

    // 좌표 코디네이터
    UICoordinator m_Coordinator;

    public FullPopupRootView(Context context, int type) {
        super(context);
        init(context, type);
    }

    private void init(Context context, int type) {
        m_Coordinator = App.getCoodinator(context, 2);

        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
        // In ARGB, 0xBB is an alpha of 187/255, about 73%, so the content behind is dimmed black
        // but still faintly visible.
        setBackgroundColor(Color.parseColor("#BB000000"));

        pref = new SharedPref(context);

        /* baselayout */
        RelativeLayout viewport = new RelativeLayout(context);
        // The viewport has the same base size as the background. It is centred only horizontally,
        // so it sits against the top of the overlay.
        UIRelativeParam pViewport = m_Coordinator.getAdjustedPoint(SCREEN_BG_WIDTH, SCREEN_BG_HEIGHT, 0, 0);
        LayoutParams paramsViewport = new LayoutParams(pViewport.m_nWidth, pViewport.m_nHeight);
        paramsViewport.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewport.setLayoutParams(paramsViewport);
        addView(viewport);

        /* container_popup_bg */
        UIRelativeParam pWallBg = m_Coordinator.getAdjustedPoint(SCREEN_BG_WIDTH, SCREEN_BG_HEIGHT, 0, 0);
        mPopupBg = new ImageView(context);
        LayoutParams paramsWallBg = new LayoutParams(pWallBg.m_nWidth, pWallBg.m_nHeight);
        // The base margins are 0,0, so whatever the coordinator returns for them puts the image at
        // the viewport's origin.
        paramsWallBg.leftMargin = pWallBg.m_nMarginWidth;
        paramsWallBg.topMargin = pWallBg.m_nMarginHeight;
        mPopupBg.setLayoutParams(paramsWallBg);
        mPopupBg.setId(R.id.iv_main_fullpopup_bg);
        viewport.addView(mPopupBg);

        /* iv_main_fullpopup_close */
        UIRelativeParam pClose = m_Coordinator.getAdjustedPoint(CLOSE_WIDTH, CLOSE_HEIGHT, CLOSE_MARGINLEFT, CLOSE_MARGINTOP);
        // In design units the close button covers 57×60 at (885,16), so its right edge is at 942
        // of 960.
        LayoutParams paramClose = new LayoutParams(pClose.m_nWidth, pClose.m_nHeight);
        paramClose.leftMargin = pClose.m_nMarginWidth;
        paramClose.topMargin = pClose.m_nMarginHeight;
        mClose = new ImageButton(context);
        mClose.setBackgroundResource(R.drawable.purchasepopup_close_selector);
        mClose.setId(R.id.iv_main_fullpopup_close);
        mClose.setLayoutParams(paramClose);
        viewport.addView(mClose);

        if (type == TYPE_SINGLE) {
            /* view_main_fullpopup_select_single */
            mButton1 =  new View(context);
            UIRelativeParam pButton1 = m_Coordinator.getAdjustedPoint(SINGLE_BUTTON1_WIDTH, SINGLE_BUTTON1_HEIGHT, SINGLE_BUTTON1_MARGINLEFT, SINGLE_BUTTON1_MARGINTOP);
            LayoutParams paramsButton1 = new LayoutParams(pButton1.m_nWidth, pButton1.m_nHeight);
            paramsButton1.leftMargin = pButton1.m_nMarginWidth;
            paramsButton1.topMargin = pButton1.m_nMarginHeight;
            mButton1.setLayoutParams(paramsButton1);
            mButton1.setId(R.id.iv_main_fullpopup_button1);
            viewport.addView(mButton1);
        } else {
            /* view_main_fullpopup_select_left */
            mButton1 =  new View(context);
            // The two dual tap areas share x=630 and size 320×126, stacked at tops 229 and 584.
            UIRelativeParam pButton1 = m_Coordinator.getAdjustedPoint(DUAL_BUTTON1_WIDTH, DUAL_BUTTON1_HEIGHT, DUAL_BUTTON1_MARGINLEFT, DUAL_BUTTON1_MARGINTOP);
            LayoutParams paramsButton1 = new LayoutParams(pButton1.m_nWidth, pButton1.m_nHeight);
            paramsButton1.leftMargin = pButton1.m_nMarginWidth;
            paramsButton1.topMargin = pButton1.m_nMarginHeight;
            mButton1.setLayoutParams(paramsButton1);
            // Button 1 gets the same id in both branches, so callers can wire
            // iv_main_fullpopup_button1 whatever the type. iv_main_fullpopup_button2 exists only
            // in the dual layout.
            mButton1.setId(R.id.iv_main_fullpopup_button1);
            viewport.addView(mButton1);

            /* view_main_fullpopup_select_right */
            mButton2 =  new View(context);
            UIRelativeParam pButton2 = m_Coordinator.getAdjustedPoint(DUAL_BUTTON2_WIDTH, DUAL_BUTTON2_HEIGHT, DUAL_BUTTON2_MARGINLEFT, DUAL_BUTTON2_MARGINTOP);
            LayoutParams paramsButton2 = new LayoutParams(pButton2.m_nWidth, pButton2.m_nHeight);
            paramsButton2.leftMargin = pButton2.m_nMarginWidth;
            paramsButton2.topMargin = pButton2.m_nMarginHeight;
            mButton2.setLayoutParams(paramsButton2);
            mButton2.setId(R.id.iv_main_fullpopup_button2);
            viewport.addView(mButton2);
        }
    }

    /**
     * Loading is asynchronous. Only a completed load changes visibility, so after a failure or
     * cancel the overlay keeps whatever visibility it had.
     */
    public void setBg(String bgUrl) {
        App.getImageLoader(getContext()).displayImage(bgUrl, mPopupBg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View view) { }

            @Override
            public void onLoadingFailed(String arg0, View arg1,
                                        FailReason arg2) { }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                // 배경이 완료된 뒤 보여준다.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) { }
        });
    }

    public void setCloseEvent(OnClickListener eventPopupListener) {
        // The listener goes straight on the field, so no id lookup is needed.
        mClose.setOnClickListener(eventPopupListener);
    }

    @Override
    public void setViewEvent(int viewId, OnClickListener AppListener) {
        // findViewById searches this view's descendants, so ids inside the viewport are found. An
        // id missing from the chosen layout, such as button 2 in the single type, returns null and
        // the call throws.
        findViewById(viewId).setOnClickListener(AppListener);
    }
}
