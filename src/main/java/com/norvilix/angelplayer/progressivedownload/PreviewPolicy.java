/*
 * Works out how many bytes of a file to fetch for a preview.
 */
package com.norvilix.angelplayer.progressivedownload;

public class PreviewPolicy {
	
	public final static int TIME_PREVIEW = 61* 1000; 
	private final static float PREVEIW_DOWNLOAD_PERCENT = .25f;
		
	private static long getPreviewDownloadByDefault(long lLength){
		return (long) (lLength*PREVEIW_DOWNLOAD_PERCENT);
	}
	
	public static long getPreviewDownloadBytes(long lLength, int nDuration) {
		if(nDuration < TIME_PREVIEW)
			return getPreviewDownloadByDefault(lLength);
		 
		// Durations share TIME_PREVIEW's unit. For 244000 the fraction is 61000/244000*1.5 =
		// 0.375, so 37.5% of the length. Below 91500 the product exceeds the length and is capped.
		float fPercent = ((float)TIME_PREVIEW/(float)nDuration) * 1.5f;
		long lTotalByte = (long)(lLength*fPercent);
		
		if(lTotalByte <= lLength)
			return lTotalByte;
		
		return lLength;
	}

}
