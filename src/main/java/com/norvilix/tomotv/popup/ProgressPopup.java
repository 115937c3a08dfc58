/*
 * A non-cancelable dialog that shows only a spinning progress bar on a transparent, untitled
 * window. Every constructor stores the context and runs init(). show() and dismiss() are guarded
 * so that repeated or late calls do nothing.
 */
package com.norvilix.tomotv.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.norvilix.tomotv.util.MyLog;

public class ProgressPopup extends Dialog {
    /**
     * Kept so that dismiss() can check whether the hosting Activity's window still exists.
     */
    Context context;

    public ProgressPopup(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    protected ProgressPopup(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    public ProgressPopup(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public void init() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(new ProgressBar(context));
        // Back presses and outside touches do not close it; only dismiss() does.
        setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void show() {
        try {
            // Skipping when already showing stops a second call from showing it twice. Exceptions,
            // such as showing over a finished Activity, are logged instead of thrown.
            if (!isShowing()) {
                super.show();
            }
        } catch (Exception e) {
            MyLog.e(getClass(), "" + e.toString());
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only when the dialog is showing, the context is an Activity and that
        // Activity's decor view exists. With any other context, such as an application context,
        // this method never closes it.
        if (isShowing() && context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            if (window != null && window.peekDecorView() != null) {
                super.dismiss();
            }
        }
    }
}
