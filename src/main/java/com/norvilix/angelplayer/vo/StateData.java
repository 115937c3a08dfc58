/*
 * Holds a playback state code and an optional playing time, and converts them to and from a JSON
 * object keyed by STATE and PLAYINGTIME. Both fields start at -1, meaning unset. The string
 * constructor parses at once, and toJsonString leaves out PLAYINGTIME while it is -1.
 */
package com.norvilix.angelplayer.vo;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class StateData {
	public final static String JSON_KEY_STATE = "STATE";
	public final static String JSON_KEY_PLAYINGTIME = "PLAYINGTIME";
	
	public final static int STATE_START = 0;
	public final static int STATE_PLAYING = 1;
	
	
	/**
	 * Stays -1 when built from JSON that lacks STATE or holds null for it.
	 */
	public int m_nState = -1;
	public int m_nPlayingTime = -1;
	
	
	private String m_strJsonData;
	public StateData(int state){
		this.m_nState = state;
	}
	public StateData(int state ,int playingtime){
		this.m_nState = state;
		this.m_nPlayingTime = playingtime;
	}
	public StateData(String strJsonData){
		this.m_strJsonData = strJsonData;
		parseJsonData();
	}
	
    public String toJsonString() {
    	JSONObject jObj = new JSONObject();
        try {    
        	jObj.put(JSON_KEY_STATE,this.m_nState);
        	// playing time is only written when it has been set
        	if(m_nPlayingTime != -1)
        		jObj.put(JSON_KEY_PLAYINGTIME,this.m_nPlayingTime);
        } catch (JSONException e) {  
        	Log.e("StateData",e.getMessage());
        }  

    	return jObj.toString();
    }
    
    /**
     * If parsing fails, the error is logged and fields already read keep their values, so a bad
     * PLAYINGTIME still leaves a parsed STATE.
     */
    public void parseJsonData() {
        JSONObject jObj;
		try {
			jObj = new JSONObject(m_strJsonData);
			// isNull is true for both missing keys and JSON null, so those keys leave the defaults
			// untouched.
			if(!jObj.isNull(JSON_KEY_STATE))
	        	m_nState = jObj.getInt(JSON_KEY_STATE);
			
	    	if(!jObj.isNull(JSON_KEY_PLAYINGTIME))
	    		m_nPlayingTime = jObj.getInt(JSON_KEY_PLAYINGTIME);
	    	
		} catch (JSONException e) {
			Log.e("StateData",e.getMessage());
		}

    }
}
