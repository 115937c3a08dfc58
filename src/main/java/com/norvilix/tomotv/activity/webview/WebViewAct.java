/*
 * Reads the page URL from the launching intent and finishes at once when it is missing or empty.
 * Otherwise it builds a full-screen FrameLayout in code that holds a WebView and a centered
 * spinner, then loads the URL. PageClient shows the spinner while a page loads and sends links
 * with schemes other than http or https to other apps. The Back key steps through the page history
 * before it closes the screen, and onDestroy stops, detaches and destroys the WebView.
 */
package com.norvilix.tomotv.activity.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvilix.tomotv.IntentKey;
import com.norvilix.tomotv.util.MyLog;

/**
 * Shows the web page whose URL comes in the WEBVIEW_URL extra (FAQ, user agreement, flat-rate
 * info). The views are built in code. Back goes back in the page history first, then closes.
 */
public class WebViewAct extends Activity {

	private WebView m_WebView;
	private ProgressBar m_ProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String strUrl = getIntent().getStringExtra(IntentKey.WEBVIEW_URL);
		// Page kind, optional: 1 for the FAQ, 2 for the user agreement; only logged.
		int nType = getIntent().getIntExtra(IntentKey.WEBVIEW_TYPE, 0);
		MyLog.e(getClass(), "type:" + nType + " url:" + strUrl);
		// When this returns early no view is built and m_WebView stays null, which is why
		// onKeyDown and onDestroy both check it for null.
		if (strUrl == null || strUrl.length() == 0) {
			MyLog.e(getClass(), "No URL to show.");
			finish();
			return;
		}

		FrameLayout flRoot = new FrameLayout(this);
		flRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		m_WebView = new WebView(this);
		m_WebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		WebSettings settings = m_WebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Overview mode together with the wide viewport zooms out, so a page laid out wider than
		// the screen fits the screen's width.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(false);
		m_WebView.setWebViewClient(new PageClient());
		flRoot.addView(m_WebView);

		// Spinner in the middle while a page loads.
		m_ProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams paramProgress = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramProgress.gravity = Gravity.CENTER;
		m_ProgressBar.setLayoutParams(paramProgress);
		// Hidden until PageClient.onPageStarted shows it; onPageFinished hides it again.
		m_ProgressBar.setVisibility(View.GONE);
		flRoot.addView(m_ProgressBar);

		setContentView(flRoot);

		m_WebView.loadUrl(strUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, Back goes back one page and the key is consumed; with no
		// history the default handling runs and the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && m_WebView != null && m_WebView.canGoBack()) {
			m_WebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (m_WebView != null) {
			m_WebView.stopLoading();
			// The WebView is taken out of its parent before destroy(), and the field is cleared so
			// that no later call reaches the destroyed view.
			if (m_WebView.getParent() instanceof ViewGroup) {
				((ViewGroup) m_WebView.getParent()).removeView(m_WebView);
			}
			m_WebView.destroy();
			m_WebView = null;
		}
		super.onDestroy();
	}

	/**
	 * Keeps http(s) pages inside this WebView; other schemes (mailto:, market:, tel:, ...) are
	 * handed to the app that handles them.
	 */
	private class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String strScheme = uri.getScheme();
			// Returning false lets the WebView load the page itself. For example, a "mailto:" link
			// has the scheme "mailto", so it goes on to startActivity.
			if ("http".equalsIgnoreCase(strScheme) || "https".equalsIgnoreCase(strScheme)) {
				return false;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				MyLog.e(WebViewAct.this, "No app for " + url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (m_ProgressBar != null) {
				m_ProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (m_ProgressBar != null) {
				m_ProgressBar.setVisibility(View.GONE);
			}
		}
	}
}
