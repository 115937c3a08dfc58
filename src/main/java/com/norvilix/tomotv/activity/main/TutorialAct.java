/*
 * Shows a five-page swipeable tutorial: a ViewPager gets TutorialFlag pages from the inner
 * adapter, and each page change moves the highlighted dot in the TutorialItemAreaView overlay.
 * While the activity is in the foreground, the window is kept on and the shared background music
 * is resumed. On pause the keep-on flag is cleared and the music is paused. Destroying the
 * activity saves completion in shared preferences and sets App.m_bIsBgmContinueTutorial.
 */
package com.norvilix.tomotv.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.util.MemoryUtil;
import com.norvilix.tomotv.util.MyLog;

public class TutorialAct extends FragmentActivity {

	private TutorialItemAreaView mTopView;
	private ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.setAnalyticsView("튜토리얼화면");

		// This runs before setContentView, so it has taken effect before the layout's
		// TutorialItemAreaView calls App.getCoodinator while it is inflated.
		App.initCoodinator(this);

		setContentView(R.layout.activity_tutorial);

		initUI();
	}

	@Override
	protected void onPause() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Whatever the flag holds, the music is paused a few lines below. This branch also
		// consumes a set flag by resetting it to false.
		if (App.m_bIsBgmContinueTutorial == false) {
			App.m_BgmManager.pauseSound();
		} else {
			App.m_bIsBgmContinueTutorial = false;
		}

		App.m_BgmManager.pauseSound();

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Keep-screen-on applies only while the activity is in the foreground; onPause clears it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		App.m_BgmManager.resumeSound();

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// 튜토리얼 완료
		setTutorialFinish();

		MemoryUtil.recycleView(mViewPager);
		
		super.onDestroy();
	}

	/**
	 * This must run after setContentView, because both views are looked up by id in the inflated
	 * layout.
	 */
	void initUI() {

		mTopView = (TutorialItemAreaView) findViewById(R.id.rl_tutorial_item_area);
		mViewPager = (ViewPager) findViewById(R.id.vp_tutorial_pager);

		mViewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pager positions 0–4 map one-to-one onto indicator indexes.
				mTopView.setCurrentIndicator(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// ViewPager does not report the first page through onPageSelected, so the first dot is
		// marked here.
		mTopView.setCurrentIndicator(0);
	}

	class TutorialPagerAdapter extends FragmentPagerAdapter {

		public final int SCREEN_MAX = 5;

		public TutorialPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every existing page as gone on
			// notifyDataSetChanged, so the pages are rebuilt.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			MyLog.e(getClass(), "destroyItem" + position);

			// Positions run 0–4 and getCount is 5, so this holds for every page. The fragment is
			// removed rather than detached, so when the page comes back getItem builds a fresh
			// TutorialFlag.
			if (position <= getCount()) {
				FragmentManager manager = ((Fragment) object).getFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove((Fragment) object);
				trans.commit();
			}
		}

		@Override
		public Fragment getItem(int nPosition) {
			MyLog.e(getClass(), "getItem" + nPosition);
			return TutorialFlag.newInstance(nPosition);
		}

		@Override
		public int getCount() {
			return SCREEN_MAX;
		}
	}

	/**
	 * The preference write is bracketed by SetUpdateMode and UpdateFinish. The static flag is set
	 * from onDestroy, after this activity's onPause has run, so that onPause does not reset it.
	 */
	private void setTutorialFinish(){
		SharedPref pref = new SharedPref(this);
		pref.SetUpdateMode();
		pref.setBooleanPref("pref_tutorial_finish", true);
		pref.UpdateFinish();
		finish();
		App.m_bIsBgmContinueTutorial = true;
	}
}
