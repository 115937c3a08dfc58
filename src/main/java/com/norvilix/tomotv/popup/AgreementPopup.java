package com.norvilix.tomotv.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog that shows the user agreement (a web page) and asks the user to agree or not. The
 * answer goes to the listener after the dialog is dismissed; the back key counts as "do not
 * agree". The views are built in code.
 */
public class AgreementPopup extends Dialog {

	/**
	 * Receives the user's answer.
	 */
	public interface OnAgreementListener {
		void onAgree();

		void onDisagree();
	}

	private static final String TITLE = "Terms of Use";
	private static final String BUTTON_AGREE = "Agree";
	private static final String BUTTON_DISAGREE = "Do not agree";

	private final OnAgreementListener m_Listener;
	private WebView m_WebView;

	/**
	 * @param strAgreementUrl page with the agreement text
	 * @param listener receives the answer; may be null
	 */
	public AgreementPopup(Context context, String strAgreementUrl, OnAgreementListener listener) {
		super(context);
		m_Listener = listener;
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createContentView(context, strAgreementUrl));
		// A stray tap outside can't close the dialog. The back key still can, and it then reports
		// disagree through the cancel listener.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(android.content.DialogInterface dialog) {
				// Only cancel (the back key) reaches this listener. The buttons call dismiss,
				// which skips it, so the listener gets one answer per dialog.
				if (m_Listener != null) {
					m_Listener.onDisagree();
				}
			}
		});

		// 80% of the screen in both directions.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Must follow setContentView. For example, a 1920x1080 screen gives a 1536x864 dialog.
		getWindow().setLayout((int) (dm.widthPixels * 0.8f), (int) (dm.heightPixels * 0.8f));
	}

	private View createContentView(Context context, String strAgreementUrl) {
		int nPad = dp(context, 12);

		LinearLayout llRoot = new LinearLayout(context);
		llRoot.setOrientation(LinearLayout.VERTICAL);
		llRoot.setBackgroundColor(Color.WHITE);
		llRoot.setPadding(nPad, nPad, nPad, nPad);

		TextView tvTitle = new TextView(context);
		tvTitle.setText(TITLE);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tvTitle.setGravity(Gravity.CENTER);
		llRoot.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The agreement text takes all the height the title and buttons leave.
		m_WebView = new WebView(context);
		// With a client set, links tapped in the agreement open in this WebView and not in a
		// browser.
		m_WebView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 gives the WebView all the height the title and buttons leave.
		LinearLayout.LayoutParams paramWeb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		paramWeb.topMargin = nPad;
		paramWeb.bottomMargin = nPad;
		llRoot.addView(m_WebView, paramWeb);
		// With a null URL the page stays blank, but both buttons still work.
		if (strAgreementUrl != null) {
			m_WebView.loadUrl(strAgreementUrl);
		}

		LinearLayout llButtons = new LinearLayout(context);
		llButtons.setOrientation(LinearLayout.HORIZONTAL);
		llRoot.addView(llButtons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btnDisagree = new Button(context);
		btnDisagree.setText(BUTTON_DISAGREE);
		btnDisagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener can open
				// another screen without this dialog still showing.
				dismiss();
				if (m_Listener != null) {
					m_Listener.onDisagree();
				}
			}
		});
		// Width 0 with weight 1 on both buttons splits the row into equal halves.
		llButtons.addView(btnDisagree, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		Button btnAgree = new Button(context);
		btnAgree.setText(BUTTON_AGREE);
		btnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (m_Listener != null) {
					m_Listener.onAgree();
				}
			}
		});
		llButtons.addView(btnAgree, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		return llRoot;
	}

	@Override
	public void dismiss() {
		if (m_WebView != null) {
			// Stops the page from loading on after the dialog is gone.
			m_WebView.stopLoading();
		}
		super.dismiss();
	}

	private static int dp(Context context, float fDp) {
		// Adding 0.5 rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, which becomes
		// 32.
		return (int) (fDp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
