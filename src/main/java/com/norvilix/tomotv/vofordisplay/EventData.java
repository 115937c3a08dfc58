package com.norvilix.tomotv.vofordisplay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Event (main popup) from the version response, with a main and a sub link. It is passed from
 * the intro to the main screen and on to the popup as a Parcelable. Fields missing from the
 * response stay null or 0, except m_strDisplayType, which VersionRes defaults to "POPUP".
 */
public class EventData implements Parcelable {
	public int m_nId;
	/** "NEW", "SYSTEM", "SINGLE", ... */
	public String m_strType;
	public String m_strDisplayType;
	public String m_strTitle;
	public String m_strMessage;
	public String m_strImage;
	public String m_strDescription;
	/** "Y" when the popup offers "do not show again today". */
	public String m_strToday;
	public int m_nModifyDate;

	public String m_strLinkType;
	public String m_strLinkTarget;
	public String m_strApplicationId;
	public String m_strMarketUrl;
	public String m_strCustomUrl;

	public String m_strSubLinkType;
	public String m_strSubLinkTarget;
	public String m_strSubDescription;
	public String m_strSubApplicationId;
	public String m_strSubMarketUrl;
	public String m_strSubCustomUrl;

	/**
	 * Android looks this field up by name when unparcelling, so it must stay public, static, final
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<EventData> CREATOR = new Parcelable.Creator<EventData>() {
		@Override
		public EventData createFromParcel(Parcel in) {
			return new EventData(in);
		}

		@Override
		public EventData[] newArray(int size) {
			return new EventData[size];
		}
	};

	/**
	 * Empty instance for VersionRes to fill field by field. Ints start at 0 and strings at null.
	 */
	public EventData() {
	}

	/**
	 * Used by CREATOR to rebuild an instance from a Parcel.
	 */
	public EventData(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match readFromParcel exactly.
		dest.writeInt(m_nId);
		dest.writeString(m_strType);
		dest.writeString(m_strDisplayType);
		dest.writeString(m_strTitle);
		dest.writeString(m_strMessage);
		dest.writeString(m_strImage);
		dest.writeString(m_strDescription);
		dest.writeString(m_strToday);
		// This int sits between strings. Reading it with readString would shift every later field.
		dest.writeInt(m_nModifyDate);

		// The main link fields come first, then the sub link fields in the same order. A new field
		// must go at the same place in both methods.
		dest.writeString(m_strLinkType);
		dest.writeString(m_strLinkTarget);
		dest.writeString(m_strApplicationId);
		dest.writeString(m_strMarketUrl);
		dest.writeString(m_strCustomUrl);

		dest.writeString(m_strSubLinkType);
		dest.writeString(m_strSubLinkTarget);
		dest.writeString(m_strSubDescription);
		dest.writeString(m_strSubApplicationId);
		dest.writeString(m_strSubMarketUrl);
		dest.writeString(m_strSubCustomUrl);
	}

	/**
	 * Reads the fields back in the same order writeToParcel wrote them.
	 */
	private void readFromParcel(Parcel in) {
		m_nId = in.readInt();
		m_strType = in.readString();
		m_strDisplayType = in.readString();
		m_strTitle = in.readString();
		m_strMessage = in.readString();
		m_strImage = in.readString();
		m_strDescription = in.readString();
		m_strToday = in.readString();
		m_nModifyDate = in.readInt();

		m_strLinkType = in.readString();
		m_strLinkTarget = in.readString();
		m_strApplicationId = in.readString();
		m_strMarketUrl = in.readString();
		m_strCustomUrl = in.readString();

		m_strSubLinkType = in.readString();
		m_strSubLinkTarget = in.readString();
		m_strSubDescription = in.readString();
		m_strSubApplicationId = in.readString();
		m_strSubMarketUrl = in.readString();
		m_strSubCustomUrl = in.readString();
	}

	/**
	 * Sets only the id. The other fields are assigned directly.
	 */
	public void setM_nId(int nId) {
		this.m_nId = nId;
	}
}
