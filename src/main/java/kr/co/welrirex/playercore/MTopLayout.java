package kr.co.welrirex.playercore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Absolute layout: every child sits at its LayoutParams x, y (pixels from this view's top left,
 * inside the padding) with its measured size. android.os.ViewLayout positions views in it.
 */
public class MTopLayout extends ViewGroup {

	public MTopLayout(Context context) {
		super(context);
	}

	public MTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Wraps the children's far right and bottom edges unless the size is given. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are offered this view's specs minus its padding. Their x and y offsets are not
		// taken off that space.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int nMaxRight = 0;
		int nMaxBottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no space and are not laid out. INVISIBLE ones still count.
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			nMaxRight = Math.max(nMaxRight, lp.x + child.getMeasuredWidth());
			nMaxBottom = Math.max(nMaxBottom, lp.y + child.getMeasuredHeight());
		}
		// Example: a child at x 100 with width 200 and 10 px of padding on each side gives a
		// wanted width of 320.
		nMaxRight += getPaddingLeft() + getPaddingRight();
		nMaxBottom += getPaddingTop() + getPaddingBottom();
		nMaxRight = Math.max(nMaxRight, getSuggestedMinimumWidth());
		nMaxBottom = Math.max(nMaxBottom, getSuggestedMinimumHeight());

		// An EXACTLY size is kept as given, and an AT_MOST limit caps the wanted size.
		setMeasuredDimension(resolveSize(nMaxRight, widthMeasureSpec),
				resolveSize(nMaxBottom, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The cast holds because checkLayoutParams rejects other types, and addView then
			// converts them through generateLayoutParams.
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int nLeft = getPaddingLeft() + lp.x;
			int nTop = getPaddingTop() + lp.y;
			child.layout(nLeft, nTop, nLeft + child.getMeasuredWidth(), nTop + child.getMeasuredHeight());
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without params wrap their content and sit at the top left.
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/** Size plus the child's position in pixels. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int x;
		public int y;

		public LayoutParams(int width, int height, int x, int y) {
			super(width, height);
			this.x = x;
			this.y = y;
		}

		/** From XML: layout_width and layout_height; the position starts at 0, 0. */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		/** Keeps the position when the source is also an MTopLayout.LayoutParams. */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			// Params of any other type keep their size, but the position starts at 0, 0.
			if (source instanceof LayoutParams) {
				x = ((LayoutParams) source).x;
				y = ((LayoutParams) source).y;
			}
		}
	}
}
