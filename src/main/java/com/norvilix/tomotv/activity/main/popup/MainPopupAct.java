/*
 * Shows a popup chosen by intent extras: an app-link screen for a top link, or, for an event, a
 * system alert dialog, a full-screen view, or a modal single or dual dialog. onCreate reads the
 * extras, skips purchase-type events for users whose stored status is 1, and picks the display.
 * bindViewEvent and bindViewEvent2 map each link type to a listener built by the make...Listener
 * factories, which hand off to EventAction. Close paths set App.m_bIsBgmContinuePopup before
 * finishing so onPause leaves background music playing. Successful purchase results come back
 * through onActivityResult.
 */
package com.norvilix.tomotv.activity.main.popup;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.RequestCode;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.popup.ProgressPopup;
import com.norvilix.tomotv.util.DeviceUtil;
import com.norvilix.tomotv.util.EventAction;
import com.norvilix.tomotv.util.MemoryUtil;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vofordisplay.EventData;
import com.norvilix.tomotv.vofordisplay.TopLinkData;

import java.util.Calendar;

public class MainPopupAct extends Activity {
	/**
	 * Values read from the POPUP_TYPE extra; any value other than POPUP_TYPE_APPLINK takes the
	 * event path in onCreate.
	 */
	public static final int POPUP_TYPE_EVENT = 0;
	public static final int POPUP_TYPE_APPLINK = 1;

	private FullPopupRootView mFullPopupView;
	private TopLinkView mAppLinkView;
	/**
	 * Event being shown, read in onCreate and used by every event listener and analytics call, so
	 * it must be present whenever the popup type is not APPLINK.
	 */
	private EventData m_EventData;
	/**
	 * Dialog currently shown (system, single or dual), kept so onDestroy can dismiss it; stays
	 * null for the full-screen and app-link views.
	 */
	private Dialog m_Popup;
	public int m_PopupType;
	private TopLinkData m_TopLinkData;
	/**
	 * Result code set by eventAction for a BUY_POPUP link, so the starting activity can open its
	 * subscription popup.
	 */
	public static final int RESULT_SHOW_SUBSPOPUP = 5000;
	
	/**
	 * Only assigned on the event path of onCreate; the "don't show today" listeners write the
	 * last-shown date through it.
	 */
	private SharedPref pref;

	ProgressPopup m_ProgressPopup;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_EventData = getIntent().getParcelableExtra("com.norvilix.tomotv.EVENTDATA");
		// A missing extra defaults to the app-link popup.
		m_PopupType = getIntent().getIntExtra("com.norvilix.tomotv.POPUP_TYPE",
                POPUP_TYPE_APPLINK);
		m_TopLinkData = getIntent().getParcelableExtra(
                "com.norvilix.tomotv.TOPLINK_DATA");

		AccountManager am = (AccountManager) getSystemService(ACCOUNT_SERVICE);
		am.getAccounts();

		if (m_PopupType == POPUP_TYPE_APPLINK) {
			showAppLinkPopupEvent();
		}
		else {
			pref = new SharedPref(this);
			// Status defaults to 2 when unset; status 1 skips events whose link is a purchase
			// type, e.g. status 1 with link "PKG" finishes at once and shows nothing.
			int usrer_status = pref.getIntPref("UserStatus", 2);
			// SYSTEM events use an alert dialog; any type other than SYSTEM or SINGLE falls to the
			// dual branch.
			if (m_EventData.m_strType.equals("SYSTEM")) {
				if (1 == usrer_status
						&& (m_EventData.m_strLinkType.equals("BUY")
								|| m_EventData.m_strLinkType.equals("SUBS")
								|| m_EventData.m_strLinkType.equals("PKG")
								|| m_EventData.m_strLinkType.equals("BUY_COMSUMMABLE") 
								|| m_EventData.m_strLinkType.equals("BUY_POPUP"))) {
					MyLog.e(this.getClass(),
							">> User Status is 'Flatrate User'. And PUSH types are 'PKG' or 'HOTZONE' or 'GOOGLE_SUBS'.  SO EVENT POPUP SKIP");
					finish();
				} else {
					showSystemPopup();
				}
			} else if (m_EventData.m_strType.equals("SINGLE")) {
				if (1 == usrer_status
						&& (m_EventData.m_strLinkType.equals("BUY")
								|| m_EventData.m_strLinkType.equals("SUBS")
								|| m_EventData.m_strLinkType.equals("PKG") 
								|| m_EventData.m_strLinkType.equals("BUY_COMSUMMABLE") 
								|| m_EventData.m_strLinkType.equals("BUY_POPUP"))) {
					MyLog.e(this.getClass(),
							">> User Status is 'Flatrate User'. And PUSH types are 'PKG' or 'HOTZONE' or 'GOOGLE_SUBS'.  SO EVENT POPUP SKIP");
					finish();
				} else if (m_EventData.m_strDisplayType.equals("FULL")) {
					// Display type FULL uses the full-screen view; any other display type uses a
					// modal dialog.
					showFullPopupEvent(1);
				} else {
					showPopupEvent(1);
				}
			} else /* DUAL */{
				// Dual popups also check the second button's link type, so a purchase link on
				// either button skips the whole popup.
				if (1 == usrer_status
						&& (m_EventData.m_strLinkType.equals("BUY")
								|| m_EventData.m_strLinkType.equals("SUBS")
								|| m_EventData.m_strLinkType.equals("SUBS")
								|| m_EventData.m_strLinkType.equals("PKG") 
								|| m_EventData.m_strLinkType.equals("BUY_COMSUMMABLE")
								|| m_EventData.m_strLinkType.equals("BUY_POPUP") 
								|| m_EventData.m_strSubLinkType.equals("BUY_POPUP") 
								|| m_EventData.m_strSubLinkType.equals("BUY")
								|| m_EventData.m_strSubLinkType.equals("PKG")
								|| m_EventData.m_strSubLinkType.equals("BUY_COMSUMMABLE"))) {
					MyLog.e(this.getClass(),
							">> User Status is 'Flatrate User'. And PUSH types are 'PKG' or 'HOTZONE' or 'GOOGLE_SUBS'. SO EVENT POPUP SKIP");
					finish();
				} else if (m_EventData.m_strDisplayType.equals("FULL")) {
					showFullPopupEvent(2);
				} else {
					showPopupEvent(2);
				}
			}
		}
		// Runs on every path, including skipped events that have already called finish.
		App.getSoundPool(this).playSound("sound/button1.mp3");
	}

	protected void onPause() {
		MyLog.e(this, "onStop()");
		// Close handlers set the flag so leaving the popup does not pause the music; the flag is
		// consumed here so the next pause behaves normally.
		if(!App.m_bIsBgmContinuePopup){
			MyLog.e(this, "App.m_BgmManager.pauseSound()");
			App.m_BgmManager.pauseSound();

		}else {
			App.m_bIsBgmContinuePopup = false;
		}
		// The screen is kept on only while this activity is resumed, matching the flag added in
		// onResume.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onPause();
	}

	protected void onResume()
	{
		MyLog.e(this, "onRestart()");

		// Music resumes unconditionally and any leftover continue flag is cleared.
		App.m_BgmManager.resumeSound();
		App.m_bIsBgmContinuePopup = false;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onResume();
	}
	protected void onDestroy() {
		// Dismissing a still-showing dialog before destruction keeps its window from leaking.
		if (m_Popup != null && m_Popup.isShowing()) {
			m_Popup.dismiss();
		}

		// Recycles resources held by the view tree before requesting garbage collection.
		MemoryUtil.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	public void showPopupForNewPackage() {

		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void showAppLinkPopupEvent() {
		String strResourceDomain = (new SharedPref(this)).getStringPref(
                "resourceDomain");

		// The background URL is the stored resourceDomain prefix joined directly to the relative
		// image path.
		String bgImage = strResourceDomain + m_TopLinkData.mImage;

		mAppLinkView = new TopLinkView(this);
		setContentView(mAppLinkView);
		// The single button uses the four-argument URL listener, which chooses between opening a
		// URL, launching an app, or opening its market page.
		bindViewEventForTopLink(m_TopLinkData.mLinkType, m_TopLinkData.mLinkTarget
				, m_TopLinkData.mAppId, m_TopLinkData.mMarketUrl,
                R.id.iv_main_fullpopup_button1);

		mAppLinkView.setCloseEvent(new OnClickListener() {
			@Override
			public void onClick(View v) {
                App.m_bIsBgmContinuePopup = true;
				MainPopupAct.this.finish();
			}
		});
		mAppLinkView.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                App.m_bIsBgmContinuePopup = true;
				MainPopupAct.this.finish();
			}
		});
		mAppLinkView.setBg(bgImage);
		setContentView(mAppLinkView);
	}

	// TomoTV full screen popup for event case
	private void showFullPopupEvent(int touchCount) {
		String strResourceDomain = (new SharedPref(this)).getStringPref(
                "resourceDomain");

		String bgImage = strResourceDomain + m_EventData.m_strImage;

		// touchCount 1 builds a one-button layout bound to the main link; any other value builds
		// two buttons, the second bound to the sub link.
		if (touchCount == 1) {
			mFullPopupView = new FullPopupRootView(this, FullPopupRootView.TYPE_SINGLE);
			setContentView(mFullPopupView);
			bindViewEvent(mFullPopupView, R.id.iv_main_fullpopup_button1);
		} else {
			mFullPopupView = new FullPopupRootView(this, FullPopupRootView.TYPE_DUAL);
			bindViewEvent(mFullPopupView, R.id.iv_main_fullpopup_button1);
			bindViewEvent2(mFullPopupView, R.id.iv_main_fullpopup_button2);
		}

		mFullPopupView.setCloseEvent(new OnClickListener() {

			@Override
			public void onClick(View v) {
                App.m_bIsBgmContinuePopup = true;
				MainPopupAct.this.finish();
				// Records the plain-close analytics label together with the main link type.
				App.setAnalyticsEvent("메인팝업", m_EventData.m_strLinkType, "그냥닫기");
			}
		});
		// The content view is set after binding, so the dual layout also ends up on screen.
		mFullPopupView.setBg(bgImage);
		setContentView(mFullPopupView);
	}

	// TOMOTV SYSTEM TYPE POPUP
	private void showSystemPopup() {
		Builder builder = new Builder(this);
		builder.setTitle(m_EventData.m_strTitle);
		builder.setMessage(m_EventData.m_strMessage);
		// OK runs eventAction on the main link type; AlertDialog dismisses itself after the click.
		builder.setPositiveButton(R.string.popup_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						eventAction();
					}
				});

		// 창밖 누르면 꺼지는 기능 처리
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
                App.m_bIsBgmContinuePopup = true;
				MainPopupAct.this.finish();
				App.setAnalyticsEvent("메인팝업", m_EventData.m_strLinkType, "그냥닫기");
			}
		});

		// CLOSE links get only the OK button, since eventAction already closes for that type.
		if (!m_EventData.m_strLinkType.equals("CLOSE")) {
			builder.setNegativeButton(R.string.popup_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
                            App.m_bIsBgmContinuePopup = true;
							MainPopupAct.this.finish();
							App.setAnalyticsEvent("메인팝업", m_EventData.m_strLinkType, "그냥닫기");
						}
					});
		}
		m_Popup = builder.create();
		m_Popup.show();
	}

	// TOMOTV MODALLY SINGLE TYPE POPUP, MODALLY DUAL TYPE POPUP
	private void showPopupEvent(int touchCount) {
		if (touchCount == 1) {
			EventPopupSingle eventPopup = new EventPopupSingle(this,
					m_EventData);
			int areaId = R.id.v_pu_event_single_action;

			bindViewEvent(eventPopup, areaId);

			eventPopup.setCloseEvent(new OnClickListener() {

				@Override
				public void onClick(View v) {
                    App.m_bIsBgmContinuePopup = true;
					MainPopupAct.this.finish();
					App.setAnalyticsEvent("메인팝업", m_EventData.m_strLinkType, "그냥닫기");
				}
			});

			// close button process for don't show popup today.
			eventPopup.setNomoreEvent(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored key is the zero-based month followed by the day with no
					// separator; month index 2 and day 5 give "25".
					Calendar c = Calendar.getInstance();

					int Month = c.get(Calendar.MONTH);
					int Day = c.get(Calendar.DATE);

					pref.SetUpdateMode();
					pref.setStringPref("LastEventShowDate", "" + Month + Day);
					pref.UpdateFinish();
                    App.m_bIsBgmContinuePopup = true;
					App.setAnalyticsEvent("메인팝업", m_EventData.m_strLinkType, "오늘하루안보기");
					MainPopupAct.this.finish();
				}
			});

			// EventPopupSingle is a Dialog here, so the shared cancel handling below applies to
			// it.
			m_Popup = eventPopup;
		} else {
			EventPopupDual eventPopup = new EventPopupDual(this, m_EventData);
			int areaTopId = R.id.v_pu_event_dual_action_first;
			int areaBottomId = R.id.v_pu_event_dual_action_second;

			bindViewEvent(eventPopup, areaTopId);
			bindViewEvent2(eventPopup, areaBottomId);

			eventPopup.setCloseEvent(new OnClickListener() {

				@Override
				public void onClick(View v) {
                    App.m_bIsBgmContinuePopup = true;
					MainPopupAct.this.finish();
					App.setAnalyticsEvent("메인팝업", m_EventData.m_strLinkType, "그냥닫기");
				}
			});

			// close button process for don't show popup today.
			eventPopup.setNomoreEvent(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar c = Calendar.getInstance();

					int Month = c.get(Calendar.MONTH);
					int Day = c.get(Calendar.DATE);

					pref.SetUpdateMode();
					// Same month-and-day key as the single popup.
					pref.setStringPref("LastEventShowDate", "" + Month + Day);
					pref.UpdateFinish();
                    App.m_bIsBgmContinuePopup = true;
					App.setAnalyticsEvent("메인팝업", m_EventData.m_strLinkType, "오늘하루안보기");
					MainPopupAct.this.finish();
				}
			});

			m_Popup = eventPopup;
		}

		// Cancelable so back or an outside touch fires the cancel listener, which closes the
		// activity like the close button.
		m_Popup.setCancelable(true);

		// 창밖 누르면 꺼지는 기능 처리
		m_Popup.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyLog.e(MainPopupAct.this, "onCancel");
                App.m_bIsBgmContinuePopup = true;
				MainPopupAct.this.finish();
				App.setAnalyticsEvent("메인팝업", m_EventData.m_strLinkType, "그냥닫기");
			}
		});

		m_Popup.show();
	}

	/**
	 * Called only from the system dialog's OK button; link types it does not list, such as BUY,
	 * leave the activity open after the dialog is gone.
	 */
	private void eventAction() {

		if (m_EventData.m_strLinkType.equals("PKG")
				|| m_EventData.m_strLinkType.equals("CATEGORY")) {
			EventAction.PkgType(this, m_EventData.m_strLinkType,
					m_EventData.m_strLinkTarget, true);
		} else if (m_EventData.m_strLinkType.equals("MAIN")
				|| m_EventData.m_strLinkType.equals("TAB")) {
			EventAction.MainType(this, m_EventData.m_strLinkType,
					m_EventData.m_strLinkTarget);
		} else if (m_EventData.m_strLinkType.equals("URL")) {
			EventAction.URLType(this, m_EventData.m_strLinkType,
					m_EventData.m_strLinkTarget, true);
		} else if (m_EventData.m_strLinkType.equals("SUBS")) {
			EventAction.SubsType(this, m_EventData.m_strLinkType, true);
		} else if (m_EventData.m_strLinkType.equals("BUY_POPUP")) {
			// BUY_POPUP is not handled here; the result code asks the caller to show it.
			setResult(RESULT_SHOW_SUBSPOPUP);
			finish();
		} else if (m_EventData.m_strLinkType.equals("CLOSE")) {
			EventAction.closeType(this);
		}
	}

	private void bindViewEventForTopLink(String type, String url,
			String strPackageId, String strGooglePlayUrl, int id) {
		mAppLinkView.setViewEvent(id, makeURLTypeListener(type, url,
				strPackageId, strGooglePlayUrl));
	}

	/**
	 * Attaches the main link's listener to areaId; a link type outside the five handled leaves
	 * that area without a click handler.
	 */
	private void bindViewEvent(SetViewEvent eventPopup, int areaId) {
		if (m_EventData.m_strLinkType.equals("PKG")
				|| m_EventData.m_strLinkType.equals("CATEGORY")) {
			eventPopup.setViewEvent(areaId, makePkgTypeListener(
					m_EventData.m_strLinkType, m_EventData.m_strLinkTarget));
		} else if (m_EventData.m_strLinkType.equals("MAIN")
				|| m_EventData.m_strLinkType.equals("TAB")) {
			eventPopup.setViewEvent(areaId, makeMainTypeListener(
					m_EventData.m_strLinkType, m_EventData.m_strLinkTarget));
		} else if (m_EventData.m_strLinkType.equals("URL")) {
			eventPopup.setViewEvent(areaId, makeURLTypeListener(
					m_EventData.m_strLinkType, m_EventData.m_strLinkTarget));
		} else if (m_EventData.m_strLinkType.equals("SUBS")) {
			eventPopup.setViewEvent(areaId,
					makeGoogleSubsTypeListener(m_EventData.m_strLinkType));
		} else if (m_EventData.m_strLinkType.equals("BUY_POPUP")) {
			eventPopup.setViewEvent(areaId, makeBuyPopupTypeListener());
		}
	}

	/**
	 * Binds the sub link to areaId, as bindViewEvent does the main link.
	 */
	private void bindViewEvent2(SetViewEvent eventPopup, int areaId) {
		if (m_EventData.m_strSubLinkType.equals("PKG")
				|| m_EventData.m_strSubLinkType.equals("CATEGORY")) {
			eventPopup
					.setViewEvent(
							areaId,
							makePkgTypeListener(m_EventData.m_strSubLinkType,
									m_EventData.m_strSubLinkTarget));
		} else if (m_EventData.m_strSubLinkType.equals("MAIN")
				|| m_EventData.m_strSubLinkType.equals("TAB")) {
			eventPopup.setViewEvent(areaId, makeMainTypeListener(
					m_EventData.m_strSubLinkType, m_EventData.m_strSubLinkTarget));
		} else if (m_EventData.m_strSubLinkType.equals("URL")) {
			eventPopup.setViewEvent(areaId, makeURLTypeListener(
					m_EventData.m_strSubLinkType, m_EventData.m_strSubLinkTarget));
		} else if (m_EventData.m_strSubLinkType.equals("SUBS")) {
			eventPopup.setViewEvent(areaId,
					makeGoogleSubsTypeListener(m_EventData.m_strSubLinkType));
		} else if (m_EventData.m_strSubLinkType.equals("BUY_POPUP")) {
			eventPopup.setViewEvent(areaId, makeBuyPopupTypeListener());
		}
	}
	
	/**
	 * Builds a listener that hands the app link and market URL to EventAction.AppType.
	 */
	private OnClickListener makeAppTypeListener(final String strLinkType,
			final String strApplicationId, final String strMarketUrl) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventAction.AppType(MainPopupAct.this, strLinkType,
						strApplicationId, strMarketUrl, 
                        true);
			}
		};
	}

	private OnClickListener makePkgTypeListener(final String strLinkType,
			final String strLinkTarget) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventAction.PkgType(MainPopupAct.this, strLinkType,
						strLinkTarget, true);
			}
		};
	}

	private OnClickListener makeMainTypeListener(final String strLinkType,
			final String strLinkTarget) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventAction.MainType(MainPopupAct.this, strLinkType,
						strLinkTarget);
			}
		};
	}

	/**
	 * Used for top links: a URL type opens linkTarget; any other type launches strPackageId if it
	 * is installed, or else opens marketUrl through URLType.
	 */
	private OnClickListener makeURLTypeListener(final String strLinkType,
			final String linkTarget, final String strPackageId, final String marketUrl) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (strLinkType.equals("URL")) {
					EventAction.URLType(MainPopupAct.this, strLinkType,
							linkTarget, true);
				}
				else {
					if (DeviceUtil.isPackageInstalled(MainPopupAct.this,
							strPackageId)) {
						EventAction.AppLaunchType(MainPopupAct.this, strPackageId
								, true);
					} else {
						EventAction.URLType(MainPopupAct.this, strLinkType,
								marketUrl, true);
					}
				}
			}
		};
	}

	private OnClickListener makeURLTypeListener(final String strLinkType,
			final String url) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventAction.URLType(MainPopupAct.this,
						strLinkType, url, true);
			}
		};
	}

	/**
	 * Starts the subscription flow through EventAction and then closes the popup.
	 */
	private OnClickListener makeGoogleSubsTypeListener(final String strLinkType) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventAction.SubsType(MainPopupAct.this, strLinkType, true);
				MainPopupAct.this.finish();
			}
		};
	}

	private OnClickListener makeBuyPopupTypeListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// PURCHASE_DIRECT_POPUP is one of the request codes onActivityResult reacts to.
				EventAction.BuyPopupType(MainPopupAct.this, RequestCode.PURCHASE_DIRECT_POPUP);
				MainPopupAct.this.finish();
			}
		};
	}

	private void showNetworkPopup() {
		// A non-cancelable notice whose OK button only dismisses it.
		new Builder(this).setTitle(R.string.popup_alarm)
				.setMessage(R.string.popup_network_common)
				.setCancelable(false)
				.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for either purchase code reacts, by broadcasting the UI-update action
		// and closing the popup; other codes or results keep it open.
		if (requestCode == RequestCode.PURCHASE_DIRECT_SUBSCRIPTION
				|| requestCode == RequestCode.PURCHASE_DIRECT_POPUP) {
			if (resultCode == RESULT_OK) {
				// do update ui action.
				Intent intentUpdateUi = new Intent(
						"com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
				sendBroadcast(intentUpdateUi);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
