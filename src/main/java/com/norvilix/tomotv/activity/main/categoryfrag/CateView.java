/*
 * Builds a full-size tile whose one image child shows a category thumbnail. The picture is either
 * loaded from a URL through the app's image loader or set directly from a drawable. The image
 * view's tag carries the URL so callers can read it back later. Badge images can be layered on top
 * and land in the tile's top-left corner.
 */
package com.norvilix.tomotv.activity.main.categoryfrag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.activity.main.MainUI;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class CateView extends RelativeLayout {
    private ImageView                 mThumbnail;
    private UICoordinator             m_Coordinator;

    public CateView(Context context) {
        super(context);
        init(context);
    }

    public CateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context context) {
        
        // Kept so addBadge can convert the badge's design size into screen pixels.
        m_Coordinator = App.getCoodinator(context, 4);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
        
        mThumbnail = new ImageView(context);
        // FIT_XY stretches the thumbnail to fill the tile exactly and ignores its aspect ratio.
        mThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams paramsWallBg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mThumbnail.setLayoutParams(paramsWallBg);
        addView(mThumbnail);
    }
    /**
     * Stores the URL in the image's tag before handing off to the image loader, so getThumbnailUrl
     * returns it even while the picture is still loading.
     */
    public void setThumbnail(String url) {
        mThumbnail.setTag(url);
        App.getImageLoader(getContext()).displayImage(url, mThumbnail);
    }
    /**
     * Leaves the tag untouched, so a URL stored earlier is still reported by getThumbnailUrl.
     * Passing null clears the picture.
     */
    public void setThumbnail(Drawable drawable) {    	
        mThumbnail.setImageDrawable(drawable);
    }
    /**
     * For a bitmap already decoded from the disk cache: it records the URL for later lookups
     * without fetching anything.
     */
    public void setThumbnail(String url, Drawable drawable) {
        mThumbnail.setTag(url);
        mThumbnail.setImageDrawable(drawable);
    }
    /**
     * Returns null until one of the URL-taking setters has been called.
     */
    public String getThumbnailUrl() {
        return (String) mThumbnail.getTag();
    }
    /**
     * Each call adds one more image view, sized by the coordinator and placed at the top-left by
     * RelativeLayout defaults. BEST, HOT, NEW and PURCHASE each pick a drawable. Null, empty or
     * any other value still adds a view, just with no background.
     */
    public void addBadge(String badgeType) {
        UIRelativeParam pWallBg = m_Coordinator.getAdjustedPoint(MainUI.BADGE_WIDTH, MainUI.BADGE_HEIGHT, 0, 0);
        ImageView ivWallBg = new ImageView(getContext());
        RelativeLayout.LayoutParams paramsWallBg = new RelativeLayout.LayoutParams(pWallBg.m_nWidth, pWallBg.m_nHeight);
        ivWallBg.setLayoutParams(paramsWallBg);

        if(badgeType != null && !badgeType.equals("")) {
            if(badgeType.equals("BEST")) {
                ivWallBg.setBackgroundResource(R.drawable.main_best);
            }
            else if(badgeType.equals("HOT")) {
                ivWallBg.setBackgroundResource(R.drawable.main_hot);
            }
            else if(badgeType.equals("NEW")) {
                ivWallBg.setBackgroundResource(R.drawable.main_new);
            }
            else if(badgeType.equals("PURCHASE")) {
                ivWallBg.setBackgroundResource(R.drawable.main_my);
            }
        }

        addView(ivWallBg);
    }
}
