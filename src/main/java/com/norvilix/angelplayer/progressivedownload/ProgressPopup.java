/*
 * A non-cancelable, untitled dialog with a transparent window, showing a spinner above a
 * "Buffering..." caption. Every constructor builds it in code through init(). show() calls the
 * base show only when the dialog is not already showing, and it swallows any exception. dismiss()
 * acts only when the dialog is showing and its context is an Activity whose window still has a
 * decor view; otherwise the call does nothing.
 */
package com.norvilix.angelplayer.progressivedownload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvilix.angelplayer.R;

public class ProgressPopup extends Dialog 
{

	/**
	 * Used to build the views, and checked by dismiss() to see whether it is an Activity.
	 */
	Context context;
	
	public ProgressPopup(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}

	protected ProgressPopup(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init();
	}

	public ProgressPopup(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void init(){
		// Window features must be requested before setContentView, which is called later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(lp);
		
		ProgressBar bar = new ProgressBar(context);
		root.addView(bar);
		
		TextView tv = new TextView(context);
		tv.setText("Buffering...");
		tv.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.progressive_caption_padding_top), 0, 0);
		root.addView(tv);

		setContentView(root);
		// Back presses and outside touches do not cancel the dialog, so a listener set through
		// setCancelListener runs only on an explicit cancel().
		setCancelable(false);
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void show() {
		try {
			if(!isShowing()){
			  super.show(); 
			}
		}catch(Exception e){
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			if(context != null && context instanceof Activity){
				Activity act = (Activity)context;
				Window window = act.getWindow();
				if(window !=null && window.peekDecorView() != null){
					super.dismiss();
				}
			}
		}
	}
	
	public void setCancelListener(DialogInterface.OnCancelListener listener){
		setOnCancelListener(listener);
	}
}
