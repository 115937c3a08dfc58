/*
 * Draws the tutorial's page dots. Each constructor runs init, which builds a horizontally centered
 * container pinned to the bottom and fills it with one dot per entry in INDICATOR_IDS.
 * setCurrentIndicator then finds each dot by its id and swaps its background to mark the selected
 * page. Sizes and margins are TutorialUI values converted by the coordinator.
 */
package com.norvilix.tomotv.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class TutorialItemAreaView extends RelativeLayout {

    /**
     * This is the outer holder; setIndicator empties and refills it.
     */
    private RelativeLayout mIndicatorContainer;

    public TutorialItemAreaView(Context context) {
        super(context);
        init(context);
    }

    public TutorialItemAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TutorialItemAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Declared after the constructors but assigned in init before any use. INDICATOR_IDS below is
     * an instance field initializer, so it runs before each constructor body and is ready when
     * init reads it.
     */
    UICoordinator m_Coordinator;

    public void init(Context context){

        // 좌표 변환을 위해 준비
        m_Coordinator = App.getCoodinator(context, 4);

        mIndicatorContainer = new RelativeLayout(context);

        // The converted bottom value, 80, is passed in the top-margin argument slot, and its
        // m_nMarginHeight is then applied as bottomMargin, lifting the 400 by 16 strip off the
        // bottom edge.
        UIRelativeParam pIndicatorContainer = m_Coordinator.getAdjustedPoint(TutorialUI.VIEWPAGER_INDICATOR_CONTAINER_WIDTH, TutorialUI.VIEWPAGER_INDICATOR_CONTAINER_HEIGHT, TutorialUI.VIEWPAGER_INDICATOR_CONTAINER_LEFTMARGIN, TutorialUI.VIEWPAGER_INDICATOR_CONTAINER_BOTTOMMARGIN);
        RelativeLayout.LayoutParams paramIndicatorContainer = new RelativeLayout.LayoutParams(pIndicatorContainer.m_nWidth, pIndicatorContainer.m_nHeight);
        paramIndicatorContainer.leftMargin = pIndicatorContainer.m_nMarginWidth;
        paramIndicatorContainer.bottomMargin = pIndicatorContainer.m_nMarginHeight;
        // With leftMargin converted from 0, CENTER_HORIZONTAL alone decides the horizontal
        // position.
        paramIndicatorContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramIndicatorContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIndicatorContainer.setLayoutParams(paramIndicatorContainer);
        addView(mIndicatorContainer);

        // This creates one dot for each of the five ids.
        setIndicator(INDICATOR_IDS.length);
    }

    int[] INDICATOR_IDS = { R.id.iv_tutorial_indicator1,
                            R.id.iv_tutorial_indicator2,
                            R.id.iv_tutorial_indicator3,
                            R.id.iv_tutorial_indicator4,
                            R.id.iv_tutorial_indicator5};
    /**
     * removeAllViews keeps repeated calls from stacking rows. The inner WRAP_CONTENT container is
     * centered, so the row of dots sits centered in the fixed-width strip.
     */
    public void setIndicator(int nCount){

        mIndicatorContainer.removeAllViews();

        RelativeLayout rlContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramContainer = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainer.setLayoutParams(paramContainer);
        mIndicatorContainer.addView(rlContainer);

        // nCount is capped at the id array length, so asking for 7 still gives 5 dots.
        for (int i = 0; i < nCount && i < INDICATOR_IDS.length; ++i) {
            ImageView ivIndicator = new ImageView(getContext());
            // The id must be set, because later dots anchor to it with RIGHT_OF and
            // setCurrentIndicator finds the dot by it.
            ivIndicator.setId(INDICATOR_IDS[i]);
            UIRelativeParam pIndicator = m_Coordinator.getAdjustedPoint(TutorialUI.VIEWPAGER_INDICATOR_WIDTH, TutorialUI.VIEWPAGER_INDICATOR_HEIGHT, TutorialUI.VIEWPAGER_INDICATOR_LEFTMARGIN, TutorialUI.VIEWPAGER_INDICATOR_TOPMARGIN);
            RelativeLayout.LayoutParams paramsIndicator = new RelativeLayout.LayoutParams(pIndicator.m_nWidth, pIndicator.m_nHeight);
            // The first dot sits flush left, and each later dot goes RIGHT_OF the previous id with
            // the converted 24 gap. Five dots span 5 × 15 + 4 × 24 = 171 design units.
            if (i == 0) {
                paramsIndicator.leftMargin = 0;
            } else {
                paramsIndicator.leftMargin = pIndicator.m_nMarginWidth;
                paramsIndicator.addRule(RelativeLayout.RIGHT_OF, INDICATOR_IDS[i - 1]);
            }
            paramsIndicator.topMargin = pIndicator.m_nMarginHeight;
            ivIndicator.setLayoutParams(paramsIndicator);
            ivIndicator.setBackgroundResource(R.drawable.main_number_n);
            rlContainer.addView(ivIndicator);
        }
    }

    /**
     * The public form always walks all five ids.
     */
    public void setCurrentIndicator(int nPosition) {
        setCurrentIndicator(nPosition, INDICATOR_IDS.length);
    }

    // 현재 인디케이터 설정
    private void setCurrentIndicator(int nPosition, int nCount) {
        // findViewById searches the whole subtree, so it finds dots nested in the inner container.
        // If nPosition is outside 0–4, no dot gets tutorial_number_s.
        for (int i = 0; i < nCount && i < INDICATOR_IDS.length; ++i) {
            if (i == nPosition) {
                findViewById(INDICATOR_IDS[i]).setBackgroundResource(R.drawable.tutorial_number_s);
            } else {
                findViewById(INDICATOR_IDS[i]).setBackgroundResource(R.drawable.tutorial_number_n);
            }
        }
    }

}
