package com.norvilix.tomotv;

/**
 * 인텐트를 전달하기 위한 Mapping Key Value 정의
 */
public class IntentKey {
    //인트로에서 넘기는 데이터
    public static final String INTENT_KEY_INTRO_GCMREGID = "com.norvilix.tomotv.INTENT_KEY_INTRO_GCMREGID";
    public static final String INTENT_KEY_INTRO_GCM_ERRORID = "com.norvilix.tomotv.INTENT_KEY_INTRO_GCM_ERRORID";
    public static final String INTENT_KEY_INTRO_GCMUNREGID = "com.norvilix.tomotv.INTENT_KEY_INTRO_GCMUNREGID";

    /**
     * Every key is prefixed with the package name so it cannot clash with extras other components
     * put into the same Intent.
     */
    public static final String START_OFFLINEMODE = "com.norvilix.tomotv.START_OFFLINEMODE";

    //상세 화면 카테고리 / 패키지 아이디
    public static final String DETAIL_CATEGORY_ID = "com.norvilix.tomotv.DETAIL_CATEGORY_ID";
    public static final String DETAIL_CATEGORY_TYPECHARACTER = "com.norvilix.tomotv.DETAIL_CATEGORY_TYPECHARACTER";
    public static final String DETAIL_CATEGORY_FROM_NOTI = "com.norvilix.tomotv.DETAIL_CATEGORY_FROM_NOTI";
    public static final String DETAIL_PACKAGE_ID = "com.norvilix.tomotv.DETAIL_PACKAGE_ID";
    public static final String COUPON_CATEGORY_ID = "com.norvilix.tomotv.COUPON_CATEGORY_ID";
    public static final String COUPON_PACKAGE_ID = "com.norvilix.tomotv.COUPON_PACKAGE_ID";
    public static final String DETAILS_TOAST = "com.norvilix.tomotv.DETAILS_TOAST";

    //리워드 아이디 / 타입
    public static final String IS_RWD_ID = "com/norvilix.tomo2.iS_RWD_ID";
    public static final String IS_RWD_TYPE = "com/norvilix.tomo2.iS_RWD_TYPE";

    //유저 포인트
    public static final String USER_POINT = "com.norvilix.tomotv.USER.POINT";

    //공유 콘텐츠 데이터
    public static final String SHARE_CONTENT_DATA = "com.norvilix.tomotv.SHARE_CONTENT_DATA";

    //구매 팝업  스타트 소스가 무엇인지
    public static final String PURCHASEPOPUP_STRATFROM = "com.norvilix.tomotv.PURCHASEPOPUP_STRATFROM";
    public static final String PURCHASEPOPUP_SUPER_CLASS = "com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS";
    public static final String PURCHASEPOPUP_DATA = "com.norvilix.tomotv.PURCHASEPOPUP_DATA";
    /**
     * The value carries a PURCHASEPOPUP_ prefix that the name lacks. A search by the value text
     * will not find it under USER_CANCLED.
     */
    public static final String USER_CANCLED = "com.norvilix.tomotv.PURCHASEPOPUP_USER_CANCLED";

    /**
     * The constant name and its string differ. Lookups go by the string
     * "com.norvilix.tomotv.COUPON_TYPE", not by the name.
     */
    public static final String IS_PACKAGE_COUPON_TYPE = "com.norvilix.tomotv.COUPON_TYPE";
    public static final String COUPON_PACKAGE_NAME = "com.norvilix.tomotv.COUPON_PACKAGE_NAME";
    public static final String COUPON_PERIOD_FREE_SUCCES = "com.norvilix.tomotv.COUPON_PERIOD_FREE_SUCCES";

    //팝업  스타트 소스 타입이 무엇인지
    public static final String POPUP_TYPE = "com.norvilix.tomotv.POPUP_TYPE";

     //이벤트 데이터
    public static final String EVENTDATA = "com.norvilix.tomotv.EVENTDATA";

    //이벤트 팝업창 스크린 명
    public static final String EVENTPOPUP_SCREEN_NAME = "com.norvilix.tomotv.EVENTPOPUP_SCREEN_NAME";

    //현재 학습이 EBS 인지 아닌지
    public static final String STUDY_IS_EBS = "com.norvilix.tomotv.STUDY_IS_EBS";

    //상단 링크 데이터
    public static final String TOPLINK_DATA = "com.norvilix.tomotv.TOPLINK_DATA";

    //프로모션 데이터
    public static final String PROMOTIONDATA = "com.norvilix.tomotv.PROMOTIONDATA";

    public static final String MAIN_CHANGE_BGM = "com.norvilix.tomotv.MAIN_CHANGE_BGM";
    public static final String MAIN_UPDATE_UI = "com.norvilix.tomotv.MAIN_UPDATE_UI";

    //PUSH 파라미터 값
    public static final String GCM_TYPE = "com.norvilix.tomotv.GCM_TYPE";
    public static final String GCM_TARGET = "com.norvilix.tomotv.GCM_TARGET";
    public static final String GCM_TITLE = "com.norvilix.tomotv.GCM_TITLE";
    public static final String GCM_BODY = "com.norvilix.tomotv.GCM_BODY";

    //공유 Application Link
    public static final String SHARE_APPLINK = "com.norvilix.tomotv.SHARE_APPLINK";

    //웹뷰 URL / 타입
    public static final String WEBVIEW_URL = "com.norvilix.tomotv.WEBVIEW_URL";
    public static final String WEBVIEW_TYPE = "com.norvilix.tomotv.WEBVIEW_TYPE";

    //푸시 경유 웹뷰 팝업 종료
    public static final String PUSHPOPUP_FINISH = "com.norvilix.tomotv.PUSHPOPUP_FINISH";

    //광고(AdMob) 관련 데이터
    public static final String INTENTKEY_ADMOB_KEY =
            "com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY";
    /**
     * This key, like the other AdMob and Android TV keys, is namespaced under
     * com.norvilix.angelplayer instead of com.norvilix.tomotv. Changing that prefix breaks any reader
     * that expects the current string.
     */
    public static final String INTENTKEY_ADMOB_INABLE
            = "com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE";

    //Android TV 지원 여부 Intent Key
    public static final String INTENTKEY_SUPPORT_ANDROID_TV =
            "com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV";
}
