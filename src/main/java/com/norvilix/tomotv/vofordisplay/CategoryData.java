package com.norvilix.tomotv.vofordisplay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category as the screens show it, filled from the database (DBManager). It travels as a
 * Parcelable in fragment arguments, saved instance state and intents (detail screen, wearable).
 * Fields a query does not select stay null or 0.
 */
public class CategoryData implements Parcelable {
	public int m_intMainId;
	/** Name of the main tab the category belongs to ("character", "education", ...). */
	public String m_strMainName;
	public int m_intCategoryId;
	public int m_intDisplayOrder;
	public String m_strCategoryTitle;
	/** Relative paths; callers put the resource domain in front. */
	public String m_strTopImg;
	public String m_strCharImg;
	public String m_strIsUpdate;

	/**
	 * Android looks this field up by name when unparcelling, so it must stay public, static, final
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<CategoryData> CREATOR = new Parcelable.Creator<CategoryData>() {
		@Override
		public CategoryData createFromParcel(Parcel in) {
			return new CategoryData(in);
		}

		@Override
		public CategoryData[] newArray(int size) {
			return new CategoryData[size];
		}
	};

	/**
	 * Empty instance that DBManager fills field by field. Ints start at 0 and strings at null.
	 */
	public CategoryData() {
	}

	/**
	 * Used by CREATOR to rebuild an instance from a Parcel.
	 */
	public CategoryData(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match readFromParcel exactly.
		dest.writeInt(m_intMainId);
		// writeString accepts null and readString returns null, so fields a query left unset come
		// back as null.
		dest.writeString(m_strMainName);
		dest.writeInt(m_intCategoryId);
		dest.writeInt(m_intDisplayOrder);
		dest.writeString(m_strCategoryTitle);
		dest.writeString(m_strTopImg);
		dest.writeString(m_strCharImg);
		dest.writeString(m_strIsUpdate);
	}

	/**
	 * Reads the fields back in the same order writeToParcel wrote them.
	 */
	private void readFromParcel(Parcel in) {
		m_intMainId = in.readInt();
		m_strMainName = in.readString();
		m_intCategoryId = in.readInt();
		m_intDisplayOrder = in.readInt();
		m_strCategoryTitle = in.readString();
		m_strTopImg = in.readString();
		m_strCharImg = in.readString();
		m_strIsUpdate = in.readString();
	}
}
