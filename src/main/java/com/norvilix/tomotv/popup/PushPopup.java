/*
 * Shows a push message in an untitled, transparent dialog with a title, a body, and ok and cancel
 * buttons. Each setter returns this, so calls chain after construction, as in new
 * PushPopup(ctx).setTitle(t).setMessage(m).show().
 */
package com.norvilix.tomotv.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;

public class PushPopup extends Dialog {
	public PushPopup(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.popup_push);
	}

	/**
	 * Takes a String, so this overload sits beside Dialog.setTitle(CharSequence) and writes to the
	 * layout's text view, not the window title.
	 */
	public PushPopup setTitle(String strTitle) {
		TextView tvTitle = ((TextView) findViewById(R.id.tv_pushpopup_title));
		tvTitle.setText(strTitle);
		return this;
	}

	public PushPopup setMessage(String strBody) {
		TextView tvTitle = ((TextView) findViewById(R.id.tv_pushpopup_body));
		tvTitle.setText(strBody);
		return this;
	}

	/**
	 * Neither button closes the dialog on its own; the given listener must call dismiss() if the
	 * popup should close.
	 */
	public PushPopup setOkClickListener(View.OnClickListener listnerOk) {
		findViewById(R.id.btn_pushpopup_ok).setOnClickListener(listnerOk);
		return this;
	}

	public PushPopup setCancelClickListener(View.OnClickListener listnerCancel) {
		findViewById(R.id.btn_pushpopup_cancel).setOnClickListener(
				listnerCancel);
		return this;
	}
}
