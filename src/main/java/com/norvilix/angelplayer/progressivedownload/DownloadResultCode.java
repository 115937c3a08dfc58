/*
 * Integer status codes that DownloadTask returns from its background work, broadcasts, and maps to
 * DownloadCallback methods in onPostExecute.
 */
package com.norvilix.angelplayer.progressivedownload;

public class DownloadResultCode 
{
	/**
	 * Codes 0 to 5 are outcomes rather than failures; RESULT_START is only broadcast when the
	 * download begins.
	 */
	public static final int RESULT_OK             = 0;
	public static final int RESULT_START          = 1;
	public static final int RESULT_USER_CANCEL  = 2;
	public static final int RESULT_ALREADY_DOWNLOADED    = 3;
	public static final int RESULT_ALREADY_PREVIEW_DOWNLOADED    = 4;
	public static final int RESULT_NOTENOUGHSDCARD		  	 = 5;
	
	/**
	 * Codes 2999 to 3008 each match one exception type, or the no-network check, in
	 * DownloadTask.downloadContent.
	 */
	public static final int RESULT_ERROR_NETWORK_NOT_CONFIGUARED = 2999;
	public static final int RESULT_ERROR_NETWORKERROR 	   	     = 3000;
	public static final int RESULT_ERROR_MALFORMEDURL     = 3001;
	public static final int RESULT_ERROR_FILENOTFOUND     = 3002;
	public static final int RESULT_ERROR_PROTOCOL         = 3003;
	public static final int RESULT_ERROR_UNSUPPORTEDENCODING = 3004;
	public static final int RESULT_ERROR_SOCKETTIMEOUT       = 3005;
	public static final int RESULT_ERROR_SOCKET              = 3006;
	public static final int RESULT_ERROR_CLIENTPROTOCOL      = 3007;
	public static final int RESULT_ERROR_IO                  = 3008;

	
	/**
	 * The 4000 range is kept apart for unzip failures.
	 */
	public static final int RESULT_UNZIP_FILENOTFOUND          = 4000;
	public static final int RESULT_UNZIP_IOEXCEPTION     	   = 4001;
	public static final int RESULT_UNZIP_ZIPEXCEPTION     	   = 4002;
}
