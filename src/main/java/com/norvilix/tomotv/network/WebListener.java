/*
 * Callbacks WebAPI fires on the UI thread: before sending, on failure, on success.
 */
package com.norvilix.tomotv.network;

public interface WebListener {

	public void onPreRequest();
	public void onNetworkError(int nErrCode);
	public void onPostRequest(String strResult);
}
