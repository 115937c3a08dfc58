/*
 * Integer outcome codes for downloads and unzipping: 0 to 3 are normal outcomes, the 3000 block
 * holds network and I/O errors, and the 4000 block holds unzip errors.
 */
package com.norvilix.tomotv.contentdownloader;

public class DownloadResultCode {
	public final static int RESULT_OK = 0;
	public final static int RESULT_USER_CANCEL = 1;
	public final static int RESULT_ALREADY_DOWNLOADED = 2;
	public final static int RESULT_NOTENOUGHSDCARD = 3;
	
	/**
	 * Network failure reasons start at 3000, so they never collide with the 0 to 3 outcomes or the
	 * 4000 unzip codes.
	 */
	public final static int RESULT_ERROR_NETWORKERROR = 3000;
	public final static int RESULT_ERROR_MALFORMEDURL = 3001;
	public final static int RESULT_ERROR_FILENOTFOUND = 3002;
	public final static int RESULT_ERROR_PROTOCOL = 3003;
	public final static int RESULT_ERROR_UNSUPPORTEDENCODING = 3004;
	public final static int RESULT_ERROR_SOCKETTIMEOUT = 3005;
	public final static int RESULT_ERROR_SOCKET = 3006;
	public final static int RESULT_ERROR_CLIENTPROTOCOL = 3007;
	public final static int RESULT_ERROR_IO = 3008;
	
	public final static int RESULT_UNZIP_FILENOTFOUND = 4000;
	public final static int RESULT_UNZIP_IOEXCEPTION = 4001;
	public final static int RESULT_UNZIP_ZIPEXCEPTION = 4002;
}
