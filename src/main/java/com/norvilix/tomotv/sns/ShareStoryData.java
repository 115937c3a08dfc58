package com.norvilix.tomotv.sns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared to KakaoStory for one content (single): its title and thumbnail for the share
 * popup, the text and image of the story post, and the result of the post. It travels between
 * DetailCategoryAct, ShareContentPopupAct and KakaoStoryShareAct as a Parcelable.
 */
public class ShareStoryData implements Parcelable {
	/** Id of the shared single; it is unlocked once the story has been posted. */
	public int m_nSingleId;
	/** The single's id as a string; set for content shares, whose event image is shown stretched. */
	public String m_strId;
	public String m_strSingleTitle;
	/** App link the share points to. */
	public String m_strLinkUrl;
	/** Text of the story post. */
	public String m_strDescription;
	/** Thumbnail (icon) URL shown in the share popup. */
	public String m_strImage;
	/** Event image URL of the single. */
	public String m_strEvtImage;
	/** True when a content is shared; the post then uses the event image. */
	public boolean m_bContentShare;
	/** 0 until the post is done; KakaoStoryShareAct sets 2 after a successful post. */
	public int m_nResultType;

	public static final Parcelable.Creator<ShareStoryData> CREATOR = new Parcelable.Creator<ShareStoryData>() {
		@Override
		public ShareStoryData createFromParcel(Parcel in) {
			return new ShareStoryData(in);
		}

		@Override
		public ShareStoryData[] newArray(int size) {
			return new ShareStoryData[size];
		}
	};

	public ShareStoryData(int nSingleId, String strSingleTitle, String strLinkUrl,
			String strDescription, String strImage, String strEvtImage, boolean bContentShare) {
		m_nSingleId = nSingleId;
		// This is set for every instance built here, content share or not.
		m_strId = String.valueOf(nSingleId);
		m_strSingleTitle = strSingleTitle;
		m_strLinkUrl = strLinkUrl;
		m_strDescription = strDescription;
		m_strImage = strImage;
		m_strEvtImage = strEvtImage;
		// m_nResultType stays 0 until the post is done.
		m_bContentShare = bContentShare;
	}

	/**
	 * Used by CREATOR to rebuild an instance from a Parcel.
	 */
	public ShareStoryData(Parcel in) {
		// The Parcel must be positioned at the start of an instance written by writeToParcel.
		readFromParcel(in);
	}

	/**
	 * A story can be posted only with a text and the image the post uses: the event image for a
	 * content share, the thumbnail otherwise.
	 */
	public boolean isDataValid() {
		// For example, a content share with a thumbnail but no event image is not valid.
		String strPostImage = m_bContentShare ? m_strEvtImage : m_strImage;
		return !isEmpty(m_strDescription) && !isEmpty(strPostImage);
	}

	private static boolean isEmpty(String str) {
		// A string of only whitespace counts as empty.
		return str == null || str.trim().length() == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match readFromParcel exactly.
		dest.writeInt(m_nSingleId);
		dest.writeString(m_strId);
		dest.writeString(m_strSingleTitle);
		dest.writeString(m_strLinkUrl);
		dest.writeString(m_strDescription);
		dest.writeString(m_strImage);
		dest.writeString(m_strEvtImage);
		// The boolean travels as a byte of 1 or 0, and any nonzero byte reads back as true.
		dest.writeByte((byte) (m_bContentShare ? 1 : 0));
		// The result is parcelled too, so a copy passed on keeps the outcome of the post.
		dest.writeInt(m_nResultType);
	}

	/**
	 * Reads the fields back in the same order writeToParcel wrote them.
	 */
	private void readFromParcel(Parcel in) {
		m_nSingleId = in.readInt();
		m_strId = in.readString();
		m_strSingleTitle = in.readString();
		m_strLinkUrl = in.readString();
		m_strDescription = in.readString();
		m_strImage = in.readString();
		m_strEvtImage = in.readString();
		m_bContentShare = in.readByte() != 0;
		m_nResultType = in.readInt();
	}
}
