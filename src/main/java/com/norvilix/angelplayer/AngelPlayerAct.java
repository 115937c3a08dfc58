/*
 * Runs a full-screen video player activity for local files, files with a fixed-size header in
 * front of the media, streaming URIs, and files fetched by progressive download and served back to
 * MediaPlayer through a local HTTP server. The launching Intent sets the play type and content
 * list. onCreate builds the controller, the optional DRM client and the web server. surfaceCreated
 * then either prepares content directly or starts a download whose callbacks post messages to
 * mDelayProgressivePlay, which in turn calls prepareContent. prepareContent rebuilds the
 * MediaPlayer for the entry at m_nPlayIndex, onPrepared starts playback and subtitles, and
 * onCompletion advances to the next entry or returns the played list as the result. Single-content
 * mode stores the position through StateLogger and seeks back to it; lifecycle methods stop and
 * restart the download, the preview countdown and the subtitle poller.
 */
package com.norvilix.angelplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.drm.DrmEvent;
import android.drm.DrmManagerClient;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norvilix.angelplayer.adsense.VideoMetadata;
import com.norvilix.angelplayer.adsense.VideoPlayerController;
import com.norvilix.angelplayer.progressivedownload.DownloadCallback;
import com.norvilix.angelplayer.progressivedownload.DownloadResultCode;
import com.norvilix.angelplayer.progressivedownload.DownloadTask;
import com.norvilix.tomotv.contentdownloader.DownloadableItem;
import com.norvilix.angelplayer.progressivedownload.FileIOUtil;
import com.norvilix.angelplayer.progressivedownload.MimeType;
import com.norvilix.angelplayer.progressivedownload.MyLog;
import fi.iki.elonen.NanoHTTPD;
import com.norvilix.angelplayer.progressivedownload.NorvilixAppPort;
import com.norvilix.angelplayer.progressivedownload.WebServer;
import com.norvilix.angelplayer.vo.StateData;
import com.norvilix.angelplayer.widevine.WidevineDrm;
import com.norvilix.angelplayer.widevine.WidevineDrm.WidevineDrmLogEventListener;
import com.norvilix.angelplayer.widevine.WidevineUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import subtitleFile.Caption;
import subtitleFile.FormatSRT;
import subtitleFile.TimedTextObject;

/**
 * Acts as its own MediaPlayer listener, surface callback and controller backend, so the player,
 * the surface and ControllerView all call back into the same instance and share its fields.
 */
public class AngelPlayerAct extends Activity implements OnCompletionListener,
        OnErrorListener,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, ControllerView.MediaPlayerControl {
    /**
     * Compile-time switch read by logMessage; while true, every logMessage call is written at
     * error level.
     */
    public static final boolean FEATURE_USE_LOG = true;
    private View m_decorView;
    // Intent 전달 데이터
    public static final String INTENTKEY_PLAYTYPE = "com.norvilix.angelplayer.PLAYTYPE";
    public static final int PLAYTYPE_SINGLE_CONTENT = 1; // 단일 컨텐츠
    public static final int PLAYTYPE_BUNCH_CONTENT = 2; // 묶음 컨텐츠
    public static final int PLAYTYPE_STREAMING_URI = 3; // Streaming URI
    public static final int PLAYTYPE_PROGRESSIVE_DOWNLOAD = 4; // Progressive Download
    public static final int PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW = 5; // Progressive Download Preview
    public static final int PLAYTYPE_PROGRESSIVE_DOWNLOAD_ALREADY = 6; // Progressive Download Already Download
    public static final String INTENTKEY_CONTENT_PATH = "com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH";
    public static final String INTENTKEY_PROGRESSIVE_DIRECTORY = "com.norvilix.angelplayer.INTENTKEY_PROGRESSIVE_DIRECTORY";
    public static final String INTENTKEY_PROGRESSIVE_FILENAME = "com.norvilix.angelplayer.INTENTKEY_PROGRESSIVE_FILENAME";
    public static final String INTENTKEY_DRM_CONTENT_URL = "com.norvilix.angelplayer.INTENTKEY_DRM_CONTENT_URL";
    public static final String INTENTKEY_DRM_DEVICEID = "com.norvilix.angelplayer.INTENTKEY_DRM_DEVICEID";
    // 디바이스가 Android TV 임을 표시
    public static final String INTENTKEY_SUPPORT_ANDROID_TV = "com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV";
    // Advertisement Play
    public static final String INTENTKEY_AD_PLAY = "com.norvilix.angelplayer.INTENTKEY_AD_PLAY";
    // Admob
    public static final String INTENTKEY_ADMOB_INABLE = "com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE";
    public static final String INTENTKEY_ADMOB_SIZE = "com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE";
    public static final String INTENTKEY_ADMOB_KEY = "com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY";

    /**
     * Chosen from the Intent in onCreate, but not fixed: the MSG_PLAY_LOCAL message rewrites it to
     * PLAYTYPE_PROGRESSIVE_DOWNLOAD_ALREADY once a download is complete, which moves
     * prepareContent to the local-file branch.
     */
    private int m_nPlayType = PLAYTYPE_SINGLE_CONTENT;
    private SurfaceView m_VideoSurface;
    private SurfaceHolder m_SurfaceHolder;
    private MediaPlayer m_Player;

    // Server
    private WebServer m_WebServer;
    private DownloadableItem m_downloadableItem;
    // 재생할 컨텐츠
    private ArrayList<String> m_arrContent;
    /**
     * Paths handed to the player, kept free of duplicates by addPlayedList, and returned under the
     * played-list extra when the activity exits by completion or back press.
     */
    private ArrayList<String> m_arrContentPlayed; // 플레이 완료 한 목록
    /**
     * In single and default modes this is the first content path itself; StateLogger reads and
     * writes the resume state against it.
     */
    private String m_strLogFilePath; // 플레이 로그를 기록할 파일 위치
    /**
     * Index into m_arrContent of the item being prepared; prevContent and nextContent keep it
     * between 0 and size - 1.
     */
    private int m_nPlayIndex;
    private ControllerView m_Controller;
    private LoadingLayout m_LoadingLayout;

    // 기타
    private final int POPUP_CONTENT_INVALID = 3000;
    private final int POPUP_NOTSUPPORT_DRM = 3001; // IceCreamSanwich 이전-Android 4.0 아래
    private final int POPUP_NOTENOUGH_MEMORY = 3002; // 외부 메모리 저장 용량 부족
    private final String TAG = "AngelPlayer";
    /**
     * Length of the header read from local files. When the header starts with one of the two
     * prefixes below, playback begins at this offset: a 10,000,512-byte file is handed to the
     * player as 10,000,000 bytes starting at byte 512.
     */
    private final int APPENDED_DATA_LENGTH = 512; // DRM 컨텐츠 앞에 붙는 dummy 데이터 길이

    /**
     * Prefix compared against the first bytes of a local file; on a match the header is skipped
     * rather than played.
     */
    private final String DATA_PREFIX_DRM_NTV = "NTVDATA";//for determining whether the content is played by NTV VTS or not
    private final String DATA_PREFIX_DRM_NORVILIX = "TOMOKIDS_VOD_DRM";//for determining whether the content uses the NORVILIX DRM
    /**
     * Set when the content path is rejected in onCreate; surfaceCreated and onDestroy check it so
     * that no preparation, state write or release runs for a file that failed validation.
     */
    private boolean m_bIsFinishForWrongContentPath = false; // 컨텐츠 위치 정보가 올바르지 않은지 체크
    private String m_strDeviceId;
    WidevineDrm m_WidvineDrm;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    // 로그 기록시 필요한 현제 삭행 시간
    private int m_nCurPostion = -1;
    /**
     * Set in onBackPressed after the exit is confirmed; onDestroy then saves the current position
     * as a playing state instead of resetting the state to start.
     */
    boolean m_bIsByBackKey;

    private boolean bSupportImmersiveMode = false;

    // XXX: Ad Mobile
    private AdView m_adView;// Ad Mobile view
    VideoPlayerController adVideoController;

    /**
     * Tick length of the preview countdown, in milliseconds; each m_PreviewTimer message is
     * re-sent after this delay.
     */
    private final int TIME_INTERVAL = 1000; // 1 Sec
    /**
     * Seconds counted by the preview countdown, one per tick; it is saved and restored with the
     * instance state so a recreated activity continues the same minute.
     */
    private int m_nTimeSec = 0;

    // for preview
    private boolean m_bIsCompleted = false;
    /**
     * Becomes true once the download reports enough initial data; startDownload passes it on so a
     * restarted download task is built with the sent-buffer flag.
     */
    private boolean m_bIsInitBufferSent = false;
    private boolean m_bHasSubtitle = true;
    /**
     * Read from the Intent; startPlay clears it after loading the ad so the ad path runs only once
     * per activity.
     */
    private boolean m_bAdPlay = false;
    private String m_strAdmobKey = "";
    private AdSize m_nAdmobSize = AdSize.BANNER;

    private Handler m_Handler = new Handler();

    // 이전 컨텐츠를 재생하기 위해서 Control에서 이전 및 다음 재생할 수 있는 Listener
    OnClickListener m_PrevOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            prevContent();
        }
    };

    /**
     * Wired to the controller only in bunch mode; advances to the next entry, and nextContent
     * ignores the click on the last one.
     */
    OnClickListener m_NextOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            nextContent();
        }
    };

    Handler m_handlerPlay = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 처음부터 다시 재생
            m_Player.seekTo(0);
            m_Player.start();
        }

    };

    // 화면 전체 탭시 터치 이벤트
    private float x1, x2;
    private float y1, y2;
    /**
     * Tap threshold for onTouchEvent: a press and release that move less than this many pixels on
     * both axes count as a tap.
     */
    private int MIN_DISTANCE = 100; // pixel 100 이상 드레그 되었을 시 Nothing

    // Preview를 위한 Timer
    Handler m_PreviewTimer = new Handler() {
        // Runs once per second while a preview plays, turning the elapsed count into a
        // minute:second pair, updating the controller clock and the countdown label, and ending
        // the activity after the first minute.
        @Override
        public void handleMessage(android.os.Message msg) {
            // A tick that arrives after the player is gone is dropped and not rescheduled, which
            // ends the countdown.
            if (m_Player == null) {
                return;
            }

            // The formatter writes into mFormatBuilder, so both are created together on first use.
            if (mFormatBuilder == null || mFormatter == null) {
                mFormatBuilder = new StringBuilder();
                mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            }

            // Splits the elapsed seconds: 75 gives minute 1 and second 15; 42 gives minute 0 and
            // second 42.
            int nSecond = m_nTimeSec % 60;
            int nMinute = (m_nTimeSec / 60) % 60;
            String strCurrnet = stringForTimeForPreview(nMinute, nSecond);

            m_Controller.setCurrentTimeForPreview(strCurrnet);

            // XXX: 1 분이 지나면 종료
            if ((nMinute >= 1) && (nSecond >= 1)) {
                // Both fields must be at least 1, so the activity finishes on the tick where
                // m_nTimeSec is 61 (minute 1, second 1); at 60 the countdown shows 00:00 and one
                // more tick runs.
                finish();
            }

            else {
                // At the very first tick the countdown shows the full 01:00; otherwise it shows 60
                // minus the elapsed second, so after 10 seconds it reads 00:50 and at 60 the
                // modulo gives 00:00.
                if ((nSecond == 0) && (nMinute == 0)) {
                    m_strDescendingTimer = stringForTimeForPreview(1, 0);
                } else {
                    int nRemainingSecond = (60 - nSecond) % 60;
                    m_strDescendingTimer = stringForTimeForPreview(0, nRemainingSecond);
                }

                // Finds the label lazily and shows the preview overlay; tapping the overlay closes
                // the player at once.
                if (m_tvPreview == null) {
                    m_tvPreview = (TextView)findViewById(R.id.tv_preview);
                    RelativeLayout rlPreview = (RelativeLayout)findViewById(R.id.rl_preview);
                    rlPreview.setVisibility(View.VISIBLE);
                    rlPreview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                // From the 50th second, with 10 left, the label turns red and starts pulsing. The
                // animation set receives the alpha animation, which fades between half and full
                // opacity every 500 ms and repeats in reverse until the view is gone.
                if (nSecond == 50) {
                    m_tvPreview.setTextColor(Color.parseColor("#ff2400"));

                    AnimationSet set = new AnimationSet(true);
                    ScaleAnimation scale = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    scale.setDuration(500);
                    scale.setRepeatMode(Animation.REVERSE);
                    scale.setRepeatCount(Animation.INFINITE);

                    AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
                    alpha.setDuration(500);
                    alpha.setRepeatMode(Animation.REVERSE);
                    alpha.setRepeatCount(Animation.INFINITE);

                    set.addAnimation(alpha);

                    m_tvPreview.startAnimation(set);
                }

                m_tvPreview.setText(m_strDescendingTimer);

                // Schedules the next tick before incrementing, so the message handled at that
                // point sees the incremented count.
                m_PreviewTimer.sendEmptyMessageDelayed(0, TIME_INTERVAL);
                m_nTimeSec++;
            }
        };

        // Formats through the shared Formatter and then empties its builder, because Formatter
        // appends: without setLength(0) the second call would return "01:0000:50" instead of
        // "00:50".
        public String stringForTimeForPreview(int minute, int second) {
            String strTimeFormatted = mFormatter.format("%02d:%02d", minute, second).toString();
            mFormatBuilder.setLength(0);
            return strTimeFormatted;
        }
    };

    /**
     * Countdown text set on every tick and copied into m_tvPreview.
     */
    private String m_strDescendingTimer;
    TextView m_tvPreview;

    /**
     * Reads the Intent, builds the controller and registers this activity as the surface callback,
     * so the real preparation starts later in surfaceCreated; the per-type setup below only
     * prepares the state that step needs.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.e(this, "onCreate");

        setContentView(R.layout.angelplayer);

        m_decorView = getWindow().getDecorView();

        // API 19 and above get immersive mode; this flag also makes hideNavigationBar do nothing
        // and makes onDestroy restore the system UI.
        if (Build.VERSION.SDK_INT >= 19) {
            bSupportImmersiveMode = true;
        }
        Intent intent = getIntent();
        // A missing play-type extra falls back to single-content mode.
        m_nPlayType = intent.getIntExtra(INTENTKEY_PLAYTYPE, PLAYTYPE_SINGLE_CONTENT);

        // Keeps the screen on while the player is open; onPause and onDestroy clear the flag and
        // onResume sets it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        boolean bAndroidTVSupportState = intent.getBooleanExtra(INTENTKEY_SUPPORT_ANDROID_TV, false) ? true
                : false;

        // Widget
        m_VideoSurface = (SurfaceView)findViewById(R.id.videoSurface);
        // The controller is built with the play type and the TV flag before any content check, so
        // later code can use m_Controller whatever the content is.
        m_Controller = new ControllerView(this, m_nPlayType, bAndroidTVSupportState);

        m_SurfaceHolder = m_VideoSurface.getHolder();
        // Registering the callback is what later triggers surfaceCreated, the point where
        // preparation or download begins.
        m_SurfaceHolder.addCallback(this);
        m_SurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Init
        m_nPlayIndex = 0;

        // check incoming values
        if (intent == null) {
            showErrorContentDialog(POPUP_CONTENT_INVALID);
            m_bIsFinishForWrongContentPath = true;
            return;
        } else {
            // The content list is required: every branch below and prepareContent read it by
            // index.
            m_arrContent = intent.getStringArrayListExtra(INTENTKEY_CONTENT_PATH);

            if (intent.hasExtra(INTENTKEY_AD_PLAY)) {
                m_bAdPlay = intent.getBooleanExtra(INTENTKEY_AD_PLAY, false);
            }

            // DRM 체크를 할 때 사용할 아이디 값을 받음
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && intent.hasExtra(INTENTKEY_DRM_DEVICEID)) {
                // The DRM client is only built when a device id is supplied and the API level is
                // at least 14; the DRM checks in prepareContent use m_WidvineDrm.
                m_strDeviceId = intent.getStringExtra(INTENTKEY_DRM_DEVICEID);

                initWidevineDrm();
            }

            // 프리뷰시 사용할 레이아웃
            if (m_nPlayType == PLAYTYPE_STREAMING_URI) {
                // Streaming mode shows the preview overlay from the start, and a tap on it closes
                // the player.
                RelativeLayout rlPreview = (RelativeLayout)findViewById(R.id.rl_preview);
                rlPreview.setVisibility(View.VISIBLE);
                rlPreview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                m_tvPreview = (TextView)findViewById(R.id.tv_preview);
            } else if (m_nPlayType == PLAYTYPE_BUNCH_CONTENT) {
                // Bunch mode is the only mode whose controller gets previous and next buttons.
                m_Controller.setPrevNextListeners(m_NextOnClick, m_PrevOnClick);
            } else if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD)
                    || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)

            ) {
                // progressive download를 사용하기 위해서 데이터 구축
                String strURl = m_arrContent.get(0);
                // The directory and file name tell the download where to save and the local web
                // server where to read; the first content entry is the remote URL.
                String strDir = getIntent().getStringExtra(INTENTKEY_PROGRESSIVE_DIRECTORY);
                String strFileName = getIntent().getStringExtra(INTENTKEY_PROGRESSIVE_FILENAME);
                // This item is shared by the download task, the web server's serve method and
                // MSG_PLAY_LOCAL, which all build the same directory/file path from it.
                m_downloadableItem = new DownloadableItem();
                m_downloadableItem.m_strDownloadUrl = strURl;
                m_downloadableItem.m_strFileName = strFileName;
                m_downloadableItem.m_strSaveDirectory = strDir;

                try {
                    // The server is started before any download, so the player URI returned by
                    // getServiceUri already has something to answer it; an IOException is only
                    // printed.
                    startWebServer(m_downloadableItem);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // 들어오는 값을 검사
                m_strLogFilePath = m_arrContent.get(0);
                // In the remaining modes the first entry must point at an available file, or the
                // invalid-content dialog is shown and the surface and destroy steps are skipped
                // through the flag.
                if (!StateLogger.isFileAvailable(m_strLogFilePath)) {
                    m_bIsFinishForWrongContentPath = true;
                    showErrorContentDialog(POPUP_CONTENT_INVALID);
                    return;
                }

            }

            // Cleared at start so onDestroy writes a start state unless a confirmed back press
            // sets it.
            m_bIsByBackKey = false;

            // 플레이 된 파일
            if (m_arrContentPlayed == null) {
                // Created only when not already present; a list restored later by
                // onRestoreInstanceState replaces it.
                m_arrContentPlayed = new ArrayList<String>();
            }
        }
    }

    /**
     * Adds a banner to the ad container: an empty key falls back to the global unit id, a medium
     * rectangle is centred and other sizes are pinned to the top, and the request is tagged for
     * child-directed treatment before loading.
     */
    private void addAdMobView(String strKey) {
        m_adView = new AdView(this);

        if (TextUtils.isEmpty(strKey))
            m_adView.setAdUnitId(Constants.ADMOB_GLOBAL_ID);
        else
            m_adView.setAdUnitId(strKey);

        m_adView.setAdSize(m_nAdmobSize);

        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();

        LinearLayout rootview = (LinearLayout)findViewById(R.id.ll_container_adview);
        if (AdSize.MEDIUM_RECTANGLE == m_nAdmobSize)
            rootview.setGravity(Gravity.CENTER);
        else
            rootview.setGravity(Gravity.TOP);

        rootview.addView(m_adView);
        rootview.setVisibility(View.VISIBLE);
        m_adView.setVisibility(View.VISIBLE);
        m_adView.loadAd(adRequest);
        m_adView.requestFocus();
    }

    // for DRM
	/*
	 * DRM Check를 하기 위해서는 아래 두 가지 정보가 필요 1. 디바이스 아이디 2. Drm 서버
	 */

    @SuppressLint("NewApi")
    private void initWidevineDrm() {
        // Builds the DRM client for m_strDeviceId, which must be set first. Events are logged
        // only, with the all-rights-removed and info-processed types named. The server, device and
        // portal settings are written into the client's log buffer before the portal is registered
        // for rights acquisition.
        DrmManagerClient.OnEventListener m_drmEventListener = new DrmManagerClient.OnEventListener() {
            @Override
            public void onEvent(DrmManagerClient client, DrmEvent event) {
                Log.e("AngelPlayer", "event type  = " + event.getType() + "\n");
                switch (event.getType()) {
                    case DrmEvent.TYPE_ALL_RIGHTS_REMOVED:
                        Log.e("AngelPlayer", "All rights removed\n");
                        break;
                    case DrmEvent.TYPE_DRM_INFO_PROCESSED:
                        Log.e("AngelPlayer", "Info Processed\n");
                        break;

                    default:
                        break;
                }
            }
        };

        m_WidvineDrm = new WidevineDrm(AngelPlayerAct.this, m_strDeviceId);
        m_WidvineDrm.setDrmEventListener(m_drmEventListener);
        m_WidvineDrm.logBuffer
                .append("Drm Server: "
                        + WidevineDrm.Settings.DRM_SERVER_URI + "\n");
        m_WidvineDrm.logBuffer.append("Device Id: "
                + WidevineDrm.Settings.DEVICE_ID + "\n");
        m_WidvineDrm.logBuffer.append("Portal Name: "
                + WidevineDrm.Settings.PORTAL_NAME + "\n");

        // The log listener is required by the client but ignores updates.
        WidevineDrmLogEventListener m_drmLogListener = new WidevineDrmLogEventListener() {

            @Override
            public void logUpdated() {
            }
        };

        m_WidvineDrm.setLogListener(m_drmLogListener);

        // for Right Acquire
        m_WidvineDrm.registerPortal(WidevineDrm.Settings.PORTAL_NAME);
    }

    // --------- DRM QUERY END

    // Navigation Bar 숨김 (IceCream Sandwich 이상, Immersive 모드 미지원시)
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideNavigationBar() {
        // Only acts on API levels from 14 up to where immersive mode begins, because from API 19
        // bSupportImmersiveMode is true and the immersive flags are used instead.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                && (!bSupportImmersiveMode)) {
            View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar.
            // SYSTEM_UI_FLAG_FULLSCREEN is only available on Android 4.1 and
            // higher, but as
            // a general rule, you should design your app to hide the status bar
            // whenever you
            // hide the navigation bar.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemUI() {
        // Sets layout flags so content sits behind the bars, and hides both bars with the
        // non-sticky immersive flag, so a user swipe brings them back.
        m_decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE //
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //
                | View.SYSTEM_UI_FLAG_FULLSCREEN //
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showSystemUI() {
        // Keeps the stable full-screen layout flags but drops the hide flags, bringing the bars
        // back; onDestroy calls it when immersive mode was used.
        m_decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE //
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is saved only while a player exists: the position, the played list and the three
        // progressive-download values that onRestoreInstanceState reads back.
        if (m_Player != null) {
            m_nCurPostion = m_Player.getCurrentPosition();
            outState.putInt("com.norvilix.angelplayer.constant.playtime", m_nCurPostion);

            outState.putStringArrayList("com.norvilix.angelplayer.constant.KEY_PLAYEDLIST", m_arrContentPlayed);

            // XXX: for Progressive Download
            outState.putBoolean("com.norvilix.angelplayer.constant.KEY_PROGRESSIVEDOWNLOAD_COMPLETE", m_bIsCompleted);
            outState.putBoolean("com.norvilix.angelplayer.constant.KEY_PROGRESSIVE_INIT_BUFFER", m_bIsInitBufferSent);
            outState.putInt("com.norvilix.angelplayer.constant.KEY_PROGRESSIVE_PREVIEW_TIME", m_nTimeSec);

            Log.e(TAG, "onSaveInstanceState " + m_Player.getCurrentPosition());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // Restores the saved position, which surfaceCreated uses to choose between a fresh
        // download and preparing the already downloaded data again.
        m_nCurPostion = savedInstanceState.getInt("com.norvilix.angelplayer.constant.playtime");

        m_arrContentPlayed = savedInstanceState.getStringArrayList("com.norvilix.angelplayer.constant.KEY_PLAYEDLIST");

        // for Progressive Video
        m_bIsCompleted = savedInstanceState.getBoolean("com.norvilix.angelplayer.constant.KEY_PROGRESSIVEDOWNLOAD_COMPLETE", false);
        m_bIsInitBufferSent = savedInstanceState.getBoolean("com.norvilix.angelplayer.constant.KEY_PROGRESSIVE_INIT_BUFFER", false);
        m_nTimeSec = savedInstanceState.getInt("com.norvilix.angelplayer.constant.KEY_PROGRESSIVE_PREVIEW_TIME");

        Log.e(TAG, "onRestoreInstanceState " + m_nCurPostion);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for keys this method consumes: Home is only logged, the D-pad centre shows
        // the controller, and every other key goes to the default handling.
        boolean handled = true;
//		KeyEvent.KEYCODE_BACK 는 onBackPressed 함수에서 처리함
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.e(TAG, "onKeyDown  KeyEvent.KEYCODE_HOME");
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Log.d(TAG, "onKeyDown  KeyEvent.KEYCODE_DPAD_CENTER");
            // 가운데 동그라미 버튼
            m_Controller.show();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Linear scan, so each content path is recorded once however often it is prepared.
     */
    private void addPlayedList(String strContent) {
        boolean bIsAdded = false;
        for (String strItem : m_arrContentPlayed) {
            if (strItem.equals(strContent)) {
                bIsAdded = true;
                break;
            }
        }

        if (!bIsAdded) {
            m_arrContentPlayed.add(strContent);
        }
    }

    /**
     * Shows or hides the blue-light cover view over the video.
     */
    public void setBluelightMode(boolean bFlag) {
        View viewBlueLightCover = findViewById(R.id.bluelight);

        if (bFlag) {
            viewBlueLightCover.setVisibility(View.VISIBLE);
        } else {
            viewBlueLightCover.setVisibility(View.GONE);
        }

    }

    // ---------------------- Controller public api

    private void prevContent() {
        // Ignored on the first entry; otherwise prepares the previous entry synchronously through
        // prepareContent(false).
        if (m_nPlayIndex == 0) {
            return;
        }

        m_nPlayIndex--;
        boolean bIsPrepared = prepareContent(false);

        if (bIsPrepared) {
            // After switching items, -1 marks that no saved position applies to the new item.
            m_nCurPostion = -1; // 다른 동영상이기 때문에 재생시간을 0으로 초기화
        }
    }

    private void nextContent() {
        // Ignored on the last entry, the same index isFinish checks.
        if (m_nPlayIndex == (m_arrContent.size() - 1)) {
            return;
        }

        m_nPlayIndex++;
        boolean bIsPrepared = prepareContent(false);
        if (bIsPrepared) {
            m_nCurPostion = -1; // 다른 동영상이기 때문에 재생시간을 0으로 초기화
        }
    }

    /**
     * The ad path swaps the ad container in, clears m_bAdPlay so the next call plays the video,
     * and hands playback to the ad controller. Otherwise the video surface is shown again through
     * the main looper, the saved position is applied, and playback starts.
     */
    public void startPlay() {
        if (m_bAdPlay) {
            findViewById(R.id.videoSurfaceContainer).setVisibility(View.GONE);
            findViewById(R.id.videoContainer).setVisibility(View.VISIBLE);
            m_bAdPlay = false;
            if (adVideoController == null) {
                adVideoController = new VideoPlayerController(AngelPlayerAct.this);
            }
            adVideoController.loadVideo(AngelPlayerAct.this, VideoMetadata.ADSENSE);
        } else {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.videoContainer).setVisibility(View.GONE);
                    findViewById(R.id.videoSurfaceContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.videoContainer).requestLayout();
                }
            });

            // Single content resumes from the StateLogger record, and only when its state is
            // playing. Other modes seek to m_nCurPostion, which is the restored or reset position.
            if (m_nPlayType == (PLAYTYPE_SINGLE_CONTENT)) {
                // 이어 보기 실행
                StateData data = StateLogger.getPlayState(m_strLogFilePath);

                if (data != null) {
                    // 1: 재생 중 상태
                    if (data.m_nState == StateData.STATE_PLAYING) {
                        m_Player.seekTo(data.m_nPlayingTime);
                        Log.e(TAG, "StateLogger : " + data.m_nPlayingTime);
                    }
                }
            } else {
                // 시작할 시간까지 이동
                m_Player.seekTo(m_nCurPostion);
            }
            m_Player.start();
        }
    }

    /**
     * Used by the controller's resume to continue the current player without seeking.
     */
    private void resumePlay() {
        m_Player.start();
    }

    /**
     * @param bAsync true, prepareAsync () call false, prepare () call
     * @return 재생 준비에 성공하면 true
     */
    @SuppressLint("NewApi")
    private synchronized boolean prepareContent(boolean bAsync) {
        Log.e(TAG, "prepareContent ");
        try {
            // Each call starts from a fresh MediaPlayer: a running one is stopped, reset and
            // released first, so listeners and source never carry over from the previous item.
            if (m_Player == null) {
                m_Player = new MediaPlayer();
            } else {
                // 플레이 중일 경우에는 플레이를 중지시킴
                if (m_Player.isPlaying()) {
                    m_Player.stop();
                }
                m_Player.reset();
                // Dispose of the player
                m_Player.release();
                // Creates a new player
                m_Player = new MediaPlayer();
            }

            // 재생할 URI를 셋팅함
            String path = m_arrContent.get(m_nPlayIndex);
            // Starts true so content that needs no DRM check passes the gate below.
            boolean bDrmChecked = true;
            // Streaming URIs skip the rights check even when the path looks like protected
            // content; older devices get the not-supported dialog.
            if (AngelPlayerUtil.isWvmContent(path)
                    && (m_nPlayType != PLAYTYPE_STREAMING_URI)) {
                // ICS 버전 이상일때만 해당 프로세스가 동작하게 한다
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        showErrorContentDialog(POPUP_NOTSUPPORT_DRM);
                        return false;
                    } else {
                        // The rights check runs in an AsyncTask, but get() makes the caller wait
                        // for its boolean, so prepareContent still returns only after the check
                        // finishes.
                        bDrmChecked = new AsyncTask<String, Void, Boolean>() {

                            @Override
                            protected Boolean doInBackground(String... params) {
                                boolean bChecked = false;
                                String path = params[0];
                                String assetUri = WidevineUtil
                                        .changeDrmContentPath(path);

                                Log.e(TAG, "Right Start: " + System.currentTimeMillis());

                                // checkRightsStatus 가 0 이면 유효한 권한
                                if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD)
                                        || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)

                                ) {
                                    Log.d(TAG, " assetUri : " + assetUri);
                                    // Progressive modes try the converted asset URI twice: check,
                                    // then acquire rights and check again; a status of 0 means
                                    // valid rights.
                                    if (m_WidvineDrm.checkRightsStatus(assetUri) == 0) {
                                        bChecked = true;
                                    } else {
                                        Log.d(TAG, " assetUri 1 : " + assetUri);
                                        m_WidvineDrm.acquireRights(assetUri);
                                        if (m_WidvineDrm.checkRightsStatus(assetUri) == 0) {
                                            bChecked = true;
                                        }
                                    }

                                    m_WebServer.getServiceUri(AngelPlayerAct.this);
                                } else {
                                    Log.w(TAG, " assetUri : " + assetUri);

                                    // Other modes make up to three tries: the converted URI, the
                                    // converted URI after acquiring rights, then acquiring through
                                    // the MUF variant on the original path and checking that path.
                                    if (m_WidvineDrm.checkRightsStatus(assetUri) == 0) {
                                        bChecked = true;
                                    } else {
                                        m_WidvineDrm.acquireRights(assetUri);
                                        if (m_WidvineDrm.checkRightsStatus(assetUri) == 0) {
                                            bChecked = true;
                                        } else {
                                            // 원래 경로로 MUF 지원 권한 획득을 다시 시도
                                            Log.w(TAG, " pathBackup : " + path);
                                            m_WidvineDrm.acquireRightsSupportMuf(path);
                                            if (m_WidvineDrm.checkRightsStatus(path) == 0) {
                                                bChecked = true;
                                            }
                                        }

                                    }
                                }

                                Log.e(TAG, "Right End : " + System.currentTimeMillis());
                                return bChecked;
                            }
                        }.execute(path).get();
                    }
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                } catch (ExecutionException e2) {
                    e2.printStackTrace();
                }
            }

            Log.v(TAG, "changeDrmContentPath path : " + path);
            // Failed rights show the DRM dialog; status 999 matches neither 2 nor 3, so it shows
            // the invalid-rights message.
            if (!bDrmChecked) {
                showDrmErrorDialog(999);
                return false;
            }
            // 스트리밍의 경우에는 Uri 로 재생 되지만 일반 로컬 재생일 경우에는 DataSource로 재생됨
            else {
                // Streaming plays the given URI directly; both progressive modes ignore the path
                // and play the local web server's URI.
                if (m_nPlayType == PLAYTYPE_STREAMING_URI) {
                    Uri uri = Uri.parse(path);
                    m_Player.setDataSource(this, uri);
                } else if (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD) {
                    // 로컬 웹 서버의 Uri로 재생
                    path = m_WebServer.getServiceUri(this);

                    Uri uri = Uri.parse(path);
                    m_Player.setDataSource(this, uri);
                } else if (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW) {
                    // 로컬 웹 서버의 Uri로 재생
                    path = m_WebServer.getServiceUri(this);

                    Uri uri = Uri.parse(path);
                    m_Player.setDataSource(this, uri);
                } else {
                    // DRM 체크를 한다.
                    FileInputStream fis = new FileInputStream(path);
                    // The file length is needed to compute how many bytes follow the header.
                    File file = new File(path);

                    // Reads up to 512 bytes and decodes them in the default charset, only to test
                    // the start against the two prefixes.
                    byte[] rawData = new byte[APPENDED_DATA_LENGTH];
                    fis.read(rawData, 0, APPENDED_DATA_LENGTH);
                    String strPrefix = new String(rawData);
                    // Both prefixes get the same treatment: the player gets the descriptor with an
                    // offset of APPENDED_DATA_LENGTH and the remaining length, so the header is
                    // never decoded as media.
                    if (strPrefix.startsWith(DATA_PREFIX_DRM_NTV)) {
                        Log.e(TAG, " DRM by NTV");
                        m_Player.setDataSource(fis.getFD(),
                                APPENDED_DATA_LENGTH,
                                file.length() - APPENDED_DATA_LENGTH);
                    } else if (strPrefix.startsWith(DATA_PREFIX_DRM_NORVILIX)) {
                        Log.e(TAG, " DRM by NORVILIX");
                        m_Player.setDataSource(fis.getFD(),
                                APPENDED_DATA_LENGTH,
                                file.length() - APPENDED_DATA_LENGTH);
                    } else {
                        Log.e(TAG, path + " is not dummy file");
                        // Files without a matching header are opened by path, the whole file from
                        // byte 0.
                        m_Player.setDataSource(path);
                    }
                    // The player holds its own reference to the descriptor after setDataSource
                    // returns, so the stream can be closed here.
                    fis.close();
                }
                // The surface must be attached before preparing; prepareContent is therefore only
                // called once surfaceCreated has run.
                m_Player.setDisplay(m_SurfaceHolder);
                // Prepares the player for playback, asynchronously. After
                // setting the source
                // and the display surface, you need to either call prepare() or
                // prepareAsync().
                // For streams, you should call prepareAsync(), which returns
                // immediately,
                // rather than blocking until enough data has been buffered.
                if (bAsync) {
                    m_Player.prepareAsync();
                } else {
                    m_Player.prepare();
                }
                m_Player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                logMessage(TAG, "Now initialized. Preparing it.");

                m_Player.setOnPreparedListener(this);
                m_Player.setOnCompletionListener(this);
                m_Player.setOnErrorListener(this);

                m_Player.setOnInfoListener(new OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        logMessage("AngelPlayer", " what/" + what + " extra/"
                                + extra);

                        return false;
                    }
                });

                // Records the path actually given to the player, so in progressive modes the list
                // holds the local server URI, not the remote URL.
                addPlayedList(path);

                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            showErrorContentDialog(POPUP_CONTENT_INVALID);
        } catch (SecurityException e) {
            e.printStackTrace();
            showErrorContentDialog(POPUP_CONTENT_INVALID);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showErrorContentDialog(POPUP_CONTENT_INVALID);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorContentDialog(POPUP_CONTENT_INVALID);
        }

        return false;
    }

    /**
     * Prepares the current entry asynchronously; surfaceCreated uses it when a progressive
     * download was already under way.
     */
    private void refreshPlayerSurfaceView() {
        prepareContent(true);
    }

    /**
     * Shortcut that logs under the activity tag.
     */
    void logMessage(String message) {
        logMessage(TAG, message);
    }

    public void logMessage(String tag, String message) {
        if (FEATURE_USE_LOG) {
            Log.e(tag, message);
        } // END if

    } // END logMessage

    /**
     * Maps the DRM and storage codes to their messages and uses the generic error text for every
     * other code; the dialog cannot be cancelled and its button closes the player.
     */
    private void showErrorContentDialog(int nPopup) {
        String strMsg = "";
        if (nPopup == POPUP_NOTSUPPORT_DRM) {
            strMsg = getString(R.string.drm_not_supported);
        } else if (nPopup == POPUP_NOTENOUGH_MEMORY) {
            strMsg = getString(R.string.not_enough_memory);
        } else {
            strMsg = getString(R.string.error_message);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.dlg_alert)
                .setMessage(strMsg)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        }).show();
    }

    /**
     * Status 2 means expired and 3 means not acquired; any other value shows the invalid-rights
     * message. Confirming closes the activity.
     */
    private void showDrmErrorDialog(int nStatus) {
        String strMsg = "";
        if (nStatus == 2) {
            strMsg = getString(R.string.drm_expired);
        } else if (nStatus == 3) {
            strMsg = getString(R.string.drm_not_acquired);
        } else {
            strMsg = getString(R.string.drm_invalid);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.dlg_alert)
                .setMessage(strMsg)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        }).show();
    }

    /**
     * A pending or unfinished ad is resumed first. Otherwise the screen-on flag returns,
     * progressive modes restart a download that is still incomplete while playing, other modes
     * restart a paused player through trigerPlayContent, and the preview countdown resumes when a
     * position is known.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "onResume()");

        if ((adVideoController != null) && (!adVideoController.isAdClose())) {
            adVideoController.resume();
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD)
                    || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)) {
                if ((m_Player != null) && (m_Player.isPlaying())
                        && !m_bIsCompleted) {
                    startDownload();
                }
            } else {
                if (m_Player != null && (!m_Player.isPlaying())) {
                    Log.e(TAG, "onResume() Start");
                    trigerPlayContent(m_Player);
                }
            }

            if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)) {
                if ((m_Player != null) && (m_nCurPostion != -1)) {
                    m_PreviewTimer.sendEmptyMessageDelayed(0, TIME_INTERVAL);
                }
            }
        }
    }

    /**
     * Mirrors onResume: an ad that is playing is paused and nothing else changes. Otherwise single
     * content saves its position, the video is paused, and progressive modes cancel the download
     * and drop pending preview ticks and restart messages so nothing runs in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        logMessage("onPause()");

        if ((adVideoController != null) && (adVideoController.isAdPlaying())) {
            adVideoController.pause();
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (m_Player != null && m_Player.isPlaying()) {

                if (m_nPlayType == PLAYTYPE_SINGLE_CONTENT) {
                    // 재생 중인 위치를 기록 (1: 재생 중 상태)
                    int nCurrentPostion = m_Player.getCurrentPosition();
                    writeLog(StateData.STATE_PLAYING, nCurrentPostion);
                }

                m_Player.pause();
            }

            if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD)
                    || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)) {

                cancelDownload();
                // 미리보기 타이머 취소
                if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)) {
                    if (m_PreviewTimer.hasMessages(0)) {
                        m_PreviewTimer.removeMessages(0);
                    }
                }
                if (mDelayProgressivePlay.hasMessages(MSG_DOWNLOAD_RESTART)) {
                    mDelayProgressivePlay.removeMessages(MSG_DOWNLOAD_RESTART);
                }
            }

        }

    }

    // 화면 전체 처리 탭
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();

            float deltaX = x2 - x1;
            float deltaY = y2 - y1;

            if (Math.abs(deltaX) < MIN_DISTANCE
                    && Math.abs(deltaY) < MIN_DISTANCE) {
                m_Controller.show();
            }
        }

        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     * SurfaceView가 생성된 뒤에 호출됌
     * 여기서부터는 SurfaceView에 접근 할 수 있다.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts work only after the surface exists, because prepareContent attaches the display.
        // Progressive modes with no known position (-1) show the loading view and begin
        // downloading; with a restored position the download data is already served and the player
        // is prepared again.
        if (!m_bIsFinishForWrongContentPath) {
            logMessage("surfaceCreated()");

            if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD)
                    || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)) {
                if (m_nCurPostion == -1) {
                    showLoading();
                    startDownload();
                } else {
                    refreshPlayerSurfaceView();
                }
            } else {
                prepareContent(true);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /*
     * (non-Javadoc)
     *
     * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
     * 재생 준비가 끝나면 호출됌
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the loading view, starts playback and shows the controller. A preview tick is
        // queued only if none is pending, so ticks never double up. The subtitle poller is stopped
        // and cleared, and the subtitle lookup is done for the current entry.
        Log.e(TAG, "onPrepared()");
        disMissLoading();
        trigerPlayContent(mp);

        m_Controller.show();

        // XXX:프리뷰
        if (m_nPlayType == (PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)) {
            if (!m_PreviewTimer.hasMessages(0)) {
                m_PreviewTimer.sendEmptyMessageDelayed(0, TIME_INTERVAL);
            }
        }

        subtitleDisplayHandler.removeCallbacks(subtitle);
        onTimedText(null);
        subtitleURL = FileIOUtil.getSubtitle(m_arrContent.get(m_nPlayIndex));
        if (subtitleURL != null) {
            // Parsing runs in the background; the task posts the subtitle poller once captions are
            // loaded.
            new SubtitleAsyncTask().execute();
        }

    }

    /**
     * Binds the controller to this activity and anchors it on the surface container before
     * starting; startPlay runs only when the player exists and is not already playing.
     */
    public void trigerPlayContent(MediaPlayer mp) {
        m_Controller.setMediaPlayer(this);
        m_Controller
                .setAnchorView((FrameLayout)findViewById(R.id.videoSurfaceContainer));

        if ((m_Player != null) && !m_Player.isPlaying()) {
            startPlay();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the download, drops pending play and seek-bar messages and stops the web server
        // in all three progressive modes, then restores the system UI if immersive mode was used.
        Log.e(TAG, "onDestroy()");

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD)
                || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)

                || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_ALREADY)

        ) {
            cancelDownload();

            if (mDelayProgressivePlay.hasMessages(MSG_PLAY_DELAY)) {
                mDelayProgressivePlay.removeMessages(MSG_PLAY_DELAY);
            }

            if (mDelayProgressivePlay.hasMessages(MSG_SEEKBAR_CHANGE)) {
                mDelayProgressivePlay.removeMessages(MSG_SEEKBAR_CHANGE);
            }

            // Web Server관련 release 작업
            if (m_WebServer != null && m_WebServer.isAlive()) {
                Log.e(TAG, "m_WebServer release()");
                m_WebServer.stop();
                m_WebServer = null;
            }

        }

        if (bSupportImmersiveMode) {
            showSystemUI();
        }

        // Skipped entirely for rejected content paths, where no player or saved state exists.
        if (!m_bIsFinishForWrongContentPath) {
            // A confirmed back press saves the current position as playing; any other exit resets
            // the state to start, so the next launch plays from the beginning.
            if (m_nPlayType == PLAYTYPE_SINGLE_CONTENT) {
                if (m_bIsByBackKey) {
                    int nCurrentPostion = m_Player.getCurrentPosition();
                    writeLog(StateData.STATE_PLAYING, nCurrentPostion);

                } else {
                    writeLog(StateData.STATE_START);
                }
            }
            if (m_Player != null) {
                m_Player.release();
                m_Player = null;
                MyLog.e(this, "m_Player is released");
            }
            // The controller is released and cleared; later callbacks that touch m_Controller must
            // guard for null.
            m_Controller.release();
            m_Controller = null;
            m_nCurPostion = -1;

            m_arrContentPlayed = null;

            // The poller reposts itself, so it must be removed here or it would keep running after
            // the activity is gone.
            subtitleDisplayHandler.removeCallbacks(subtitle);
        }

        super.onDestroy();
    }

    /**
     * What value the message carries does not matter; its presence in the queue marks the
     * two-second window after the first back press.
     */
    private final int HANDLER_BACKPRESS_TOASTEND = 0;
    private final int FINISH_TIMER = 2000;

    /**
     * Ignored while an ad plays. The first press shows a toast and queues a message for 2000 ms; a
     * second press while that message is still pending returns RESULT_CANCELED with the played
     * list and finishes. In lock mode a press only shows the controller for 3000 ms.
     */
    @Override
    public void onBackPressed() {
        if ((adVideoController == null) || (!adVideoController.isAdPlaying())) {
            if (handlerExitToast.hasMessages(HANDLER_BACKPRESS_TOASTEND)) {
                Intent intent = new Intent();
                intent.putExtra("com.norvilix.angelplayer.constant.INTENTKEY_ANGELPLAYER_PLAYEDLIST", m_arrContentPlayed);
                setResult(RESULT_CANCELED, intent);
                super.onBackPressed();
                m_bIsByBackKey = true;
            } else {
                if ((m_Controller != null) && m_Controller.isLockMode()) {
                    m_Controller.show(3000);
                } else {
                    String backExitText = "";

                    if (Constants.isGlobalEnglishVersion(this.getPackageName())) {
                        backExitText = getString(R.string.back_exit_english);
                    } else {
                        backExitText = getString(R.string.back_exit);
                    }
                    Toast.makeText(this, backExitText, Toast.LENGTH_SHORT)
                            .show();
                    handlerExitToast
                            .sendEmptyMessageDelayed(HANDLER_BACKPRESS_TOASTEND, FINISH_TIMER);
                }
            }
        }
    }

    /**
     * Serves only as a timer for onBackPressed, which checks hasMessages; handling the message
     * does nothing further.
     */
    Handler handlerExitToast = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        };
    };

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * No buffer progress is reported here; download progress reaches the controller through
     * setSecondaryProgress instead.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * The MediaPlayerControl getters read m_Player directly and assume the controller only calls
     * them while a player exists.
     */
    @Override
    public int getCurrentPosition() {
        return this.m_Player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return this.m_Player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return m_Player.isPlaying();
    }

    /**
     * Besides pausing, progressive modes drop a pending restart and cancel an unfinished download,
     * and the preview countdown stops until resume.
     */
    @Override
    public void pause() {
        logMessage("pause()");
        m_Player.pause();

        if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD)
                || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)) {
            if (mDelayProgressivePlay.hasMessages(MSG_DOWNLOAD_RESTART)) {
                mDelayProgressivePlay.removeMessages(MSG_DOWNLOAD_RESTART);
            }

            // 다운로드가 끝나지 않았다면 취소
            if (!m_bIsCompleted) {
                cancelDownload();
            }
        }

        if (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW) {
            // 미리보기 타이머 취소
            if (m_Player != null) {
                if (m_PreviewTimer.hasMessages(0)) {
                    m_PreviewTimer.removeMessages(0);
                }
            }
        }
    }

    @Override
    public void seekTo(int i) {
        m_Player.seekTo(i);
    }

    /**
     * Restarts playback, then restarts an unfinished download and re-queues a preview tick,
     * undoing what pause stopped.
     */
    @Override
    public void resume() {
        logMessage("resume()");

        resumePlay();

        if ((m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD)
                || (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW)) {
            if (!m_bIsCompleted) {
                startDownload();
            }
        }

        // XXX:미리보기 시간 제어를 위한 Delay 메세지 호출
        if (m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW) {
            if (m_Player != null) {
                m_PreviewTimer.sendEmptyMessageDelayed(0, TIME_INTERVAL);
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {
    }

    /**
     * After the last entry, returns RESULT_OK with the played list and finishes; otherwise shows
     * the controller and prepares the next entry.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e(TAG, "onCompletion");
        if (isFinish()) {
            Intent intent = new Intent();
            intent.putExtra("com.norvilix.angelplayer.constant.INTENTKEY_ANGELPLAYER_PLAYEDLIST", m_arrContentPlayed);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            m_Controller.show();
            nextContent();
        }
    }

    /**
     * True when the index is the last one, so a one-item list finishes after its first completion.
     */
    private boolean isFinish() {
        if (m_nPlayIndex == (m_arrContent.size() - 1)) {
            return true;
        }

        return false;
    }

    /**
     * @param nState see {@link StateData}
     */
    private void writeLog(int nState) {
        StateData state = new StateData(nState);
        StateLogger.savePlayState(m_strLogFilePath, state.toJsonString());
    }

    /**
     * @param nState       see {@link StateData}
     * @param nPlayingTime current position
     */
    private void writeLog(int nState, int nPlayingTime) {
        StateData state = new StateData(nState, nPlayingTime);
        StateLogger.savePlayState(m_strLogFilePath, state.toJsonString());
    }

    /**
     * Returns false, so by MediaPlayer rules the completion listener then runs and onCompletion
     * advances or finishes.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("AngelPlayer", "onError / what : extra : " + extra);

        return false;
    }

    // XXX: Progresive Download
    private DownloadTask m_Downloadtask;
    /**
     * Passed to each new DownloadTask; it is 0 until a restart message copies the player's
     * duration into it.
     */
    private int m_nDurationOfContent;

    /**
     * Rejects an item with a missing or empty directory or file name by showing the
     * invalid-content dialog; otherwise starts a task that knows whether the initial buffer was
     * already sent.
     */
    private void startDownload() {
        if ((m_downloadableItem == null)
                || (m_downloadableItem.m_strSaveDirectory == null)
                || (m_downloadableItem.m_strSaveDirectory.equals(""))
                || (m_downloadableItem.m_strFileName == null)
                || (m_downloadableItem.m_strFileName.equals(""))) {
            Log.e("AngelPlayer",
                    "INTENTKEY_PROGRESSIVE_DIRECTORY, INTENTKEY_PROGRESSIVE_FILENAME NOT VALID");
            showErrorContentDialog(POPUP_CONTENT_INVALID);
        } else {
            startDownloadTask(m_downloadableItem, m_bIsInitBufferSent);
        }
    }

    /**
     * Cancels with interruption and forgets the task, so a later startDownload always creates a
     * new one.
     */
    private void cancelDownload() {
        if (m_Downloadtask != null) {
            m_Downloadtask.cancel(true);
            m_Downloadtask = null;
        }
    }

    /**
     * The sent-buffer flag picks the constructor. Above API 14 the task runs on the thread pool,
     * so it can run alongside tasks started with execute(), such as the DRM check and subtitle
     * parser.
     */
    @SuppressLint("NewApi")
    private void startDownloadTask(DownloadableItem item, boolean bSentInitBuffer) {
        Log.e(TAG, "startDownloadTask");
        boolean bPreview = m_nPlayType == PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW;

        if (bSentInitBuffer)
            m_Downloadtask = new DownloadTask(this, m_DownloadCallback, bPreview, m_nDurationOfContent, bSentInitBuffer);
        else
            m_Downloadtask = new DownloadTask(this, m_DownloadCallback, bPreview, m_nDurationOfContent);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            m_Downloadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new DownloadableItem[]{item});
        } else {
            m_Downloadtask.execute(new DownloadableItem[]{item});
        }
    }

    /**
     * Receives download progress and drives playback by posting to mDelayProgressivePlay or the UI
     * thread.
     */
    DownloadCallback m_DownloadCallback = new DownloadCallback() {
        ProgressBar view;
        // Set at download start; when true, playback waits for completion and MSG_PLAY_LOCAL
        // instead of starting from the partial buffer.
        private boolean m_bIsLocalPlay = false;

        @Override
        public void onDownloadStart(DownloadableItem item,
                                    long nSizeOfFile, boolean bLocalPlay) {
            // The controller is hidden until enough data exists to play.
            Log.e(TAG, "onDownloadStart / " + item.m_strDownloadUrl + " size "
                    + nSizeOfFile);

            m_bIsLocalPlay = bLocalPlay;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_Controller.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public synchronized void onDownloadIntialBuffered(DownloadableItem item,
                                                          long nSizeOfFile) {
            // Hands the total size to the web server and marks the buffer as sent. For streamed
            // play it shows the controller and prepares the player one second later through
            // MSG_PLAY_DELAY.
            Log.e(TAG, "onDownloadIntialBuffered");
            m_WebServer.setFileLength(nSizeOfFile);
            m_bIsInitBufferSent = true;

            if (m_bIsLocalPlay) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_Controller.setVisibility(View.VISIBLE);
                    mDelayProgressivePlay.sendEmptyMessageDelayed(MSG_PLAY_DELAY,
                            1000);
                }
            });
        }

        @Override
        public void onDownloadPercent(DownloadableItem item,
                                      int nPercent) {
            // Percentages appear as the controller's secondary progress.
            Log.e(TAG, "onDownloadPercent / " + nPercent);
            updateProgressPercent(nPercent);
        }

        private void updateProgressPercent(final int nPercent) {
            if (m_Controller != null) {
                m_Controller.setSecondaryProgress(nPercent);
            }
        }

        @Override
        public void onDownloadNotEnoughMemory(DownloadableItem item) {
            showErrorContentDialog(POPUP_NOTENOUGH_MEMORY);
        }

        // An error before the first buffer always shows the fatal dialog. Afterwards only a
        // network-not-configured or file-not-found code is fatal; other codes show a toast and the
        // player keeps what it has.
        @Override
        public void onDownloadNetworkError(DownloadableItem item, int errorCode) {
            if (!m_bIsInitBufferSent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorContentDialog(POPUP_CONTENT_INVALID);
                    }
                });
            } else {

                if ((errorCode == DownloadResultCode.RESULT_ERROR_NETWORK_NOT_CONFIGUARED) || (errorCode == DownloadResultCode.RESULT_ERROR_FILENOTFOUND)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorContentDialog(POPUP_CONTENT_INVALID);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AngelPlayerAct.this, R.string.angel_network_common, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

        @Override
        public void onDownloadComplete(DownloadableItem item, boolean bPreview, long nSizeOfFile, boolean bLocalPlay) {
            // Local play switches to the finished file, then enables seeking 10 ms later. A
            // preview only drops a pending restart. A full streamed download just enables seeking.
            // Both flags are set in every case.
            Log.e(TAG, "onDownloadComplete bPreview / " + bPreview);
            if (bLocalPlay) {
                mDelayProgressivePlay.sendEmptyMessageDelayed(MSG_PLAY_LOCAL, 0);
                mDelayProgressivePlay.sendEmptyMessageDelayed(MSG_SEEKBAR_CHANGE, 10);
            } else {
                if (bPreview) {
                    if (mDelayProgressivePlay.hasMessages(MSG_DOWNLOAD_RESTART)) {
                        mDelayProgressivePlay.removeMessages(MSG_DOWNLOAD_RESTART);
                    }
                } else {
                    mDelayProgressivePlay.sendEmptyMessageDelayed(MSG_SEEKBAR_CHANGE, 0);
                }
            }
            m_bIsInitBufferSent = true;
            m_bIsCompleted = true;
        }

        @Override
        public void onDownloadAlreadyExist(DownloadableItem item,
                                           long nSizeOfFile, boolean bLocalPlay) {
            // A file already on disk skips the buffering stage: the server gets its size, the file
            // plays locally, and seeking is enabled at once.
            Log.e(TAG, "onDownloadAlreadyExist / " + nSizeOfFile);
            m_WebServer.setFileLength(nSizeOfFile);

            mDelayProgressivePlay.sendEmptyMessageDelayed(MSG_PLAY_LOCAL, 0);
            mDelayProgressivePlay.sendEmptyMessageDelayed(MSG_SEEKBAR_CHANGE, 10);

            m_Controller.setControll(true); // XXX: already download done, can
            // seekto
            m_bIsCompleted = true;
            m_bIsInitBufferSent = true;
        }

        @Override
        public void onDownloadPreviewFileExist(DownloadableItem item,
                                               long SizeOfFullLength, long SizeOfPreview) {
            // Shows how much of the full file the preview covers: a 20 MB preview of a 200 MB file
            // gives 100 * 20 / 200 = 10 percent, computed in long before the cast. Playback is
            // prepared after 500 ms only if it was not already started.
            Log.e(TAG, "onDownloadPreviewFileExist / " + SizeOfFullLength);

            updateProgressPercent((int) (100 * SizeOfPreview / SizeOfFullLength));
            m_WebServer.setFileLength(SizeOfFullLength);
            m_bIsCompleted = true;

            if (!m_bIsInitBufferSent) {
                mDelayProgressivePlay.sendEmptyMessageDelayed(MSG_PLAY_DELAY, 500);
                m_bIsInitBufferSent = true;
            }

            if (mDelayProgressivePlay.hasMessages(MSG_DOWNLOAD_RESTART)) {
                mDelayProgressivePlay.removeMessages(MSG_DOWNLOAD_RESTART);
            }
        }

        @Override
        public void onDownloadUserCancel(DownloadableItem item) {
            Log.e(TAG, "onDownloadUserCancel / ");
        }
    };

    private final int MSG_PLAY_DELAY = 1;
    private final int MSG_PLAY_LOCAL = 2;
    private final int MSG_SEEKBAR_CHANGE = 3;
    private final int MSG_DOWNLOAD_RESTART = 4;
    private final int MSG_DOWNLOADCANCEL = 5;

    /**
     * This is the Handler for this activity. It will receive messages from the
     * download callback and make the necessary updates to the UI.
     */
    Handler mDelayProgressivePlay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Prepares the player from the local server once the initial buffer is ready.
                case MSG_PLAY_DELAY:
                    prepareContent(true);
                    break;
                // Switches to the completed file: the play type becomes ALREADY and the first
                // entry becomes directory/file name, so prepareContent reads it as a local file.
                case MSG_PLAY_LOCAL:
                    m_nPlayType = PLAYTYPE_PROGRESSIVE_DOWNLOAD_ALREADY;
                    m_arrContent.set(0, m_downloadableItem.m_strSaveDirectory
                            + "/" + m_downloadableItem.m_strFileName);
                    m_Controller.setVisibility(View.VISIBLE);
                    if (prepareContent(true)) {

                    }
                    break;
                // Enables the seek bar only once the whole file is available.
                case MSG_SEEKBAR_CHANGE:
                    m_Controller.setSeekStatus(true);
                    m_Controller.setControll(true);

                    break;
                // Restarts an unfinished download and passes the player's current duration into
                // the new task.
                case MSG_DOWNLOAD_RESTART:
                    if (!m_bIsCompleted) {
                        m_nDurationOfContent = m_Player.getDuration();

                        startDownload();
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Creates the server once. Every request, whatever its URI, is answered from directory/file
     * name with the MIME type taken from the download URL, so the player reads the file while it
     * grows.
     */
    private synchronized void startWebServer(final DownloadableItem item)
            throws IOException {

        if (m_WebServer == null) {
            Log.e(TAG, "startWebServer");

            final String strMimeType = MimeType.getMimeType(item.m_strDownloadUrl);
            m_WebServer = new WebServer(NorvilixAppPort.getAppPort(this)) {
                @Override
                public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
                    String fullPath = item.m_strSaveDirectory + "/" + item.m_strFileName;
                    File file = new File(fullPath);

                    return serveFile(session.getUri(), session.getHeaders(), file, strMimeType);
                }
            };
            m_WebServer.start();

        }
    }

    // Subtitles
    private Handler subtitleDisplayHandler = new Handler();
    /**
     * Poll period of the subtitle runnable.
     */
    private final long SUBTITLE_DISPLAY_CHECK = 100; // 100ms
    TimedTextObject tto;

    /**
     * Every 100 ms while playing, shows the first caption whose start and end contain the position
     * and stops looking. Any caption already passed hides the text. At 5000 ms with captions
     * 1000-2000 and 4000-6000, the first hides the text and the second shows. It reposts itself
     * even while paused.
     */
    private Runnable subtitle = new Runnable() {
        @Override
        public void run() {
            if (m_Player != null) {
                if (m_Player.isPlaying()) {
                    int currentPos = m_Player.getCurrentPosition();
                    Collection<Caption> subtitles = tto.captions.values(); //Hashmap
                    for (Caption caption : subtitles) {
                        // This will display the subtitle on the UI.
                        if (currentPos >= caption.start.getMilliseconds()
                                && currentPos <= caption.end.getMilliseconds()) {
                            onTimedText(caption);
                            break;
                        } else {
                            //When time information does not match, remove previous text
                            if (currentPos > caption.end.getMilliseconds()) {
                                onTimedText(null);
                            }
                        }
                    }
                }
            }
            subtitleDisplayHandler.postDelayed(this, SUBTITLE_DISPLAY_CHECK);
        }
    };

    /**
     * Subtitle file path for the current entry, or null when none exists.
     */
    String subtitleURL;

    /**
     * Null hides the line but keeps its layout space; captions are rendered as HTML so their
     * inline markup shows.
     */
    public void onTimedText(Caption text) {
        TextView subtitles = (TextView) findViewById(R.id.txtSubtitles);
        if (text == null) {
            subtitles.setVisibility(View.INVISIBLE);
        } else {
            subtitles.setText(Html.fromHtml(text.content));
            subtitles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the view up once, on first use.
     */
    public void showLoading() {
        if (m_LoadingLayout == null) {
            m_LoadingLayout = (LoadingLayout) findViewById(R.id.progressiveloading);
        }
        m_LoadingLayout.showLoading();
    }

    /**
     * Has no effect until showLoading has found the view.
     */
    public void disMissLoading() {
        if (m_LoadingLayout != null) {
            m_LoadingLayout.hidingLoading();
        }
    }

    /**
     * Parses the SRT file off the UI thread into tto, then posts the poller to the handler that
     * was created with the activity. Any parse or file error is only logged, and no subtitles
     * appear.
     */
    public class SubtitleAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            if (subtitleURL != null) {
                try {
                    File fl = new File(subtitleURL);
                    FileInputStream fin = new FileInputStream(fl);
                    FormatSRT formatSRT = new FormatSRT();
                    tto = formatSRT.parseFile(FileIOUtil.getFileName(subtitleURL), fin);

                    subtitleDisplayHandler.post(subtitle);

                } catch (Exception e) {
                    Log.e(getClass().getName(), e.getMessage(), e);
                }
            }
            return null;
        }
    }
}
