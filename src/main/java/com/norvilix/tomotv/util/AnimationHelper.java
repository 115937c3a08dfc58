/*
 * Builds view animations on Android's tween classes. The static translate and rotate factories
 * return configured animations for the caller to start. The side-pop methods build a horizontal
 * nudge and start it on a visible view themselves. setPopAnimation starts the shared popAnimation
 * field, which the caller must assign first.
 */
package com.norvilix.tomotv.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	
	public static ScaleAnimation popAnimation;

    /**
     * Moves in absolute pixels from -LeftRight/2 to LeftRight/2 in x and from UpDown to -UpDown in
     * y; int division truncates, so a LeftRight of 5 gives -2 to 2, a swing of 4.
     */
    public static TranslateAnimation translate(int LeftRight, int UpDown, int duration, int repeatCount, boolean isLeft) {

    	TranslateAnimation animation =  new TranslateAnimation(
        		Animation.ABSOLUTE, 
                LeftRight * -1 / 2,
        		Animation.ABSOLUTE, 
                LeftRight * 1 / 2,
        		Animation.ABSOLUTE, 
                UpDown,
        		Animation.ABSOLUTE, 
                UpDown * -1);

        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        // REVERSE plays each repeat backward, so the view rocks back and forth; repeatCount counts
        // extra passes, so 3 gives 4 passes.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());

        return animation;
    }

    /**
     * Swings from deg to -deg around the pixel point (pivotX, pivotY), measured from the view's
     * top-left corner, so a deg of 5 rocks between 5 and -5 degrees; with RESTART, each repeat
     * jumps back to deg.
     */
    public static RotateAnimation rotate(int pivotX, int pivotY, int deg, int duration, int repeatCount, boolean isReverse) {
        int reverse = Animation.RESTART;
        if (isReverse) {
            reverse = Animation.REVERSE;
        }

        RotateAnimation animation =  new RotateAnimation(
                deg,
                deg * -1,
                pivotX,
                pivotY);

        animation.setStartOffset(0);
        animation.setDuration(duration);
        animation.setRepeatMode(reverse);
        animation.setRepeatCount(repeatCount);

        return animation;
    }
    /**
     * This overload takes the pivot as a fraction of the view's own size, so 0.5f, 0.5f turns the
     * view around its centre.
     */
    public static RotateAnimation rotate(float pivotSelfX, float pivotSelfY, int degFrom, int degTo, int duration, int repeatCount, boolean isReverse) {
        int reverse = Animation.RESTART;
        if (isReverse) {
            reverse = Animation.REVERSE;
        }

        RotateAnimation animation =  new RotateAnimation(
                degFrom,
                degTo,
                Animation.RELATIVE_TO_SELF,
                pivotSelfX,
                Animation.RELATIVE_TO_SELF,
                pivotSelfY);

        animation.setStartOffset(0);
        animation.setDuration(duration);
        animation.setRepeatMode(reverse);
        animation.setRepeatCount(repeatCount);

        return animation;
    }


    public static void AnimFloatingSidePopRight(View view){
    	// Runs only above API level 14. Both y values are 0, so the view moves only in x, by up to
    	// 30% of its width. Five reversed repeats give six 200 ms passes, ending where it started.
    	if(android.os.Build.VERSION.SDK_INT >14){
    		TranslateAnimation ta = new TranslateAnimation(
    				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.3f,
    				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
    				);
    		ta.setDuration(200);
    		ta.setRepeatCount(5);
    		ta.setRepeatMode(Animation.REVERSE);
    		ta.setInterpolator(new LinearInterpolator());
    		if(view.getVisibility() == View.VISIBLE){
    			view.startAnimation(ta);
    		}
    	}
	}
    
    

   /**
    * Mirrors the right pop with -0.3, so the view nudges left.
    */
   public static void AnimFloatingSidePopLeft(View view){

	   if(android.os.Build.VERSION.SDK_INT >14){
        TranslateAnimation ta = new TranslateAnimation(
    		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.3f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        ta.setDuration(200);
        ta.setRepeatCount(5);
        ta.setRepeatMode(Animation.REVERSE);
        ta.setInterpolator(new LinearInterpolator());
		if(view.getVisibility() == View.VISIBLE){
			view.startAnimation(ta);
		}
	   }
	}
   
   public static void setPopAnimation(View ciHotzoneSub){
		ciHotzoneSub.startAnimation(popAnimation);
	}

    /**
     * Shakes the view between 3 and -3 degrees about its centre, in eleven 50 ms passes.
     */
    private void animateHotzone(View ciHotzoneSub){
    	RotateAnimation r_R = new RotateAnimation(
                3,
                -3,
    			Animation.RELATIVE_TO_SELF,
                0.5f,
    			Animation.RELATIVE_TO_SELF,
                0.5f);

    	r_R.setStartOffset(0);
    	r_R.setDuration(50);
    	r_R.setRepeatMode(Animation.REVERSE);
    	r_R.setRepeatCount(10);

    	Animation.AnimationListener strikeListener = new Animation.AnimationListener() {
    	    public void onAnimationStart(Animation animation) {}
    	    public void onAnimationEnd(Animation animation) {
    	    }
    	    public void onAnimationRepeat(Animation animation) {}
    	};
    	r_R.setAnimationListener(strikeListener);
    	ciHotzoneSub.startAnimation(r_R);
    }
    
}
