/*
 * Builds eight hidden image slots of one shared size, laid out in two rows of four. The
 * constructors all call init, which creates the slots in order and gives each an id from
 * R.id.iv_main_sos_category1 to 8. Slots 1–4 run along the top edge and slots 5–8 along the bottom
 * edge, each chained to the right of the one before it by id. The only state is the coordinator,
 * which gives the slot size, and the child views themselves.
 */
package com.norvilix.tomotv.activity.main.indepth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

/**
 * Turns off lint's newer-API warnings for the whole class.
 */
@SuppressLint("NewApi")
public class SosScreenView extends RelativeLayout {
    private static final String TAG = "SettingsScreenView";

    // 좌표 코디네이터
    UICoordinator m_Coordinator;

    /**
     * All three constructors call init, so a view made in code and one inflated from XML get the
     * same eight children.
     */
    public SosScreenView(Context context) {
        super(context);
        init(context);
    }

    public SosScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SosScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Ids are set before the views are added because the RIGHT_OF rules name siblings by id and
     * RelativeLayout resolves them at layout time. A rule that names an id with no matching
     * sibling has no effect.
     */
    private void init(Context context) {
        m_Coordinator = App.getCoodinator(context, 4);

        // One size is computed and used by all eight slots. The margins passed are 0,0 and never
        // read, so only m_nWidth and m_nHeight matter.
        UIRelativeParam pSosItem = m_Coordinator.getAdjustedPoint(IndepthUI.SOS_ITEM_WIDTH, IndepthUI.SOS_ITEM_HEIGHT, 0, 0);

        /* R.id.iv_main_sos_category1 */
        ImageView ibIsland01 = new ImageView(context);
        // Slot 1 has no rules, so it sits at the top-left corner and anchors the top row.
        ibIsland01.setId(R.id.iv_main_sos_category1);
        LayoutParams paramsIsland01 = new LayoutParams(pSosItem.m_nWidth, pSosItem.m_nHeight);
        ibIsland01.setLayoutParams(paramsIsland01);
        // GONE hides the slot and takes it out of layout. When an anchor is GONE, RelativeLayout
        // follows that anchor's own RIGHT_OF rule instead, so a visible slot slides left to the
        // nearest visible slot before it, or to the edge.
        ibIsland01.setVisibility(View.GONE);
        addView(ibIsland01);

        /* R.id.iv_main_sos_category2 */
        ImageView ibIsland02 = new ImageView(context);
        ibIsland02.setId(R.id.iv_main_sos_category2);
        LayoutParams paramsIsland02 = new LayoutParams(pSosItem.m_nWidth, pSosItem.m_nHeight);
        ibIsland02.setLayoutParams(paramsIsland02);
        // With slot width W and all slots visible, this puts slot 2 at x=W, slot 3 at 2W and slot
        // 4 at 3W.
        paramsIsland02.addRule(RelativeLayout.RIGHT_OF, R.id.iv_main_sos_category1);
        ibIsland02.setVisibility(View.GONE);
        addView(ibIsland02);

        /* R.id.iv_main_sos_category3 */
        ImageView ibIsland03 = new ImageView(context);
        ibIsland03.setId(R.id.iv_main_sos_category3);
        LayoutParams paramsIsland03 = new LayoutParams(pSosItem.m_nWidth, pSosItem.m_nHeight);
        ibIsland03.setLayoutParams(paramsIsland03);
        paramsIsland03.addRule(RelativeLayout.RIGHT_OF, R.id.iv_main_sos_category2);
        ibIsland03.setVisibility(View.GONE);
        addView(ibIsland03);

        /* R.id.iv_main_sos_category4 */
        ImageView ibIsland04 = new ImageView(context);
        ibIsland04.setId(R.id.iv_main_sos_category4);
        LayoutParams paramsIsland04 = new LayoutParams(pSosItem.m_nWidth, pSosItem.m_nHeight);
        ibIsland04.setLayoutParams(paramsIsland04);
        paramsIsland04.addRule(RelativeLayout.RIGHT_OF, R.id.iv_main_sos_category3);
        ibIsland04.setVisibility(View.GONE);
        addView(ibIsland04);

        /* R.id.iv_main_sos_category5 */
        ImageView ibIsland05 = new ImageView(context);
        ibIsland05.setId(R.id.iv_main_sos_category5);
        LayoutParams paramsIsland05 = new LayoutParams(pSosItem.m_nWidth, pSosItem.m_nHeight);
        ibIsland05.setLayoutParams(paramsIsland05);
        // Slot 5 starts the bottom row. It has ALIGN_PARENT_BOTTOM but no horizontal rule, so it
        // sits at the bottom-left corner.
        paramsIsland05.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ibIsland05.setVisibility(View.GONE);
        addView(ibIsland05);

        /* R.id.iv_main_sos_category6 */
        ImageView ibIsland06 = new ImageView(context);
        ibIsland06.setId(R.id.iv_main_sos_category6);
        LayoutParams paramsIsland06 = new LayoutParams(pSosItem.m_nWidth, pSosItem.m_nHeight);
        ibIsland06.setLayoutParams(paramsIsland06);
        paramsIsland06.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Slots 6–8 each need both rules: the bottom rule keeps them in the lower row, and
        // RIGHT_OF sets their column. Without the bottom rule a slot would move up to the top
        // edge.
        paramsIsland06.addRule(RelativeLayout.RIGHT_OF, R.id.iv_main_sos_category5);
        ibIsland06.setVisibility(View.GONE);
        addView(ibIsland06);

        /* R.id.iv_main_sos_category7 */
        ImageView ibIsland07 = new ImageView(context);
        ibIsland07.setId(R.id.iv_main_sos_category7);
        LayoutParams paramsIsland07 = new LayoutParams(pSosItem.m_nWidth, pSosItem.m_nHeight);
        ibIsland07.setLayoutParams(paramsIsland07);
        paramsIsland07.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsIsland07.addRule(RelativeLayout.RIGHT_OF, R.id.iv_main_sos_category6);
        ibIsland07.setVisibility(View.GONE);
        addView(ibIsland07);

        /* R.id.iv_main_sos_category8 */
        ImageView ibIsland08 = new ImageView(context);
        ibIsland08.setId(R.id.iv_main_sos_category8);
        LayoutParams paramsIsland08 = new LayoutParams(pSosItem.m_nWidth, pSosItem.m_nHeight);
        ibIsland08.setLayoutParams(paramsIsland08);
        paramsIsland08.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsIsland08.addRule(RelativeLayout.RIGHT_OF, R.id.iv_main_sos_category7);
        ibIsland08.setVisibility(View.GONE);
        addView(ibIsland08);
    }
}
