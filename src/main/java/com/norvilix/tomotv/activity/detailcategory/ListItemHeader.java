/*
 * Builds the header row of the detail-category list entirely in code: a centred title image over a
 * full-size background, back and lock buttons, a package banner with a title, two price labels and
 * a gold label, and a row of four menu slots. Every size and margin comes from design constants
 * passed through the UICoordinator. Text sizes are set in raw pixels from the same coordinator, so
 * the system font scale does not apply to them. Views are tagged with resource IDs so that code
 * can reach them with findViewById to fill in text or toggle visibility. When the background type
 * is TYPE_EDUCATION, the play and select menus are switched to their disabled images right after
 * the views are built.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

import java.util.ArrayList;

public class ListItemHeader extends ListItem {
    private String m_strPackageType = null;
    private int m_nDetailBgType = 0;
    private ArrayList<View> arrNewIconList = null;
    private LinearLayout m_llMenuAppBookBody = null;

    /**
     * Stores the background type before initChildView runs, because initChildView reads
     * m_nDetailBgType to decide whether to disable the menus. If it were assigned after the call,
     * the check would still see the field's initial 0.
     */
    public ListItemHeader(Context context, int nWidth, int nHeight, String strPackageType, int nDetailBgType) {
        super(context, nWidth, nHeight);

        m_strPackageType = strPackageType;
        m_nDetailBgType = nDetailBgType;
        initChildView(context);
    }

    /**
     * Called once from the constructor. Each call adds a fresh set of children, so a second call
     * would repeat every view ID in the header.
     */
    public void initChildView(final Context context) {
        UICoordinator coordinator = App.getCoodinator(context, 4);

        // The returned param carries the adjusted width, height and margins. Only the top margin
        // is applied here, because CENTER_HORIZONTAL fixes the horizontal position.
        UIRelativeParam pTitle = coordinator.getAdjustedPoint(DetailCategoryUI.HEADER_TITLE_WIDTH, DetailCategoryUI.HEADER_TITLE_HEIGHT, DetailCategoryUI.HEADER_TITLE_MARGINLEFT, DetailCategoryUI.HEADER_TITLE_MARGINTOP);
        ImageView ivTitle = new ImageView(context);
        ivTitle.setId(R.id.iv_detailcategory_title);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(pTitle.m_nWidth, pTitle.m_nHeight);
        paramsTitle.topMargin = pTitle.m_nMarginHeight;
        paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivTitle.setLayoutParams(paramsTitle);
        addView(ivTitle);


        // Added after the title image but inserted at index 0, so in this RelativeLayout it draws
        // behind the title and every other child.
        ImageView ivBg = new ImageView(context);
        RelativeLayout.LayoutParams paramsBg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ivBg.setLayoutParams(paramsBg);
        ivBg.setBackgroundResource(R.drawable.sub_bg_top);
        addView(ivBg, 0);


        // Like the title, this body is centred horizontally and offset only by its adjusted top
        // margin. It is added with no children.
        UIRelativeParam pTabBody = coordinator.getAdjustedPoint(DetailCategoryUI.HEADER_TABBODY_WIDTH, DetailCategoryUI.HEADER_TABBODY_HEIGHT, DetailCategoryUI.HEADER_TABBODY_MARGINLEFT, DetailCategoryUI.HEADER_TABBODY_MARGINTOP);
        LinearLayout llTabBody = new LinearLayout(context);
        RelativeLayout.LayoutParams paramsTabBody = new RelativeLayout.LayoutParams(pTabBody.m_nWidth,pTabBody.m_nHeight);
        paramsTabBody.topMargin = pTabBody.m_nMarginHeight;
        paramsTabBody.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llTabBody.setLayoutParams(paramsTabBody);
        addView(llTabBody);


        // The back and lock buttons use no alignment rules. They are placed purely by left and top
        // margins measured from the header's top-left corner.
        UIRelativeParam pBackButton = coordinator.getAdjustedPoint(DetailCategoryUI.HEADER_BACKBUTTON_WIDTH, DetailCategoryUI.HEADER_BACKBUTTON_HEIGHT, DetailCategoryUI.HEADER_BACKBUTTON_MARGINLEFT, DetailCategoryUI.HEADER_BACKBUTTON_MARGINTOP);
        ImageButton ivBackButton = new ImageButton(context);
        ivBackButton.setId(R.id.ib_detailcategory_back);
        ivBackButton.setBackgroundResource(R.drawable.detail_back);
        RelativeLayout.LayoutParams paramsBackButton = new RelativeLayout.LayoutParams(pBackButton.m_nWidth,pBackButton.m_nHeight);
        paramsBackButton.leftMargin = pBackButton.m_nMarginWidth;
        paramsBackButton.topMargin = pBackButton.m_nMarginHeight;
        ivBackButton.setLayoutParams(paramsBackButton);
        addView(ivBackButton);

        UIRelativeParam pLockButton = coordinator.getAdjustedPoint(DetailCategoryUI.HEADER_LOCK_WIDTH, DetailCategoryUI.HEADER_LOCK_HEIGHT, DetailCategoryUI.HEADER_LOCK_MARGINLEFT, DetailCategoryUI.HEADER_LOCK_MARGINTOP);
        ImageButton ivLockButton = new ImageButton(context);
        ivLockButton.setId(R.id.ib_detailcategory_lock);
        RelativeLayout.LayoutParams paramsLockButton = new RelativeLayout.LayoutParams(pLockButton.m_nWidth,pLockButton.m_nHeight);
        paramsLockButton.leftMargin = pLockButton.m_nMarginWidth;
        paramsLockButton.topMargin = pLockButton.m_nMarginHeight;
        ivLockButton.setLayoutParams(paramsLockButton);
        // No image is set on the lock button, and it starts GONE, so it takes no space until it is
        // shown.
        ivLockButton.setVisibility(View.GONE);
        addView(ivLockButton);


        UIRelativeParam pPackageTitle = coordinator.getAdjustedPoint( DetailCategoryUI.HEADER_BANNER_TITLE_WIDTH, DetailCategoryUI.HEADER_BANNER_TITLE_HEIGHT, DetailCategoryUI.HEADER_BANNER_TITLE_MARGINLEFT, DetailCategoryUI.HEADER_BANNER_TITLE_MARGINTOP );

        TextView tvPackageTitle = new TextView(context);
        tvPackageTitle.setTextColor( Color.parseColor("#ff2e6a") );
        // Bottom-left gravity combined with a single line keeps the package title resting on the
        // bottom edge of its box instead of wrapping upward.
        tvPackageTitle.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        tvPackageTitle.setTypeface(null,Typeface.BOLD);
        tvPackageTitle.setSingleLine();
        // COMPLEX_UNIT_PX takes the value as device pixels. The size therefore comes straight from
        // the coordinator's vertical adjustment of the design value.
        tvPackageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, coordinator.getAdjustedY(DetailCategoryUI.HEADER_BANNER_TITLE_TEXT) );

        RelativeLayout.LayoutParams paramsPackageTitle = new RelativeLayout.LayoutParams(pPackageTitle.m_nWidth, pPackageTitle.m_nHeight);
        paramsPackageTitle.leftMargin = pPackageTitle.m_nMarginWidth;
        paramsPackageTitle.topMargin = pPackageTitle.m_nMarginHeight;
        tvPackageTitle.setLayoutParams(paramsPackageTitle);
        tvPackageTitle.setId(R.id.tv_detailcategory_packagetitle);
        addView(tvPackageTitle);


        UIRelativeParam pPackageOffPrice = coordinator.getAdjustedPoint( DetailCategoryUI.HEADER_BANNER_OFFPRICE_WIDTH, DetailCategoryUI.HEADER_BANNER_OFFPRICE_HEIGHT, DetailCategoryUI.HEADER_BANNER_OFFPRICE_MARGINLEFT, DetailCategoryUI.HEADER_BANNER_OFFPRICE_MARGINTOP );
        // The off-price, sale-price and gold labels follow the same pattern: absolute left and top
        // margins, vertically centred left-aligned text, and no initial text.
        TextView tvBannerOffPrice = new TextView(context);
        tvBannerOffPrice.setTextColor( Color.WHITE );
        tvBannerOffPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, coordinator.getAdjustedY(DetailCategoryUI.HEADER_BANNER_OFFPRICE_TEXT) );
        tvBannerOffPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        RelativeLayout.LayoutParams paramsPackageOffPrice = new RelativeLayout.LayoutParams(pPackageOffPrice.m_nWidth, pPackageOffPrice.m_nHeight);
        paramsPackageOffPrice.leftMargin = pPackageOffPrice.m_nMarginWidth;
        paramsPackageOffPrice.topMargin = pPackageOffPrice.m_nMarginHeight;
        tvBannerOffPrice.setLayoutParams(paramsPackageOffPrice);
        tvBannerOffPrice.setId(R.id.tv_detailcategory_packageoffprice);

        addView(tvBannerOffPrice);

        UIRelativeParam pPackageSalePrice = coordinator.getAdjustedPoint( DetailCategoryUI.HEADER_BANNER_SALEPRICE_WIDTH, DetailCategoryUI.HEADER_BANNER_SALEPRICE_HEIGHT, DetailCategoryUI.HEADER_BANNER_SALEPRICE_MARGINLEFT, DetailCategoryUI.HEADER_BANNER_SALEPRICE_MARGINTOP );
        TextView tvBannerSalePrice = new TextView(context);
        tvBannerSalePrice.setTextColor( Color.WHITE );
        tvBannerSalePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, coordinator.getAdjustedY(DetailCategoryUI.HEADER_BANNER_SALEPRICE_TEXT) );
        tvBannerSalePrice.setTypeface(null,Typeface.BOLD);
        // A black shadow with a 2-pixel radius and zero offset outlines the white bold text evenly
        // on all sides.
        tvBannerSalePrice.setShadowLayer(2, 0, 0, Color.BLACK);
        tvBannerSalePrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        RelativeLayout.LayoutParams paramsPackageSalePrice = new RelativeLayout.LayoutParams(pPackageSalePrice.m_nWidth, pPackageSalePrice.m_nHeight);
        paramsPackageSalePrice.leftMargin = pPackageSalePrice.m_nMarginWidth;
        paramsPackageSalePrice.topMargin = pPackageSalePrice.m_nMarginHeight;
        tvBannerSalePrice.setLayoutParams(paramsPackageSalePrice);
        tvBannerSalePrice.setId(R.id.tv_detailcategory_packagesaleprice);
        addView(tvBannerSalePrice);

        UIRelativeParam pPackageGold = coordinator.getAdjustedPoint( DetailCategoryUI.HEADER_BANNER_GOLD_WIDTH, DetailCategoryUI.HEADER_BANNER_GOLD_HEIGHT, DetailCategoryUI.HEADER_BANNER_GOLD_MARGINLEFT, DetailCategoryUI.HEADER_BANNER_GOLD_MARGINTOP );
        TextView tvBannerGold = new TextView(context);
        tvBannerGold.setTextColor( Color.parseColor( "#fff954" ) );
        tvBannerGold.setTextSize(TypedValue.COMPLEX_UNIT_PX, coordinator.getAdjustedY(DetailCategoryUI.HEADER_BANNER_GOLD_TEXT) );
        tvBannerGold.setTypeface(null,Typeface.BOLD);
        tvBannerGold.setShadowLayer(2, 0, 0, Color.BLACK);
        tvBannerGold.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        RelativeLayout.LayoutParams paramsPackageGold = new RelativeLayout.LayoutParams(pPackageGold.m_nWidth, pPackageGold.m_nHeight);
        paramsPackageGold.leftMargin = pPackageGold.m_nMarginWidth;
        paramsPackageGold.topMargin = pPackageGold.m_nMarginHeight;
        tvBannerGold.setLayoutParams(paramsPackageGold);
        tvBannerGold.setId(R.id.tv_detailcategory_packagegold);
        addView(tvBannerGold);


        // Must run before the education check below. disableMenuForAppBook looks up the menu
        // buttons by ID, and findViewById would return null and throw if they did not exist yet.
        createMenuVod( coordinator, context );


        // background type 1: app book
        if( m_nDetailBgType == DetailCategoryAct.TYPE_EDUCATION )
        {
            disableMenuForAppBook();
        }

    }

    /**
     * Each menu slot is a FrameLayout stacking alternative buttons in one spot, so showing one and
     * hiding the rest swaps the image in place. Here slot two ends up showing only playall_disable
     * and slot three only select_disable. The download and delete slots keep their built state.
     */
    private void disableMenuForAppBook()
    {
        findViewById( R.id.ib_detailcategory_menu_playall ).setVisibility( View.GONE );
        findViewById( R.id.ib_detailcategory_menu_playselect ).setVisibility( View.GONE );
        findViewById( R.id.ib_detailcategory_menu_playall_disable ).setVisibility( View.VISIBLE );
        findViewById( R.id.ib_detailcategory_menu_playsel_disable ).setVisibility( View.GONE );
        findViewById( R.id.ib_detailcategory_menu_selectstart ).setVisibility( View.GONE );
        findViewById( R.id.ib_detailcategory_menu_selectstop ).setVisibility( View.GONE );
        findViewById( R.id.ib_detailcategory_menu_select_disable ).setVisibility( View.VISIBLE );
    }

    /**
     * Lays out four slots of the same adjusted size at the same top margin, in a row from left to
     * right. Each slot is a FrameLayout holding a visible default button plus alternates that
     * start GONE. Every button uses paramsMenu, which makes it fill its slot.
     */
    private void createMenuVod(UICoordinator coordinator, Context context )
    {
        RelativeLayout.LayoutParams paramsMenu = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        UIRelativeParam pMenu = coordinator.getAdjustedPoint(DetailCategoryUI.HEADER_MENU_VOD_WIDTH, DetailCategoryUI.HEADER_MENU_VOD_HEIGHT, DetailCategoryUI.HEADER_MENU_VOD_MARGINLEFT, DetailCategoryUI.HEADER_MENU_VOD_MARGINTOP);

        RelativeLayout.LayoutParams paramsMenuSlot = null;
        // nLeftMargin starts at the first slot's adjusted left margin. Before each later slot it
        // advances by one slot width plus the adjusted gap. For example, a start of 40, a width of
        // 100 and a gap of 10 give left margins of 40, 150, 260 and 370.
        int nLeftMargin = pMenu.m_nMarginWidth;

        FrameLayout flMenuSlot1 = new FrameLayout(context);
        paramsMenuSlot = new RelativeLayout.LayoutParams(pMenu.m_nWidth, pMenu.m_nHeight);
        paramsMenuSlot.topMargin = pMenu.m_nMarginHeight;
        paramsMenuSlot.leftMargin = nLeftMargin;
        flMenuSlot1.setLayoutParams(paramsMenuSlot);
        // Within every slot, only the first button added is visible at first. Later buttons are
        // drawn over it in the same frame, but stay GONE until their visibility is switched.
        ImageButton ibMenu = null;

        ibMenu = new ImageButton(context);
        ibMenu.setLayoutParams(paramsMenu);
        ibMenu.setId(R.id.ib_detailcategory_menu_downloadall);
        ibMenu.setBackgroundResource(R.drawable.detail_menu_downallstart);
        flMenuSlot1.addView(ibMenu);

        ibMenu = new ImageButton(context);
        ibMenu.setLayoutParams(paramsMenu);
        ibMenu.setId(R.id.ib_detailcategory_menu_downloadallstop);
        ibMenu.setBackgroundResource(R.drawable.detail_menu_downstop);
        ibMenu.setVisibility(View.GONE);
        flMenuSlot1.addView(ibMenu);

        ibMenu = new ImageButton(context);
        ibMenu.setLayoutParams(paramsMenu);
        ibMenu.setId(R.id.ib_detailcategory_menu_downloadall_disable);
        ibMenu.setBackgroundResource(R.drawable.sub_alldown_bt_d);
        ibMenu.setVisibility(View.GONE);
        flMenuSlot1.addView(ibMenu);

        // The slot, not its buttons, carries the position in the header. The buttons only fill the
        // slot.
        addView(flMenuSlot1);


        // The same step is repeated before slots three and four, so changing the gap constant
        // shifts every slot after the first.
        nLeftMargin += ( pMenu.m_nWidth + coordinator.getAdjustedX(DetailCategoryUI.HEADER_MENU_VOD_NEXT_MARGIN_LEFT) );

        FrameLayout flMenuSlot2 = new FrameLayout(context);
        paramsMenuSlot = new RelativeLayout.LayoutParams(pMenu.m_nWidth, pMenu.m_nHeight);
        paramsMenuSlot.topMargin = pMenu.m_nMarginHeight;
        paramsMenuSlot.leftMargin = nLeftMargin;
        flMenuSlot2.setLayoutParams(paramsMenuSlot);
        ImageButton ibMenu2 = null;

        ibMenu2 = new ImageButton(context);
        ibMenu2.setLayoutParams(paramsMenu);
        // Slot two has four states: play all (shown), play selected, and a disabled image for
        // each. disableMenuForAppBook relies on these IDs.
        ibMenu2.setId(R.id.ib_detailcategory_menu_playall);
        ibMenu2.setBackgroundResource(R.drawable.detail_menu_playall);
        flMenuSlot2.addView(ibMenu2);

        ibMenu2 = new ImageButton(context);
        ibMenu2.setLayoutParams(paramsMenu);
        ibMenu2.setId(R.id.ib_detailcategory_menu_playselect);
        ibMenu2.setBackgroundResource(R.drawable.detail_menu_playselect);
        ibMenu2.setVisibility(View.GONE);
        flMenuSlot2.addView(ibMenu2);

        ibMenu2 = new ImageButton(context);
        ibMenu2.setLayoutParams(paramsMenu);
        ibMenu2.setId(R.id.ib_detailcategory_menu_playall_disable);
        ibMenu2.setBackgroundResource(R.drawable.sub_allplay_bt_d);
        ibMenu2.setVisibility(View.GONE);
        flMenuSlot2.addView(ibMenu2);

        ibMenu2 = new ImageButton(context);
        ibMenu2.setLayoutParams(paramsMenu);
        ibMenu2.setId(R.id.ib_detailcategory_menu_playsel_disable);
        ibMenu2.setBackgroundResource(R.drawable.sub_selplay_bt_d);
        ibMenu2.setVisibility(View.GONE);
        flMenuSlot2.addView(ibMenu2);

        addView(flMenuSlot2);


        nLeftMargin += ( pMenu.m_nWidth + coordinator.getAdjustedX(DetailCategoryUI.HEADER_MENU_VOD_NEXT_MARGIN_LEFT) );

        FrameLayout flMenuSlot3 = new FrameLayout(context);
        paramsMenuSlot = new RelativeLayout.LayoutParams(pMenu.m_nWidth, pMenu.m_nHeight);
        paramsMenuSlot.topMargin = pMenu.m_nMarginHeight;
        paramsMenuSlot.leftMargin = nLeftMargin;
        flMenuSlot3.setLayoutParams(paramsMenuSlot);
        ImageButton ibMenu3 = null;

        ibMenu3 = new ImageButton(context);
        ibMenu3.setLayoutParams(paramsMenu);
        // Slot three toggles between select start and select stop, with a disabled image as its
        // third state.
        ibMenu3.setId(R.id.ib_detailcategory_menu_selectstart);
        ibMenu3.setBackgroundResource(R.drawable.detail_menu_selectstart);
        flMenuSlot3.addView(ibMenu3);

        ibMenu3 = new ImageButton(context);
        ibMenu3.setLayoutParams(paramsMenu);
        ibMenu3.setId(R.id.ib_detailcategory_menu_selectstop);
        ibMenu3.setBackgroundResource(R.drawable.detail_menu_selectstop);
        ibMenu3.setVisibility(View.GONE);
        flMenuSlot3.addView(ibMenu3);

        ibMenu3 = new ImageButton(context);
        ibMenu3.setLayoutParams(paramsMenu);
        ibMenu3.setId(R.id.ib_detailcategory_menu_select_disable);
        ibMenu3.setBackgroundResource(R.drawable.sub_select_bt_d);
        ibMenu3.setVisibility(View.GONE);
        flMenuSlot3.addView(ibMenu3);

        addView(flMenuSlot3);


        nLeftMargin += ( pMenu.m_nWidth + coordinator.getAdjustedX(DetailCategoryUI.HEADER_MENU_VOD_NEXT_MARGIN_LEFT) );

        FrameLayout flMenuSlot4 = new FrameLayout(context);
        paramsMenuSlot = new RelativeLayout.LayoutParams(pMenu.m_nWidth, pMenu.m_nHeight);
        paramsMenuSlot.topMargin = pMenu.m_nMarginHeight;
        paramsMenuSlot.leftMargin = nLeftMargin;
        flMenuSlot4.setLayoutParams(paramsMenuSlot);
        ImageButton ibMenu4 = null;

        ibMenu4 = new ImageButton(context);
        ibMenu4.setLayoutParams(paramsMenu);
        // Slot four holds the delete toggle: delete start (shown), delete stop, and a disabled
        // image.
        ibMenu4.setId(R.id.ib_detailcategory_menu_deletestart);
        ibMenu4.setBackgroundResource(R.drawable.detail_menu_deletestart);
        flMenuSlot4.addView(ibMenu4);

        ibMenu4 = new ImageButton(context);
        ibMenu4.setLayoutParams(paramsMenu);
        ibMenu4.setId(R.id.ib_detailcategory_menu_deletestop);
        ibMenu4.setBackgroundResource(R.drawable.detail_menu_deletestop);
        ibMenu4.setVisibility(View.GONE);
        flMenuSlot4.addView(ibMenu4);

        ibMenu4 = new ImageButton(context);
        ibMenu4.setLayoutParams(paramsMenu);
        ibMenu4.setId(R.id.ib_detailcategory_menu_delete_disable);
        ibMenu4.setBackgroundResource(R.drawable.sub_delete_bt_d);
        ibMenu4.setVisibility(View.GONE);
        flMenuSlot4.addView(ibMenu4);

        addView(flMenuSlot4);
    }
}
