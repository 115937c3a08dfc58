/*
 * Fills up to eight tappable image slots from an item list cached as JSON in SharedPref.
 * onCreateView parses the list into mSosList. It loads each slot's image from the disk cache or,
 * failing that, through the app's image loader, and tags each slot with its list index. A tap
 * first runs a short scale pulse from the touch listener. Then onClick reads the tag, and
 * startDetaiCategory passes that item's link type and target to EventAction and plays a sound.
 * Clicks index into the list parsed when the view was created.
 */
package com.norvilix.tomotv.activity.main.indepth;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.imagecache.MemCacheHelper;
import com.norvilix.tomotv.network.response.SosListRes;
import com.norvilix.tomotv.util.BitmapHelper;
import com.norvilix.tomotv.util.EventAction;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vofordisplay.CategoryData;
import com.norvilix.tomotv.vofordisplay.SosItem;

import java.io.File;
import java.util.ArrayList;


public class SosFrag extends Fragment implements View.OnClickListener {
    private static final String KEY_POSITION = "position";
    
    private int m_nPostion;
    private SosScreenView viewRoot;
    
    /**
     * Slot ids in display order. Slot i shows item i of the list, so this array's length caps how
     * many items appear.
     */
    private final int[] SOS_IDS = {
    		R.id.iv_main_sos_category1, R.id.iv_main_sos_category2,
    		R.id.iv_main_sos_category3, R.id.iv_main_sos_category4,
    		R.id.iv_main_sos_category5, R.id.iv_main_sos_category6,
    		R.id.iv_main_sos_category7, R.id.iv_main_sos_category8,
    		};

    private RelativeLayout mPeriodButton;
    private ImageView mPushButton;

    private String mPeriodType;
    private ArrayList<SosItem> mSosList;
    
    public static SosFrag newInstance(int position, ArrayList<CategoryData> arrCategoryList) {
        SosFrag f = new SosFrag();
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Press effect. On ACTION_DOWN it scales the view to 113% around its centre over 100 ms, then
     * reverses once, so the pulse lasts 200 ms and ends at normal size. Returning false leaves the
     * event unconsumed, so the click listener still fires.
     */
    View.OnTouchListener mnTouchDownUpScaleAnimListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch( View v, MotionEvent event )
        {
    		if(event.getAction() == MotionEvent.ACTION_DOWN) {
    			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.13f, 1, 1.13f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    			scaleAnimation.setDuration(100);
    		    scaleAnimation.setFillAfter(false);
    		    scaleAnimation.setRepeatMode(Animation.REVERSE);
    		    scaleAnimation.setRepeatCount(1);
    		    
    		    v.startAnimation(scaleAnimation);    			
    		}
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_nPostion = getArguments() != null ? getArguments().getInt(KEY_POSITION) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	final MainAct activity = (MainAct) getActivity();
    	viewRoot = new SosScreenView(activity);

		SharedPref pref = new SharedPref(activity);

        // The list comes from JSON saved under "sosList". If SosListRes yields a null list, the
        // check below skips the slot setup entirely.
        String jsonSosData = pref.getStringPref("sosList");
        mSosList = new SosListRes(jsonSosData).mSosLists;
        
        // Item image paths are relative; the "resourceDomain" preference supplies the prefix for
        // the download URL.
        String strPrefix = pref.getStringPref("resourceDomain");
        
        String strSaveDirectory = MemCacheHelper.getDiskCacheDir(getActivity()); 
        
        if(mSosList != null) {
        	// Stops at whichever is shorter, the slot array or the list. For example, 5 items fill
        	// slots 1 to 5 and leave 6 to 8 untouched, while 10 items show only the first 8.
        	for(int i=0; i<SOS_IDS.length && i< mSosList.size(); i++) {
        		ImageView ivSos = (ImageView)viewRoot.findViewById(SOS_IDS[i]);
        		
        		SosItem data = mSosList.get(i);
        		
				String strDownloadUrl = strPrefix + data.mImage;
        		
        		// MemCacheHelper derives the cache file name from the image path, so an item is
        		// looked up in the disk cache directory by its path alone.
        		String strFileName = MemCacheHelper.getEncryptedFilePath(data.mImage);
				 
				// use the cached file if present, otherwise download
				if(new File(strSaveDirectory, strFileName).exists()){
					ivSos.setImageBitmap(BitmapHelper.decodeSampledBitmapFromFile(
																			new File(strSaveDirectory, strFileName).getAbsolutePath() 
																			));
				} 
				else 
				{
					// On a cache miss the name is logged and the image is requested from the URL.
					// An exception from the loader is only printed, and the slot is still made
					// visible and clickable below.
					MyLog.e(this.getClass(), ">>" + strFileName + " not found.");
					try{
						App.getImageLoader(getActivity()).displayImage(strDownloadUrl, ivSos);	
					}catch(Exception e){
						e.printStackTrace();
					}	
				}
        		
        		// The tag stores the list index that onClick reads back; a slot is shown only once
        		// it has an item.
        		ivSos.setTag(i);
        		ivSos.setVisibility(View.VISIBLE);
        		ivSos.setOnClickListener(this);
        		ivSos.setOnTouchListener(mnTouchDownUpScaleAnimListener);
        	}
        }
        
        return viewRoot;
    }
    
    private void addPaidPeriodInfoTextView()
    {

    }
    
	
	@Override 
    public void onDestroy () {
    	super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		final MainAct activity = (MainAct) getActivity();

		// Only the slot image views register this listener, and each gets an Integer tag in
		// onCreateView, so this unboxing always finds an index.
		int nIndex = (Integer) v.getTag();
		startDetaiCategory(activity, nIndex);
	}

	/**
	 * Looks up the item at the tapped slot's index in the list parsed at view creation, hands its
	 * link type and target to EventAction with false as the last argument, then plays the tap
	 * sound. The lock is held on this fragment instance.
	 */
	private synchronized void startDetaiCategory(MainAct activity, int nIndex) {
		SosItem sos = mSosList.get(nIndex);
		EventAction.PkgType(activity, sos.mLinkType, sos.mLinkTarget, false);
		
		App.getSoundPool(activity).playSound("sound/sub1.mp3");
	}
}
