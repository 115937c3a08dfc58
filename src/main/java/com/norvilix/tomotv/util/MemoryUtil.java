/*
 * Frees bitmap memory held by views. recycleDrawable recycles the Bitmap behind a BitmapDrawable,
 * and recycleView applies it to one view's image and background. recursiveRecycle walks a whole
 * view tree, clearing backgrounds and images and detaching children. A recycled bitmap can no
 * longer be drawn, so these calls fit only views that will not be shown again.
 */
package com.norvilix.tomotv.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class MemoryUtil {

	// Call to initiate clean up process
	public static void recycleView(View view) {
		if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			Drawable drawableImage = iv.getDrawable();
			MyLog.e(MemoryUtil.class, "Recyle ImageView Id" + iv.getId());
			recycleDrawable(drawableImage);
			iv.setImageDrawable(null);
		}

		// The background's bitmap is recycled, but unlike in recursiveRecycle the drawable stays
		// attached to the view.
		Drawable drawableRoot = view.getBackground();
		if (drawableRoot != null) {
			MyLog.e(MemoryUtil.class, "Recyle ViewGroup Id" + view.getId());

			recycleDrawable(drawableRoot);

		}
	}

	public static void recursiveRecycle(View root) {
		if (root != null) {
			Drawable drawableRoot = root.getBackground();
			if (drawableRoot != null) {
				MyLog.e(MemoryUtil.class, "Recyle ViewGroup Id" + root.getId());

				recycleDrawable(drawableRoot);

			}
			root.setBackgroundDrawable(null);

			if (root instanceof ViewGroup) {

				ViewGroup group = (ViewGroup) root;

				// Children are recycled before the group is emptied. AdapterView is left out of
				// removeAllViews because that call throws UnsupportedOperationException there.
				for (int i = 0; i < group.getChildCount(); i++) {
					recursiveRecycle(group.getChildAt(i));
				}

				if (!(root instanceof AdapterView<?>)) {
					group.removeAllViews();
				}
			}

			if (root instanceof ImageView) {
				ImageView iv = (ImageView) root;
				Drawable drawableImage = iv.getDrawable();
				MyLog.e(MemoryUtil.class, "Recyle ImageView Id" + iv.getId());
				recycleDrawable(drawableImage);
				iv.setImageDrawable(null);
			}
		}
	}

	// Cleans up bitmap
	public static void recycleDrawable(Drawable drawable) {
		// Only BitmapDrawable is handled; null and other drawable types are ignored. Any other
		// view that shares the same Bitmap loses it as well.
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null) {
					bitmap.recycle();
					MyLog.e("MemoryUtil Recyle ViewId", "Recycle Finished");
				}
			}
		}
	}
}
