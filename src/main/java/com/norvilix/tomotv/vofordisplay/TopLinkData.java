/*
 * Holds one top link's id, link type, target, image and app details, and can be passed between
 * Android components as a Parcelable. An instance is built either from a JSON object string or
 * from a Parcel through CREATOR. The Parcel path depends on writeToParcel and readFromParcel using
 * the same field order. On a JSON error the fields read so far are kept, the rest stay null or
 * zero, and the error is logged.
 */
package com.norvilix.tomotv.vofordisplay;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TopLinkData implements Parcelable{

	private final String JSON_ID = "id";
	private final String JSON_LINKTYPE = "linkType";
	private final String JSON_LINKTARGET = "linkTarget";
	private final String JSON_IMAGE = "image";
	private final String JSON_APPDETAIL = "appDetail";
	private final String JSON_APPLICATIONID = "applicationId";
	private final String JSON_MARKETURL = "marketUrl";
	private final String JSON_CUSTOMURL = "customUrl";
	
	public int mId;
	public String mLinkType;
	public String mLinkTarget;
	public String mImage;
	public String mMarketUrl;
	public String mCustomUrl;
	public String mAppId;
		
	/**
	 * Android uses this to rebuild instances and arrays when unparceling.
	 */
	public static final Parcelable.Creator<TopLinkData> CREATOR = new Parcelable.Creator<TopLinkData>()
	{
		@Override
		public TopLinkData createFromParcel(Parcel source) {
			return new TopLinkData(source);
		}
		@Override
		public TopLinkData[] newArray(int size) {
			return new TopLinkData[size];
		}
	};
			
	public TopLinkData(Parcel in) {
		readFromParcel(in);
	}
	
	public TopLinkData(final String strJson)
	{		
		try{
			JSONObject root = new JSONObject(strJson);
			
			if(root.isNull(JSON_ID) == false){
				mId = root.getInt(JSON_ID);
			}
			if(root.isNull(JSON_LINKTYPE) == false){
				mLinkType = root.getString(JSON_LINKTYPE);
			}
			if(root.isNull(JSON_LINKTARGET) == false){
				mLinkTarget = root.getString(JSON_LINKTARGET);
			}
			if(root.isNull(JSON_IMAGE) == false){
				mImage = root.getString(JSON_IMAGE);
			}
			// The market URL, custom URL and application id come only from the nested "appDetail"
			// object; if that value is not an object, getJSONObject throws and the remaining
			// fields stay unset.
			if(root.isNull(JSON_APPDETAIL) == false)
			{
				JSONObject appDetail = root.getJSONObject(JSON_APPDETAIL);
				
				if(appDetail.isNull(JSON_MARKETURL) == false){
					mMarketUrl = appDetail.getString(JSON_MARKETURL);
				}
				if(appDetail.isNull(JSON_CUSTOMURL) == false){
					mCustomUrl = appDetail.getString(JSON_CUSTOMURL);
				}
				if(appDetail.isNull(JSON_APPLICATIONID) == false){
					mAppId = appDetail.getString(JSON_APPLICATIONID);
				}
			}
		} catch (JSONException e)
		{
			MyLog.e(this.getClass(), "TopLinkData Json Parsing Error");
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (id, type, target, image, market URL, app id, custom URL) must match
		// readFromParcel exactly, or the values land in the wrong fields.
		dest.writeInt(mId);		
		dest.writeString(mLinkType);
		dest.writeString(mLinkTarget);
		dest.writeString(mImage);
		dest.writeString(mMarketUrl);
		dest.writeString(mAppId);
		dest.writeString(mCustomUrl);
	}
	
	private void readFromParcel(Parcel in)
	{
		// Reads mirror the write order; app id comes before custom URL here too.
		mId = in.readInt();
		mLinkType = in.readString();
		mLinkTarget = in.readString();
		mImage = in.readString();
		mMarketUrl = in.readString();
		mAppId = in.readString();
		mCustomUrl = in.readString();
	}	
	
}
