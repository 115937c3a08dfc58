package com.norvilix.angelplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading cover of the player (R.id.progressiveloading in the angelplayer layout): a spinning
 * progress over a dimmed screen while a progressive download buffers. It starts hidden, because
 * only the progressive play types ever show it and onPrepared hides it.
 */
public class LoadingLayout extends FrameLayout {
	private static final int COLOR_DIM = Color.argb(0x80, 0, 0, 0);

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(COLOR_DIM);
		// The large system spinner, indeterminate, so it never shows a share done.
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		progress.setIndeterminate(true);
		addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		setVisibility(GONE);
	}

	public void showLoading() {
		setVisibility(VISIBLE);
		// Raised above its siblings so it covers the views laid out after it in the player layout.
		bringToFront();
	}

	public void hidingLoading() {
		setVisibility(GONE);
	}
}
