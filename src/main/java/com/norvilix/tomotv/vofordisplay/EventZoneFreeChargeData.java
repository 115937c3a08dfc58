/*
 * Carries one event-zone entry: id, modify date, banner, application and market references,
 * installed and received flags, and inquiry, description and share texts. It implements Parcelable
 * so it can pass between Android components. writeToParcel writes the fields in a fixed order, and
 * readFromParcel, reached through the Parcel constructor that CREATOR calls, reads them back in
 * that same order.
 */
package com.norvilix.tomotv.vofordisplay;

import android.os.Parcel;
import android.os.Parcelable;

public class EventZoneFreeChargeData implements Parcelable{
	public String m_strId;
	public long m_nModifyDate;
	public String m_strBanner;
	public String m_strApplicationId;
	public String m_strMarketUrl;
	public boolean m_bIsInstalled;
	public boolean m_bIsReceived;
	public String m_strInquiry;
	public String m_strDescription;
	public String m_strShareImage;
	
	public EventZoneFreeChargeData(String nId) {
		m_strId = nId;
	}

	public EventZoneFreeChargeData(Parcel in) {
		readFromParcel(in);
	}

	public EventZoneFreeChargeData() {
	}

	/**
	 * Copies the id, modify date, banner, application id, market URL, inquiry, description and
	 * share image arguments; both boolean flags stay false.
	 */
	public EventZoneFreeChargeData(String nId, long nModifyDate,String strLinkType
			,String strLinkTarget,String strBanner,String strApplicationId,String strMarketUrl,String strCustomUrl
			,String strInquiry,String strDescription,String strShareImage) {
		m_strId = nId;
		m_nModifyDate = nModifyDate;
		m_strBanner = strBanner;
		m_strApplicationId = strApplicationId;
		m_strMarketUrl = strMarketUrl;
		m_strInquiry = strInquiry;
		m_strDescription = strDescription;
		m_strShareImage = strShareImage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These writes must match readFromParcel exactly, because a Parcel stores values by
		// position and not by name. A new field must go in at the same place in both methods, or
		// every later field reads the wrong value.
		dest.writeString(m_strId);
		dest.writeLong(m_nModifyDate);
		dest.writeString(m_strBanner);
		dest.writeString(m_strApplicationId);
		dest.writeString(m_strMarketUrl);

		dest.writeByte((byte) (m_bIsInstalled ? 1 : 0)); // if myBoolean == true, byte == 1
		dest.writeByte((byte) (m_bIsReceived ? 1 : 0)); // if myBoolean == true, byte == 1
		dest.writeString(m_strInquiry);
		dest.writeString(m_strDescription);
		dest.writeString(m_strShareImage);

	}

	/**
	 * Parcelable needs this to rebuild instances; newArray only allocates an empty array of the
	 * given size.
	 */
	public static final Parcelable.Creator<EventZoneFreeChargeData> CREATOR = new Parcelable.Creator<EventZoneFreeChargeData>() {
		public EventZoneFreeChargeData createFromParcel(Parcel in) {
			return new EventZoneFreeChargeData(in);
		}

		public EventZoneFreeChargeData[] newArray(int size) {
			return new EventZoneFreeChargeData[size];
		}
	};

	private void readFromParcel(Parcel in) {
		m_strId = in.readString();
		m_nModifyDate = in.readLong();
		m_strBanner = in.readString();
		m_strApplicationId = in.readString();
		m_strMarketUrl = in.readString();
		m_bIsInstalled = in.readByte() != 0; // myBoolean == true if byte != 0
		m_bIsReceived = in.readByte() != 0; // myBoolean == true if byte != 0
		m_strInquiry = in.readString();
		m_strDescription = in.readString();
		m_strShareImage = in.readString();

	}
}
