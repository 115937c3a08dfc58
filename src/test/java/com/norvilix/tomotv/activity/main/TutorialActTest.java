/*
 * Starts TutorialAct through Host and checks that its pager has five pages. On each page, only the
 * matching indicator dot shows the selected drawable, and one swipe per page leaves the pager on
 * the last page. The test then finds the start button by its background drawable and clicks it. It
 * checks that the activity leaves Host's list and that the tutorial-finished preference has turned
 * true.
 */
package com.norvilix.tomotv.activity.main;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tutorial, started as the system starts a requested screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TutorialActTest {

	/**
	 * Indicator ids in page order: DOTS[i] must be selected exactly when page i is shown.
	 */
	private static final int[] DOTS = { R.id.iv_tutorial_indicator1, R.id.iv_tutorial_indicator2, R.id.iv_tutorial_indicator3,
			R.id.iv_tutorial_indicator4, R.id.iv_tutorial_indicator5 };

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * view whose background came from resId, or null if there is none.
	 */
	private static View withBackground(View v, int resId) {
		if (v.getBackground() != null && MainActJobsTest.res(v) == resId)
			return v;
		// A view that is not a ViewGroup gives zero iterations, so leaves end the search here.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withBackground(((ViewGroup) v).getChildAt(i), resId);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void fivePagesAndTheLastOnesStartButtonEndsIt() {
		Host host = new Host();
		TutorialAct tutorial = (TutorialAct) host.start(new Intent(RuntimeEnvironment.getApplication(), TutorialAct.class));
		ViewPager pager = tutorial.findViewById(R.id.vp_tutorial_pager);
		assertEquals(5, pager.getAdapter().getCount());
		for (int page = 0; page < 5; page++) {
			for (int i = 0; i < DOTS.length; i++)
				assertEquals(i == page ? R.drawable.tutorial_number_s : R.drawable.tutorial_number_n,
						MainActJobsTest.res(tutorial.findViewById(DOTS[i])));
			// On the fifth pass this swipe goes past page 4, so the pager stays at 4, as checked
			// after the loop.
			MainActJobsTest.swipe(host, pager, -0.8f); // past the last page: stays there
			// Lets the page change settle before the next pass reads the dots.
			MainActJobsTest.frames(host, 400);
		}
		assertEquals(4, pager.getCurrentItem());
		SharedPref pref = new SharedPref(tutorial);
		// False before the click, so the true value checked later can only come from the start
		// button.
		assertFalse(pref.getBooleanPref("pref_tutorial_finish", false));
		View start = withBackground(pager, R.drawable.tutorial_start);
		assertNotNull("the last page's start button", start);
		start.performClick();
		assertTrue(host.runUntil(() -> !host.m_arrActivities.contains(tutorial), 5000));
		assertTrue("the tutorial is marked done", pref.getBooleanPref("pref_tutorial_finish", false));
	}
}
