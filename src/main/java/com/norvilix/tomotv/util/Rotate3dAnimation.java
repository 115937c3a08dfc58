package com.norvilix.tomotv.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical axis through (centerX, centerY) from fromDegrees to toDegrees,
 * in perspective. depthZ pushes the view away from the viewer: it goes from 0 to depthZ when
 * reverse is true, and from depthZ back to 0 otherwise.
 */
public class Rotate3dAnimation extends Animation {
	private final float m_fFromDegrees;
	private final float m_fToDegrees;
	private final float m_fCenterX;
	private final float m_fCenterY;
	private final float m_fDepthZ;
	private final boolean m_bReverse;
	private Camera m_Camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverse) {
		m_fFromDegrees = fromDegrees;
		m_fToDegrees = toDegrees;
		m_fCenterX = centerX;
		m_fCenterY = centerY;
		m_fDepthZ = depthZ;
		m_bReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, and the framework calls initialize before
		// applyTransformation.
		m_Camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float fDegrees = m_fFromDegrees + (m_fToDegrees - m_fFromDegrees) * interpolatedTime;
		// For example, with reverse set and depthZ 300, the depth is 150 at time 0.5 and 300 at
		// the end.
		float fDepth = m_bReverse ? m_fDepthZ * interpolatedTime : m_fDepthZ * (1.0f - interpolatedTime);

		Matrix matrix = t.getMatrix();
		// save and restore undo each frame's translate and rotate, so they do not pile up across
		// frames.
		m_Camera.save();
		m_Camera.translate(0.0f, 0.0f, fDepth);
		m_Camera.rotateY(fDegrees);
		m_Camera.getMatrix(matrix);
		m_Camera.restore();

		// Rotate around the given centre instead of the view's top-left corner.
		matrix.preTranslate(-m_fCenterX, -m_fCenterY);
		matrix.postTranslate(m_fCenterX, m_fCenterY);
	}
}
