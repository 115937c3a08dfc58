package com.norvilix.tomotv.activity;

//네이버 로그인을 사용하기 위한 등록정보입니다.
public class NaverLogin {
	//애플리케이션을 등록하고 발급받은 Client ID
	public static String OAUTH_CLIENT_ID = "YOUR_CLIENT_ID";
	//애플리케이션을 등록하고 발급받은 Client Secret 값
	public static String OAUTH_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	//애플리케이션을 등록할 때 입력한 애플리케이션 이름
	public static String OAUTH_CLIENT_NAME = "토모키즈 아일랜드";
	//애플리케이션을 등록할 때 입력한 애플리케이션 URL
	public static String OAUTH_CALLBACK_URL = "com.norvilix.ntomo2.action.OAUTH_LOGIN";
}
