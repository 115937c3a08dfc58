/*
 * Builds one title row of the detail-category list: a one-line white label centred vertically at a
 * left margin, followed directly by a purchase badge image. The badge is placed RIGHT_OF the
 * label, so it moves with the label's width, which follows the text up to an adjusted maximum. The
 * badge starts GONE. setPackageTitle fills the label and setPurchaseBadge shows or hides the
 * badge; both rely on the views built by the constructor.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class ListItemTitle extends ListItem {
    private TextView mTitle = null;
    private ImageView mPurchaseBadge = null;

    public ListItemTitle(Context context, int nWidth, int nHeight, int nDetailBgType) {
        super(context, nWidth, nHeight);

        initChildView(context, nDetailBgType);
    }

    private void initChildView(final Context context, int detailBgType) {
        UICoordinator coordinator = App.getCoodinator(context, 4);

        mTitle = new TextView(getContext());

        UIRelativeParam pTitle = coordinator.getAdjustedPoint(ViewGroup.LayoutParams.WRAP_CONTENT, DetailCategoryUI.LIST_TITLE_HEIGHT, DetailCategoryUI.LIST_TITLE_LEFTMARGIN, DetailCategoryUI.LIST_TITLE_TOPMARGIN);
        RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(pTitle.m_nWidth, pTitle.m_nHeight);
        paramText.leftMargin = pTitle.m_nMarginWidth;
        paramText.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitle.setLayoutParams(paramText);
        mTitle.setId(R.id.tv_detailcategory_list_title);
        // The label wraps its content, so this cap limits how far right the badge can be pushed.
        // setLines(1) keeps the text to a single line.
        mTitle.setMaxWidth(coordinator.getAdjustedX(DetailCategoryUI.LIST_TITLE_WIDTH_MAX));
        mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Unlike the header labels, which use getAdjustedY, this size comes from the horizontal
        // adjustment, still in raw pixels.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, coordinator.getAdjustedX(DetailCategoryUI.LIST_TITLE_SIZE));
        mTitle.setTextColor(Color.parseColor("#ffffff"));
        mTitle.setLines(1);
        addView(mTitle);

        mPurchaseBadge = new ImageView(getContext());
        UIRelativeParam pPurchaseBadge = coordinator.getAdjustedPoint(DetailCategoryUI.LIST_TITLE_PURCHASE_BADGE_WIDTH, DetailCategoryUI.LIST_TITLE_PURCHASE_BADGE_HEIGHT, DetailCategoryUI.LIST_TITLE_PURCHASE_BADGE_MARGIN_LEFT, 0);
        RelativeLayout.LayoutParams paramBadge = new RelativeLayout.LayoutParams(pPurchaseBadge.m_nWidth, pPurchaseBadge.m_nHeight);
        paramBadge.addRule(RelativeLayout.CENTER_VERTICAL);
        // RIGHT_OF resolves against the ID set on mTitle above. The title must keep that ID, and
        // stay in this parent, for the badge to follow it.
        paramBadge.addRule(RelativeLayout.RIGHT_OF,R.id.tv_detailcategory_list_title);
        paramBadge.leftMargin = pPurchaseBadge.m_nMarginWidth;
        mPurchaseBadge.setLayoutParams(paramBadge);
        mPurchaseBadge.setId(R.id.tv_detailcategory_list_purchase_badge);
        mPurchaseBadge.setBackgroundResource(R.drawable.sub_my);
        mPurchaseBadge.setVisibility(View.GONE);
        addView(mPurchaseBadge);
    }

    public void setPackageTitle( String strTitle )
    {
        // A null title is ignored, leaving the previous text in place rather than clearing the
        // label.
        if( strTitle != null )
        {
            mTitle.setText(strTitle);
        }
    }

    public void setPurchaseBadge(boolean bPurchase) {
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
        if (bPurchase) {
            mPurchaseBadge.setVisibility(View.VISIBLE);
        }
        else {
            mPurchaseBadge.setVisibility(View.GONE);
        }
    }
}
