/*
 * Callbacks that DownloadTask invokes as a download proceeds. onDownloadStart and
 * onDownloadIntialBuffered can come from the background thread, while onDownloadPercent and the
 * final-outcome callbacks come from AsyncTask's main-thread hooks.
 */
package com.norvilix.angelplayer.progressivedownload;

import com.norvilix.tomotv.contentdownloader.DownloadableItem;

public interface DownloadCallback {
	void onDownloadStart(DownloadableItem item, long fullSize, boolean localPlay);
	void onDownloadComplete(DownloadableItem item, boolean isPreview, long fullSize, boolean localPlay);
	/**
	 * resultCode is a DownloadResultCode value; DownloadTask also sends file-not-found and every
	 * unmapped error here.
	 */
	void onDownloadNetworkError(DownloadableItem item,int resultCode);
	void onDownloadUserCancel(DownloadableItem item);
	void onDownloadAlreadyExist(DownloadableItem item, long fullSize, boolean localPlay);
	void onDownloadPreviewFileExist(DownloadableItem item, long previewFullSize, long previewSize);
	void onDownloadNotEnoughMemory(DownloadableItem item);
	void onDownloadPercent(DownloadableItem item,int nPercent);
	void onDownloadIntialBuffered(DownloadableItem item, long fullSize);
}
