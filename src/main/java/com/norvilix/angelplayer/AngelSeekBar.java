/*
 * Lets user seeking be switched off: while m_bSeekable is false, touches are consumed without
 * moving the progress, and setSeekable swaps the thumb drawable. Each constructor starts it
 * seekable, and the thumb changes only once setSeekable runs.
 */
package com.norvilix.angelplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class AngelSeekBar extends SeekBar {
	private final int SEEKBAR_THUMB_OFFSET = 1; 
	boolean m_bSeekable;
	
    public AngelSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    	
    	init();
	}

	public AngelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }

    public AngelSeekBar(Context context) {
        super(context);
        
        init();
    }
    
    private void init() {
    	m_bSeekable = true;
    }
    
    public void setSeekable(boolean bSeekable) {
    	m_bSeekable = bSeekable;
    	// set thumb drawable
    	if(bSeekable) {
    		setThumb(getResources().getDrawable(R.drawable.angel_play_acroll));
    	} else {
    		setThumb(getResources().getDrawable(R.drawable.angel_play_acroll_1));
    	}
    	// thumb offset in dp
    	int nOffSet = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SEEKBAR_THUMB_OFFSET, getResources().getDisplayMetrics()));
    	setThumbOffset(nOffSet);
    }
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
        if (m_bSeekable) {
        	return super.onTouchEvent(event);
        }
        // consume the event so that seeking is blocked
        return true;
    }
    
}
