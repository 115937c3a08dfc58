package com.norvilix.angelplayer.progressivedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <pre>
 * 다운로드 결과를 받기 위한 리스너 추상 클래스. 외부에서 이를 상속받아 다운로드 처리 완료에 따른 처리 가능
 * 
 * [ 주의 ] 
 *  - 무조건 BroadcastReceiver 기능을 하기에, AndroidManifest.xml 에 등록해야만 한다. 사용시, Intent의 Type를 통해 사용 가능한다. 
 * </pre> 
 */
public abstract class ProgressiveDownloadListener extends BroadcastReceiver
{
	public static final String INTENT_ACTION_DOWNLOADLISTENER = "com.norvilix.angelplayer.INTENT_ACTION_DOWNLOADLISTENER";	// 다운로드 결과를 전달할 때 사용할 Intent Type
	public static final String INTENT_KEY_RESULTCODE = "com.norvilix.angelplayer.INTENT_KEY_RESULTCODE";					// 다운로드 결과 코드 키 
	public static final String INTENT_KEY_DOWNLOADURL = "com.norvilix.angelplayer.INTENT_KEY_DOWNLOADURL";					// 다운로드 URL 키
	
	/**
	 * 다운로드 완료/성공에 따른 상위 App의 동작
	 * @param strDownloadUrl 입력된 다운로드 URL
	 */
	abstract public void onProgressiveDownloadComplete(String strDownloadUrl, int nResultCode);
	
	/**
	 * 다운로드 취소/중단/오류에 따른 상위 App의 동작
	 * @param strDownloadUrl 입력된 다운로드 URL
	 * @param nResultCode 
	 */
	abstract public void onProgressiveDownloadCancel(String strDownloadUrl, int nResultCode);
	
	/**
	 * 다운로드 시작
	 * @param strDownloadUrl 입력된 다운로드 URL 
	 */
	abstract public void onProgressiveDownloadStart(String strDownloadUrl);
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(intent != null)
		{
			// A missing result code defaults to -1 and goes to onProgressiveDownloadCancel.
			int nResultCode = intent.getIntExtra(INTENT_KEY_RESULTCODE, -1);			// intent 를 통해 받은 경우 결과값
			// May be null when the sender omitted the URL; it is passed through unchecked.
			String strDownloadUrl = intent.getStringExtra(INTENT_KEY_DOWNLOADURL);		// 넘겨받는 다운로드 URL (String 형태)
			
			// Code 1 means start; 0 and 3 both count as complete; every other value, including -1,
			// means cancel.
			if(nResultCode == DownloadResultCode.RESULT_START)
			{
				onProgressiveDownloadStart(strDownloadUrl);
			}	
			else if(nResultCode == DownloadResultCode.RESULT_OK || nResultCode == DownloadResultCode.RESULT_ALREADY_DOWNLOADED)
			{
				onProgressiveDownloadComplete(strDownloadUrl, nResultCode);	// 이미 넷TV 서버로부터 가져와서 증분다운로드 서버에 올라갔거낭 성공했기에 에러로 보지 않음
			}
			else
			{
				onProgressiveDownloadCancel(strDownloadUrl, nResultCode);
			}
		}
	}
}
