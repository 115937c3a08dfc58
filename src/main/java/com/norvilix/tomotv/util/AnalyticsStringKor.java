/*
 * Holds Korean text labels for analytics as public static final String constants, grouped by
 * prefix. ANALYTICS_VIEW_ names screens and popups, EVENT_ names actions, and VALUE_ names the
 * detail that goes with an action, such as a button choice or where a purchase began. The class
 * has no methods or state. Each constant is a compile-time constant, so javac copies its text into
 * every class that reads it, and a changed value reaches a caller only after that caller is
 * recompiled.
 */
package com.norvilix.tomotv.util;

/**
 * Nothing here keeps values distinct, and some constants share their text, so a label value alone
 * does not always show which constant produced it.
 */
public class AnalyticsStringKor {
	
	/**
	 * Most view labels end in the Korean word for screen or for popup, so the text tells a screen
	 * from a dialog much as the ACT and POPUP suffixes do in the names.
	 */
	public static final String ANALYTICS_VIEW_INTROACT = "인트로화면";
	public static final String ANALYTICS_VIEW_INTROPROGRESS = "인트로프로그레스팝업";
	
	public static final String ANALYTICS_VIEW_STUDYACT = "놀이학습화면";
	public static final String ANALYTICS_VIEW_MAINACT = "메인화면";
	public static final String ANALYTICS_VIEW_HOTZONEACT = "핫존화면";
	public static final String ANALYTICS_VIEW_EVENTZONEACT = "이벤트존화면";
	
	public static final String ANALYTICS_VIEW_TUTORIALACT = "투토리얼화면";
	
	public static final String ANALYTICS_VIEW_GOLDINFOLACT ="골드설명화면";
	public static final String ANALYTICS_VIEW_PURCHASEPOPUPACT ="구매화면";
	
	public static final String ANALYTICS_VIEW_ANGELPLAYER ="엔젤플레이어";
	
	public static final String ANALYTICS_VIEW_KIDSLOCKPOPUP ="키즈락입력팝업";
	public static final String ANALYTICS_VIEW_COUPONINPUTPOPUP = "쿠폰입력팝업";
	public static final String ANALYTICS_VIEW_DETAILCATEGORYACT = "세부카테고리화면";
	public static final String ANALYTICS_VIEW_EVENTPOPUPSINGLE = "싱글이벤트팝업";
	public static final String ANALYTICS_VIEW_EVENTPOPUPDUAL = "듀얼이벤트팝업";
	
	public static final String ANALYTICS_VIEW_WELRIREX = "넷앤티비";
	
	public static final String ANALYTICS_VIEW_MAIN_POPUP ="메인팝업";
	public static final String ANALYTICS_VIEW_PUSH_POPUP ="푸쉬팝업";
	public static final String ANALYTICS_VIEW_CONTENTINFOPOPUP = "컨텐츠인포팝업";
	
	public static final String ANALYTICS_VIEW_FLATRATEINFOPOPUP ="정액제사용안내팝업";
	
	public static final String ANALYTICS_VIEW_NEWPACKAGEPOPUP = "신규팩키지팝업";
	public static final String ANALYTICS_VIEW_EVENTPOPUP_ONEDAYPASS = "1일용권 구매 팝업";
	public static final String ANALYTICS_VIEW_EVENTPOPUP_ATTENTION = "출석팝업";
	
	/**
	 * Event labels start here; the first two separate an app start from a push message from an app
	 * start from an install notification.
	 */
	public static final String EVENT_START_FROM_PUSH = "푸시_앱시작";
	public static final String EVENT_START_FROM_INSTALL_NOTI = "리워드앱 설치 노티바 앱시작";
	public static final String EVENT_BANNER_CLICK = "메인배너클릭";
	/**
	 * The hotzone events split by the kind of link followed (app, package or URL), and the two
	 * APPEXTRA labels separate a download from a launch.
	 */
	public static final String EVENT_HOTZONE_APP = "앱연결";
	public static final String EVENT_HOTZONE_PKG = "패키지연결";
	public static final String EVENT_HOTZONE_URL = "URL연결";
	public static final String EVENT_HOTZONE_APPEXTRA_DOWNLOAD = "다운";
	public static final String EVENT_HOTZONE_APPEXTRA_APP = "앱실행";
	/**
	 * EVENT_HOTZONE_BUY has the same text as EVENT_PURCHASE_POPUP_TRY, so equals cannot tell these
	 * two apart.
	 */
	public static final String EVENT_HOTZONE_BUY = "구매시도";
	
	public static final String EVENT_REWARD = "리워드";
	public static final String EVENT_LOW_MEMORY = "로우메모리";
	
	public static final String EVENT_APTITUDE_POPUP = "진단평가구매팝업";
	public static final String EVENT_CONTENT_PLAY = "컨텐츠재생";
	public static final String EVENT_CONTENT_DN = "컨텐츠다운로드";
	public static final String EVENT_CONTENT_DELETE = "컨텐츠삭제";
	
	/**
	 * The base purchase popup label is followed by variants that add a hyphen and the kind of item
	 * offered, as the SUB, FULL and SINGLE suffixes state.
	 */
	public static final String EVENT_PURCHASE_POPUP = "구매팝업";
	public static final String EVENT_PURCHASE_POPUP_SUB= "구매팝업-섭팩키지";
	public static final String EVENT_PURCHASE_POPUP_FULL = "구매팝업-풀팩키지";
	public static final String EVENT_PURCHASE_POPUP_SINGLE = "구매팝업-싱글컨텐츠";
	public static final String EVENT_PURCHASE_POPUP_TRY = "구매시도";
	
	public static final String EVENT_PURCHASE_COMPLETE = "구매완료";
	public static final String EVENT_PURCHASE_DIRECT_TRY ="다이렉트구매";
	
	public static final String EVENT_PURCHASE_CANCEL = "구매취소";
	public static final String EVENT_PURCHASE_RECOVER_ACCOUNT ="비번찾기";
	
	/**
	 * Unlike most labels, these two are long phrases with spaces; they pair a button tap with a
	 * screen load after a subscription purchase.
	 */
	public static final String EVENT_PURCHASE_POPUP_COMP_TAP ="구독제 구매완료후 이벤트 참여 메일보내기 버튼 탭"; 
	public static final String EVENT_PURCHASE_POPUP_COMP_SHOW ="구독제 구매완료후 이벤트 참여 메일보내기 화면로드"; 
	public static final String EVENT_PURCHASE_MONTH_CANCEL = "월구독제 취소";
	
	public static final String EVENT_DCFULLPACK_POPUP = "재생후 할인팝업";
	public static final String EVENT_DCSUBS_POPUP = "재생후 구독할인팝업";
	public static final String EVENT_USE_COUPON = "쿠폰사용";

	public static final String EVENT_MENU_STUDY = "놀이학습";
	public static final String EVENT_MENU_EBS = "EBS";
	public static final String EVENT_MENU_HOTZONE = "핫존진입";
	public static final String EVENT_MENU_SELECTEDCATEGORY = "카테고리진입";
	public static final String EVENT_MENU_SUGGESTCONTENT = "추천학습";
	public static final String EVENT_MENU_FREECHARGEZONE = "무료충전소진입";

	/**
	 * The free-period pair differs only in the text before the hyphen, splitting a direct trial
	 * from a third-party one, as the suffixes state.
	 */
	public static final String EVENT_JOIN_FREEPERIOD_NORVILIX = "유엔젤-무료 체험";
	public static final String EVENT_JOIN_FREEPERIOD_THIRDPARTY = "기업연계-무료 체험";

	public static final String EVENT_EBS_POPUP = "재생후 EBS 팝업";

	public static final String EVENT_PURCHASE_SUMMIT_ERROR = "구매이력전송실패";
	public static final String EVENT_PURCHASE_SUMMIT_ERROR_RECOVER = "구매이력전송실패복원";
	public static final String EVENT_SETTING_BUYLOCKON = "구매잠금켜기";
	public static final String EVENT_SETTING_BUYLOCKOFF = "구매잠금끄기";
	
	/**
	 * Setting labels come in on and off pairs, with distinct text for each direction.
	 */
	public static final String EVENT_SETTING_PUSHON = "푸쉬켜기";
	public static final String EVENT_SETTING_PUSHOFF = "푸쉬끄기";
	
	public static final String EVENT_SETTING_BLOG = "네이버블로그유입";
	public static final String EVENT_SETTING_FACEBOOK = "페이스북유입";
	
	public static final String EVENT_SETTING_SOUNDON = "배경음켜기";
	public static final String EVENT_SETTING_SOUNDOFF = "배경음끄기";
	
	/**
	 * EVENT_SETTING_RESTORE shares its text with VALUE_PURCHASE_STARTFROM_INTRO_RESTORE, even
	 * though one is an event and the other a value.
	 */
	public static final String EVENT_SETTING_RESTORE = "구매복원";	
	public static final String EVENT_SETTING_MENU = "세팅열기";

	public static final String EVENT_INTRO_APPUPDATE = "앱업데이트";
	public static final String EVENT_INTRO_STARTMODE = "시작모드";
	public static final String EVENT_INTRO_AGREEMENT = "약관동의";

	public static final String EVENT_PURCHASE_POPUP_SUBSCRIPTION ="구매팝업-1개월정구독";
	public static final String EVENT_PURCHASE_POPUP_SUBSCRIPTION_AGREEMENT ="구독동의팝업노출";
	
	
	/**
	 * VALUE_ labels start here; the discount popup group names each step of closing, including a
	 * confirm step with its own cancel and agree labels, for both the plain close and the
	 * hide-for-today close.
	 */
	public static final String VALUE_DCFULLPACK_SHOW = "할인팝업 노출";
	public static final String VALUE_DCSUBS_SHOW = "구독할인팝업";
	public static final String VALUE_DCFULLPACK_OK = "할인팝업 구매버튼";
	public static final String VALUE_DCFULLPACK_CLOSE_BTN = "할인팝업 닫기버튼";
	public static final String VALUE_DCFULLPACK_CLOSE_CANCLE = "할인팝업 닫기 재확인 취소";
	public static final String VALUE_DCFULLPACK_CLOSE_AGREE= "할인팝업 닫기 재확인 승인";
	public static final String VALUE_DCFULLPACK_NOMORE_TODAY_CLOSE_BTN = "할인팝업 오늘하루 보지않기";
	public static final String VALUE_DCFULLPACK_NOMORE_TODAY_CLOSE_CANCLE = "할인팝업 오늘하루 보지않기 재확인 취소";
	public static final String VALUE_DCFULLPACK_NOMORE_TODAY_CLOSE_AGREE = "할인팝업 오늘하루 보지않기 재확인 승인";
	
	public static final String VALUE_EBS_FULLPACK_OK = "EBS팝업-풀팩버튼";
	public static final String VALUE_EBS_SUBS_OK = "EBS팝업-구독버튼";
	public static final String VALUE_EBS_CLOSE = "EBS팝업-닫기버튼";
	
	
	
	public static final String VALUE_STORE_NAVER = "네이버마켓";
	public static final String VALUE_STORE_TSTORE = "티스토어";
	public static final String VALUE_STORE_SAMSUNGAPPS = "삼성앱스";
	public static final String VALUE_STORE_GOOGLE = "구글플레이스토어";

	/**
	 * Most purchase-start values put the screen first and the banner, popup or option after a
	 * hyphen.
	 */
	public static final String VALUE_PURCHASE_STARTFROM_HOTZONE = "핫존-배너";
	public static final String VALUE_PURCHASE_STARTFROM_DETAILBANNER = "세부카테고리-배너";
	public static final String VALUE_PURCHASE_STARTFROM_BANNERSTUDY = "놀이학습-배너";
	public static final String VALUE_PURCHASE_STARTFROM_INTRO_RESTORE = "구매복원";
	public static final String VALUE_PURCHASE_STARTFROM_MAINBANNER = "메인-배너";
	public static final String VALUE_PURCHASE_STARTFROM_MAINPOPUP = "메인-팝업";
	public static final String VALUE_PURCHASE_STARTFROM_DETAIL_DCSUBSPOPUP = "세부카테고리-구독할인팝업";
	public static final String VALUE_PURCHASE_STARTFROM_MAINSETUP = "설정-정액제안내";
	public static final String VALUE_PURCHASE_STARTFROM_POPUP_FULLPACK = "구매팝업-전체팩키지";
	public static final String VALUE_PURCHASE_STARTFROM_POPUP_SUBPACK ="구매팝업-부분팩키지";
	public static final String VALUE_PURCHASE_STARTFROM_POPUP_FLATRATE = "구매팝업-정기구독1개월";
	public static final String VALUE_PURCHASE_STARTFROM_POPUP_FLATRATE_NAVER = "구매팝업-네이버";
	

	public static final String VALUE_OK = "참여";
	public static final String VALUE_AGREEMENT_AGREE = "동의";
	public static final String VALUE_AGREEMENT_NOTARGREE = "동의안함";
	
	public static final String VALUE_APTITUDE_PACKAGE = "팩키지 구매";
	public static final String VALUE_APTITUDE_HIDDENPACKAGE = "묶음 팩키지 구매";
	public static final String VALUE_MAINPOPUP_CANCEL = "그냥닫기";
	public static final String VALUE_MAINPOPUP_NOMORE = "오늘하루안보기";
	public static final String VALUE_MAINPOPUP_CLOSE_CANCEL = "닫기 취소";
	public static final String VALUE_MAINPOPUP_DC_CLOSE = "할인팝업 안내 닫기";
	
	
	/**
	 * The push popup values share a prefix before a hyphen, except VALUE_PUSHPOPUP_MSG, which has
	 * none.
	 */
	public static final String VALUE_PUSHPOPUP_CANCEL = "푸쉬-유저캔슬";
	public static final String VALUE_PUSHPOPUP_OK = "푸쉬-연결";
	public static final String VALUE_PUSHPOPUP_NOTIFICATION = "푸쉬-노티피케이션클릭";
	public static final String VALUE_PUSHPOPUP_MSG = "메세지";

	/**
	 * The start modes combine normal or push launch with online or offline, giving four labels.
	 */
	public static final String VALUE_STARTMODE_ONLINE = "일반-온라인";
	public static final String VALUE_STARTMODE_OFFLINE = "일반-오프라인";
	public static final String VALUE_STARTMODE_PUSHONLINE = "푸쉬-온라인";
	public static final String VALUE_STARTMODE_PUSHOFFLINE = "푸쉬-오프라인";

	/**
	 * VALUE_PREVIEW_PURCHASE_POPUP, after the update pair, labels the purchase popup shown after a
	 * preview plays.
	 */
	public static final String VALUE_APPUPDATE_OK= "업데이트";
	public static final String VALUE_APPUPDATE_CANCEL= "취소";
	public static final String VALUE_PREVIEW_PURCHASE_POPUP = "미리보기 재생후 구매팝업";
	
}
