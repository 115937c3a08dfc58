/*
 * Builds a list item holding one background ImageView that spans the full width and is childHeight
 * pixels tall, which can differ from the item's own nHeight. setBg later sets that view's
 * background drawable by resource ID.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ListItemTail extends ListItem {
    private ImageView ivBg = null;

    public ListItemTail(Context context, int nWidth, int nHeight, int childHeight, int nDetailBgType) {
        super(context, nWidth, nHeight);

        ivBg = new ImageView(context);

        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childHeight);
        ivBg.setLayoutParams(paramsTitle);
        addView(ivBg);
    }

    /**
     * ivBg is created in the constructor, so it is non-null whenever this is called.
     */
    public void setBg(int resource) {
        ivBg.setBackgroundResource(resource);
    }
}
