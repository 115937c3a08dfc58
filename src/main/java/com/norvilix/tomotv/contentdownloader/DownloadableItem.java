package com.norvilix.tomotv.contentdownloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file to download: where it comes from, where it goes and under which name. It crosses the
 * DownloadService binder (IDownloaderService, IDownloadCallback), so it is Parcelable; the
 * player's progressive download (angelplayer DownloadTask) uses the same class.
 */
public class DownloadableItem implements Parcelable {
	/** Id of the content; DownloadService and the callbacks' receivers find the item by it. */
	public int m_nId;
	/**
	 * A null string travels through the parcel and arrives as null.
	 */
	public String m_strDownloadUrl;
	/** Folder the file is saved in; created when missing. */
	public String m_strSaveDirectory;
	/** Saved file name; null or empty means the file name of the URL. */
	public String m_strFileName;
	/**
	 * A finished download whose URL ends in "zip" is unpacked into m_strSaveDirectory. No caller
	 * changes it, so every downloaded zip content is installed.
	 */
	public boolean m_bAutoZip = true;

	/**
	 * Fields start as 0, null and true; callers fill them in.
	 */
	public DownloadableItem() {
	}

	private DownloadableItem(Parcel in) {
		m_nId = in.readInt();
		m_strDownloadUrl = in.readString();
		m_strSaveDirectory = in.readString();
		m_strFileName = in.readString();
		// The boolean is carried as an int: 1 or 0 is written, and any non-zero value reads as
		// true.
		m_bAutoZip = (in.readInt() != 0);
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors.
		return 0;
	}

	/** Written in the order the private constructor reads. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be written here and read in the private constructor at the same
		// position.
		dest.writeInt(m_nId);
		dest.writeString(m_strDownloadUrl);
		dest.writeString(m_strSaveDirectory);
		dest.writeString(m_strFileName);
		dest.writeInt(m_bAutoZip ? 1 : 0);
	}

	public static final Parcelable.Creator<DownloadableItem> CREATOR = new Parcelable.Creator<DownloadableItem>() {
		@Override
		public DownloadableItem createFromParcel(Parcel in) {
			return new DownloadableItem(in);
		}

		@Override
		public DownloadableItem[] newArray(int size) {
			return new DownloadableItem[size];
		}
	};
}
