/*
 * Shows up to eight category tiles on one main-screen page and opens the detail screen for a
 * tapped tile. The arguments carry the page position and the category list, and onCreate unpacks
 * them. onCreateView builds the page and fills each tile by display order with a thumbnail and a
 * purchase or new badge. The thumbnail is decoded from the disk cache when the file is present and
 * loaded by URL otherwise. A tap copies the tile's picture onto a shared center tile and animates
 * it growing out of the tapped slot. When the animation ends it starts the detail activity, and
 * the grid is restored after a delay.
 */
package com.norvilix.tomotv.activity.main.categoryfrag;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.detailcategory.DetailCategoryAct;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.activity.main.MainUI;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.imagecache.MemCacheHelper;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.util.BitmapHelper;
import com.norvilix.tomotv.util.GA;
import com.norvilix.tomotv.util.MemoryUtil;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vofordisplay.CategoryData;
import com.norvilix.tomotv.vofordisplay.NewBadgeDataHelper;

import java.io.File;
import java.util.ArrayList;

public class MainCategoryFlag extends Fragment implements View.OnClickListener {
	private static final String KEY_POSITION = "position";

	private static final String KEY_CATEGORY_LIST = "categoryList";
	/**
	 * Prefix for the intent extra keys that give the detail screen the tapped tile's position,
	 * size, image URL and the screen orientation.
	 */
	private static final String PACKAGE = "com.example.android.activityanim";
	/**
	 * Number of tile slots on a page; display orders are folded into 0..7 by taking them modulo
	 * this value.
	 */
	public static final int INDEX_CATEGORY_MAX = 8;
	private final int INDEX_CATEGORY_0 = 0;
	private final int INDEX_CATEGORY_1 = 1;
	private final int INDEX_CATEGORY_2 = 2;
	private final int INDEX_CATEGORY_3 = 3;
	private final int INDEX_CATEGORY_4 = 4;
	private final int INDEX_CATEGORY_5 = 5;
	private final int INDEX_CATEGORY_6 = 6;
	private final int INDEX_CATEGORY_7 = 7;

	private ViewGroup				viewRoot;
	private TextView				m_tvCurrentPoint;
	private int						m_nPostion;
	private UICoordinator           m_Coordinator;
	/**
	 * Center tile, used only as the animated copy of a tapped tile.
	 */
	private CateView					cvCenter;
	/**
	 * Assigned in getCategoryViewByDisplayOrder, which always runs before a tile gets its click
	 * listener. startAnimation reads it, so it is set by the time any tap arrives.
	 */
	private SharedPref				m_Pref;
	ArrayList<CategoryData>			mArrCategoryList = new ArrayList<CategoryData>();

	/**
	 * Puts the position and list into the fragment arguments so they survive fragment re-creation.
	 * The list must hold CategoryData items.
	 */
	public static MainCategoryFlag newInstance(int position, ArrayList<CategoryData> arrCategoryList) {					
		MainCategoryFlag fragment = new MainCategoryFlag();
		Bundle args = new Bundle();			
		args.putInt(KEY_POSITION, position);
		args.putParcelableArrayList(KEY_CATEGORY_LIST, arrCategoryList);		
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments fall back to position 0 and an empty list.
		m_nPostion = getArguments() != null ? getArguments().getInt(KEY_POSITION) : 0;
		
		ArrayList<Parcelable> categoryList = null;
		if (getArguments() != null) {
			categoryList = getArguments().getParcelableArrayList(KEY_CATEGORY_LIST);			
		}

		if(categoryList != null) {
			// Each item is cast back to CategoryData; any other Parcelable type would throw
			// ClassCastException.
			for(Parcelable item : categoryList) {
				mArrCategoryList.add((CategoryData)item);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainAct activity = (MainAct) getActivity();

		viewRoot = new MainScreenView(activity);		
		// cvCenter and the eight tiles are looked up by id in the MainScreenView hierarchy. The
		// coordinator must be set before setCategoryData, which uses it to size cached thumbnails.
		cvCenter = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category_center);
		m_Coordinator = App.getCoodinator(getActivity(), 4);
		setCategoryData(activity);
		return viewRoot;
	}

	private void setCategoryData(Context context) {
		MainAct activity = (MainAct)context;
		// The newBadge preference string is parsed once per page and then queried per category id.
		String strNewData = (new SharedPref(context)).getStringPref("newBadge");

		NewBadgeDataHelper ndh = new NewBadgeDataHelper(strNewData);

		if(mArrCategoryList != null) {
			for(CategoryData data : mArrCategoryList) {
				MyLog.e(this.getClass(), "cateid/" + data.m_intCategoryId + "orderid/" + data.m_intDisplayOrder);
				// A null result means the display order mapped to no slot, so the entry is
				// skipped.
				CateView viewCategory = getCategoryViewByDisplayOrder(data);

				if(viewCategory == null) {
					continue;
				}

				// Id and title go into view tags because onClick receives only the view.
				// startDetailCategory reads them back for the intent and for analytics.
				viewCategory.setTag(R.id.key_category_id, data.m_intCategoryId);
				viewCategory.setTag(R.id.key_category_name, data.m_strCategoryTitle);
				viewCategory.setVisibility(View.VISIBLE);
				viewCategory.setOnClickListener(this);

				// A category found in the activity's purchased list gets the PURCHASE badge and
				// skips the new-badge check, so each entry adds at most one badge.
				if(activity.mMyCategoryList.get(data.m_intCategoryId) != null) {
					viewCategory.addBadge("PURCHASE");
				} else {
					String badgeType = ndh.isBadgeHas(data.m_intCategoryId);
					if(badgeType != null) {
						viewCategory.addBadge(badgeType);
					}
				}

			}
		} else {
			MyLog.e(this.getClass(), "Categories are not configured");
		}
	}

	private CateView getCategoryViewByDisplayOrder(CategoryData data) {
		// Display order picks the slot modulo 8. For example, order 10 gives 10 % 8 = 2, the third
		// tile. Two entries with the same remainder share a tile, and the later one overwrites its
		// tags and thumbnail. A negative order gives a negative remainder, falls to default and
		// leaves the view null.
		int nId = data.m_intDisplayOrder % INDEX_CATEGORY_MAX;
		int m_intCategoryId = data.m_intCategoryId;
		int m_intMainId = data.m_intMainId;
		m_Pref = new SharedPref(getActivity());
		String strPrefix = m_Pref.getStringPref("resourceDomain");
		// The stored relative image path is joined to the resourceDomain preference to form the
		// full URL. The cache file name is derived from the relative path alone.
		String strDownloadUrl = strPrefix + data.m_strCharImg;
		String strSaveDirectory = MemCacheHelper.getDiskCacheDir(getActivity());
		String strFileName = MemCacheHelper.getEncryptedFilePath(data.m_strCharImg);

		CateView viewCategory = null;
		MyLog.e(getClass(), "nId:" + nId);
		try {
			switch (nId) {
			case INDEX_CATEGORY_0:
				viewCategory = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category1);
				break;
			case INDEX_CATEGORY_1:
				viewCategory = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category2);
				break;
			case INDEX_CATEGORY_2:
				viewCategory = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category3);
				break;
			case INDEX_CATEGORY_3:
				viewCategory = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category4);
				break;
			case INDEX_CATEGORY_4:
				viewCategory = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category5);
				break;
			case INDEX_CATEGORY_5:
				viewCategory = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category6);
				break;
			case INDEX_CATEGORY_6:
				viewCategory = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category7);
				break;
			case INDEX_CATEGORY_7:
				viewCategory = (CateView) viewRoot.findViewById(R.id.ib_maincenter_category8);
				break;
			default:
				break;
			}

			// When the cached file exists, the bitmap is decoded down to the scaled tile size and
			// set directly, with the URL recorded. Otherwise the image loader fetches the full
			// URL.
			if (new File(strSaveDirectory, strFileName).exists()) {
				int width = m_Coordinator.getAdjustedX(MainUI.CATEGORY_WIDTH);
				int height = m_Coordinator.getAdjustedY(MainUI.CATEGORY_HEIGHT);
				viewCategory.setThumbnail(strDownloadUrl, new BitmapDrawable(BitmapHelper.decodeSampledBitmapFromFile(new File(strSaveDirectory, strFileName).getAbsolutePath(), width, height)));
			} else {
				MyLog.e(this.getClass(), ">>" + strFileName + " not found.");

				try {
					viewCategory.setThumbnail(strDownloadUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// If the view is null, setThumbnail throws and the exception is printed here. Null is
			// then returned, which the caller skips.
			e.printStackTrace();
		}
		return viewCategory;

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the eight tile ids start the animation; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.ib_maincenter_category1:
		case R.id.ib_maincenter_category2:
		case R.id.ib_maincenter_category3:
		case R.id.ib_maincenter_category4:
		case R.id.ib_maincenter_category5:
		case R.id.ib_maincenter_category6:
		case R.id.ib_maincenter_category7:
		case R.id.ib_maincenter_category8:
			startAnimation((CateView) v);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs when the tap animation ends. It plays a sound and starts the detail activity with the
	 * category id, the tile's screen bounds and its image URL. It then swaps in the slide-up
	 * transition and records analytics.
	 */
	private void startDetailCategory(View v) {
		MainAct activity = (MainAct) getActivity();

		App.getSoundPool(activity).playSound("sound/sub1.mp3");
		
		Intent intent = new Intent(activity, DetailCategoryAct.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing detail activity in the task and clears
		// anything above it, rather than creating another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// The cast relies on setCategoryData having stored an Integer under this key.
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", (Integer) v.getTag(R.id.key_category_id));

		int[] screenLocation = new int[2];
		// The screen coordinates, along with width and height, are sent so the detail screen
		// receives the tile's on-screen bounds.
		v.getLocationOnScreen(screenLocation);

		DBManager m_DBHelper = new DBManager(activity);
		m_DBHelper.openReadOnly();

		m_Pref = new SharedPref(getActivity());
		// The image URL passed on is the full URL stored on the tapped tile.
		String strDownloadUrl = ((CateView) v).getThumbnailUrl();

		int orientation = getResources().getConfiguration().orientation;

		intent.putExtra(PACKAGE + ".orientation", orientation).putExtra(PACKAGE + ".resourceId", strDownloadUrl).putExtra(PACKAGE + ".left", screenLocation[0]).putExtra(PACKAGE + ".top", screenLocation[1]).putExtra(PACKAGE + ".width", v.getWidth()).putExtra(PACKAGE + ".height", v.getHeight());
		startActivity(intent);

		// Called right after startActivity so this launch uses these animations instead of the
		// default transition.
		activity.overridePendingTransition(R.anim.activity_up_animation, R.anim.activity_up_out_animation);
		
		// GA here
		App.getGaTracker().set(Fields.customDimension(GA.CUSTOM_CATEGORY_ID), "" + (Integer) v.getTag(R.id.key_category_id));
		App.getGaTracker().set(Fields.customDimension(GA.CUSTOM_CATEGORY_NAME), "" + (String) v.getTag(R.id.key_category_name));
		// Sent after both custom dimensions are set on the tracker, so the event carries the
		// category id and name.
		App.setAnalyticsEvent("\uba54\uc778\ud654\uba74", "\uce74\ud14c\uace0\ub9ac\uc9c4\uc785", "" + (String) v.getTag(R.id.key_category_name));
	}

	/**
	 * Copies the tapped tile's picture onto the center tile and animates it from the tapped slot
	 * while doubling its size. Navigation happens only when the animation ends.
	 */
	private void startAnimation(final CateView cv) {
		String strSaveDirectory = MemCacheHelper.getDiskCacheDir(getActivity());

		String strUrl = cv.getThumbnailUrl();
		String strPrefix = m_Pref.getStringPref("resourceDomain");
		String strDownloadUrl = strPrefix + strUrl;
		// The tile tag holds the full URL, so the resourceDomain prefix is removed to rebuild the
		// relative path the cache file name came from. replaceAll treats the prefix as a regular
		// expression.
		String strFileName = MemCacheHelper.getEncryptedFilePath(strUrl.replaceAll(strPrefix, ""));
		int width = m_Coordinator.getAdjustedX(MainUI.CATEGORY_WIDTH);
		int height = m_Coordinator.getAdjustedY(MainUI.CATEGORY_HEIGHT);

		boolean bHasThumnail = false;

		if (new File(strSaveDirectory, strFileName).exists()) {
			bHasThumnail = true;
		}

		Drawable bg = new BitmapDrawable(BitmapHelper.decodeSampledBitmapFromFile(new File(strSaveDirectory, strFileName).getAbsolutePath(), width, height));

		RelativeLayout.LayoutParams pSelected = (RelativeLayout.LayoutParams) cv.getLayoutParams();
		RelativeLayout.LayoutParams pCenter = (RelativeLayout.LayoutParams) cvCenter.getLayoutParams();

		// Uses the cached bitmap when its file exists, otherwise has the loader fetch it by URL.
		if (bHasThumnail && !(bg == null)) {
			cvCenter.setThumbnail(strUrl, bg);
		} else {
			cvCenter.setThumbnail(strUrl);
		}
		cvCenter.setVisibility(View.VISIBLE);
		int index = getCategoryIndex(cv.getId());
		// Slots 0-3 form the top row and 4-7 the bottom row, each one tile wide. For example,
		// index 5 with 200 px tiles gives left = 5 % 4 * 200 = 200 and top = page height minus
		// tile height.
		int leftMargninSelected = (index % 4) * pSelected.width;
		int topMarginSelected = 0;

		if (index > 3) {
			topMarginSelected = viewRoot.getHeight() - pSelected.height;
		}
		// Start offsets are the slot position minus the center tile's margins, so the copy begins
		// over the tapped slot and slides to its own place at 0,0. For example, left 200 with a
		// center margin of 300 starts at -100.
		int startX = leftMargninSelected - pCenter.leftMargin;
		int endX = 0;
		int startY = topMarginSelected - pCenter.topMargin;
		int endY = 0;

		AnimationSet ani = new AnimationSet(false);
		// Keeps the enlarged, centered state after the 500 ms run until clearAnimation is called.
		ani.setFillAfter(true);

		TranslateAnimation trans = new TranslateAnimation(startX, endX, startY, endY);

		trans.setDuration(500);
		trans.setInterpolator(new LinearInterpolator());
		ani.addAnimation(trans);

		// Scales from 1x to 2x around the view's own center, alongside the linear slide. Because
		// the set was built with false, each child keeps its own interpolator.
		ScaleAnimation scale = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(500);
		scale.setInterpolator(new AccelerateInterpolator());
		ani.addAnimation(scale);
		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				// Hides every tile so only the moving copy is visible.
				viewRoot.findViewById(R.id.ib_maincenter_category1).setVisibility(View.GONE);
				viewRoot.findViewById(R.id.ib_maincenter_category2).setVisibility(View.GONE);
				viewRoot.findViewById(R.id.ib_maincenter_category3).setVisibility(View.GONE);
				viewRoot.findViewById(R.id.ib_maincenter_category4).setVisibility(View.GONE);
				viewRoot.findViewById(R.id.ib_maincenter_category5).setVisibility(View.GONE);
				viewRoot.findViewById(R.id.ib_maincenter_category6).setVisibility(View.GONE);
				viewRoot.findViewById(R.id.ib_maincenter_category7).setVisibility(View.GONE);
    			viewRoot.findViewById(R.id.ib_maincenter_category8).setVisibility(View.GONE);		

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The detail screen is launched first, and the enlarged copy stays in place for
				// 1200 ms before the grid is reset.
				startDetailCategory(cv);
				cvCenter.postDelayed(new Runnable() {

					@Override
					public void run() {
						// clearAnimation drops the fill-after state, and the picture is cleared so
						// the center tile starts empty on the next tap.
						cvCenter.clearAnimation();
						cvCenter.setVisibility(View.GONE);
						cvCenter.setThumbnail((Drawable) null);
						MemoryUtil.recycleView(cvCenter);

						viewRoot.findViewById(R.id.ib_maincenter_category1).setVisibility(View.VISIBLE);
						viewRoot.findViewById(R.id.ib_maincenter_category2).setVisibility(View.VISIBLE);
						viewRoot.findViewById(R.id.ib_maincenter_category3).setVisibility(View.VISIBLE);
						viewRoot.findViewById(R.id.ib_maincenter_category4).setVisibility(View.VISIBLE);
						viewRoot.findViewById(R.id.ib_maincenter_category5).setVisibility(View.VISIBLE);
						viewRoot.findViewById(R.id.ib_maincenter_category6).setVisibility(View.VISIBLE);
						viewRoot.findViewById(R.id.ib_maincenter_category7).setVisibility(View.VISIBLE);
		    			viewRoot.findViewById(R.id.ib_maincenter_category8).setVisibility(View.VISIBLE);			
					}
				}, 1200);

			}
		});

		cvCenter.startAnimation(ani);
	}

	/**
	 * Maps a tile id back to its slot 0-7, or returns -1 for any other id. onClick passes only
	 * tile ids.
	 */
	private int getCategoryIndex(int id) {
		int ret = -1;

		switch(id) {
		case R.id.ib_maincenter_category1:
			ret = INDEX_CATEGORY_0;
			break;
		case R.id.ib_maincenter_category2:
			ret = INDEX_CATEGORY_1;
			break;
		case R.id.ib_maincenter_category3:
			ret = INDEX_CATEGORY_2;
			break;
		case R.id.ib_maincenter_category4:
			ret = INDEX_CATEGORY_3;
			break;
		case R.id.ib_maincenter_category5:
			ret = INDEX_CATEGORY_4;
			break;
		case R.id.ib_maincenter_category6:
			ret = INDEX_CATEGORY_5;
			break;
		case R.id.ib_maincenter_category7:
			ret = INDEX_CATEGORY_6;
			break;
		case R.id.ib_maincenter_category8:
			ret = INDEX_CATEGORY_7;
			break;
		}

		return ret;
	}
}
