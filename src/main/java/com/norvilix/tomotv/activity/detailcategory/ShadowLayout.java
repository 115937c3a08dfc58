package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft drop shadow under each visible child before drawing the
 * children. The shadow's reach is added to the layout's padding so the shadow is not clipped.
 */
public class ShadowLayout extends FrameLayout {

	/** Shadow blur radius and downward offset, in dp. */
	private static final float SHADOW_RADIUS_DP = 6.0f;
	private static final float SHADOW_OFFSET_Y_DP = 2.0f;
	/**
	 * An alpha of 0x66 is 102 of 255, which is black at about 40% opacity.
	 */
	private static final int SHADOW_COLOR = Color.argb(0x66, 0, 0, 0);

	private final Paint m_ShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF m_rtChild = new RectF();

	public ShadowLayout(Context context) {
		super(context);
		init(context);
	}

	public ShadowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float fDensity = context.getResources().getDisplayMetrics().density;
		float fRadius = SHADOW_RADIUS_DP * fDensity;
		float fOffsetY = SHADOW_OFFSET_Y_DP * fDensity;

		// The filled rect is hidden by the child drawn over it; only the blurred, offset shadow
		// around it stays visible.
		m_ShadowPaint.setStyle(Paint.Style.FILL);
		m_ShadowPaint.setColor(SHADOW_COLOR);
		// The offset is only downward (dy), so the shadow reaches further below the child than on
		// its other sides.
		m_ShadowPaint.setShadowLayer(fRadius, 0, fOffsetY, SHADOW_COLOR);

		// Before API 28 a shadow layer on shapes is only drawn in software.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			// The software layer applies to the whole layout, not only to the shadow.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Example: at density 2 the radius is 12 px and the offset is 4 px. Padding grows by 12 px
		// on the left, top and right, and by 16 px at the bottom, on top of any padding already
		// set.
		int nPad = (int) Math.ceil(fRadius);
		setPadding(getPaddingLeft() + nPad, getPaddingTop() + nPad, getPaddingRight() + nPad,
				getPaddingBottom() + nPad + (int) Math.ceil(fOffsetY));
		// This lets the shadow drawn into the padding area show.
		setClipToPadding(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Hidden or zero-size children cast no shadow.
			if (child.getVisibility() != View.VISIBLE || child.getWidth() == 0 || child.getHeight() == 0) {
				continue;
			}
			// Translation is included so that the shadow follows a moved child. Scale and rotation
			// are not applied.
			m_rtChild.set(child.getLeft() + child.getTranslationX(),
					child.getTop() + child.getTranslationY(),
					child.getRight() + child.getTranslationX(),
					child.getBottom() + child.getTranslationY());
			canvas.drawRect(m_rtChild, m_ShadowPaint);
		}
		// Children are drawn after their shadows so each child covers its filled rect.
		super.dispatchDraw(canvas);
	}
}
