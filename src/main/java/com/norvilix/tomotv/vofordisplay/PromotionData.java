/*
 * Carries one promotion: an id, a main image with its link type, target and web link, a sub image
 * with its own link fields, and a modify date. Parcelable support lets it pass between Android
 * components. writeToParcel and readFromParcel handle the same ten fields in the same order, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.norvilix.tomotv.vofordisplay;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionData implements Parcelable{
    public int m_nId;
    public String m_strImage;
    public String m_strLinkType;
    public String m_strLinkTarget;
    public String m_strLinkWeb;
    public String m_strSubImage;
    public String m_strSubLinkType;
    public String m_strSubLinkTarget;
    public String m_strSubLinkWeb;
    public int m_nModifyDate;

    /**
     * This order must match readFromParcel field for field, because the Parcel stores values by
     * position; a mismatch shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getM_nId());
        dest.writeString(m_strImage);
        dest.writeString(m_strLinkType);
        dest.writeString(m_strLinkTarget);
        dest.writeString(m_strLinkWeb);
        dest.writeString(m_strSubImage);
        dest.writeString(m_strSubLinkType);
        dest.writeString(m_strSubLinkTarget);
        dest.writeString(m_strSubLinkWeb);
        dest.writeInt(m_nModifyDate);

    }

    public static final Creator<PromotionData> CREATOR = new Creator<PromotionData>() {
        public PromotionData createFromParcel(Parcel in) {
            return new PromotionData(in);
        }

        public PromotionData[] newArray(int size) {
            return new PromotionData[size];
        }
    };

    private void readFromParcel(Parcel in) {
        setM_nId(in.readInt());
        m_strImage = in.readString();
        m_strLinkType = in.readString();
        m_strLinkTarget = in.readString();
        m_strLinkWeb = in.readString();
        m_strSubImage = in.readString();
        m_strSubLinkType = in.readString();
        m_strSubLinkTarget = in.readString();
        m_strSubLinkWeb = in.readString();
        m_nModifyDate = in.readInt();

    }


    public PromotionData() {
    }

    public PromotionData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A plain getter and setter for the id, which the parcel methods use.
     */
    public int getM_nId() {
        return m_nId;
    }

    public void setM_nId(int m_nId) {
        this.m_nId = m_nId;
    }
}
