/*
 * Holds integer request codes that an activity passes when it starts another activity for a
 * result, so that the code handed back identifies which request the result answers.
 */
package com.norvilix.tomotv;

/**
 *  Activity 간 데이터 전달을 위한 Request Code 정의
 */
public class RequestCode {
    /**
     * The series starts at this value. A caller matches the code returned to it against these
     * constants.
     */
    public static final int PURCHASE_POPUP = 50000;

    public static final int PLAY_CONTENT_ANGELPLAYER = 50001;
    public static final int PLAY_CONTENT_ANGELPLAYER_PREVIEW = 50002;
    public static final int PLAY_CONTENT_WELRIREX = 50002;

    public static final int TUTORIAL_ACTIVITY = 50004;
    public static final int RESTORE_ACTIVITY = 50005;

    public static final int PURCHASE_DIRECT_SUBSCRIPTION = 50006;

    public static final int PERIOD_FREE = 50007;
    public static final int MAIN_POPUP_ACTIVITY = 50008;
    public static final int COUPON_INPUT_RESPONSE = 50009;

    //이벤트 팝업 요청 코드
    public static final int EVENT_POPUP_REWARD = 50010;
    public static final int MAIN_SETUP_REWARD = 50011;
    public static final int KAKAOS_SHARE = 50012;
    public static final int KAKAO_MSG = 50013;
    public static final int FACEBOOK_SHARE = 50014;

    //구매 팝업
    public static final int PURCHASE_DIRECT_POPUP = 50015;
    /**
     * Changing any value here changes which comparison a returned result matches.
     */
    public static final int SHARE_CONTENT_POPUP = 50016;
    public static final int PURCHASE_POPUP_APTITUDE_PACK = 50017;
    public static final int PURCHASE_POPUP_APTITUDE_HIDDEN_PACK = 50018;
}
