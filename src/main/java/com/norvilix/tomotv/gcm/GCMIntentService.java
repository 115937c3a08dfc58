/*
 * Receives GCM registration results and push messages, and turns each message into either a popup
 * activity or a system notification. onRegistered and onError both report through a local
 * broadcast with the same action, so one listener sees success and failure alike and can tell them
 * apart by the registration id extra. onMessage reads the message fields from the intent extras,
 * skips some push types, and checks the push_on preference. It then calls showPushPopup when popup
 * is "Y", and showNotify otherwise. showNotify maps the type and target to an intent for IntroAct
 * or a URL viewer, optionally fetches a picture, and posts the result under one of two fixed
 * notification ids.
 */
package com.norvilix.tomotv.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.IntroAct;
import com.norvilix.tomotv.activity.PushPopupAct;
import com.norvilix.tomotv.util.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

public class GCMIntentService extends GCMBaseIntentService {

	public static final int _ID = -65535;	
	public static final int _LOCAL_PUSH_ID = -65534;
	
	/** 
	 * Sender ID passed to the default constructor (empty).
	 */
	private static final String SENDER_ID = "";
	private static final String PICTURE_URL = "pictureUrl";
	
	private Handler handler;
		
	public GCMIntentService() {		
		super(SENDER_ID);
		handler = new Handler();
	}

	/**
	 * Method called on device registered				 
	 * 
	 * Placed registration ID from GoogleGCMServer to Broadcast		  
	 *  
	 *  @param context
	 *  @param registrationId
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {							
		// Sent through LocalBroadcastManager, so only receivers registered in this app's process
		// get the registration id.
		Intent intent = new Intent("com.norvilix.tomotv.action.endgcmregister");		
		intent.putExtra("com.norvilix.tomotv.INTENT_KEY_INTRO_GCMREGID", registrationId);	
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Method called on device unregistered				 
	 * 
	 *  @param context
	 *  @param registrationId
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {						
	}

	/**
	 * Method called on Error				 
	 * 
	 *  @param context
	 *  @param errorId
	 */
	@Override
	protected void onError(Context context, String errorId) {			
		// Uses the same action as onRegistered, with an empty id extra and an added error id
		// extra.
		Intent intent=new Intent("com.norvilix.tomotv.action.endgcmregister");
		intent.putExtra("com.norvilix.tomotv.INTENT_KEY_INTRO_GCMREGID", "");
		intent.putExtra("com.norvilix.tomotv.INTENT_KEY_INTRO_GCM_ERRORID", errorId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		MyLog.e("GCM" ,"Received error: " + errorId);	
	}

	/**
	 * Method called on Receiving a new message from GCM server				 
	 * 
	 *  @param context
	 *  @param intent
	 */
	@Override
	protected void onMessage(Context context, Intent intent)
	{						
		Bundle bundle = intent.getExtras();
		
		// Logs every extra of the incoming message for debugging before any field is read.
		Iterator<String> iter_key = bundle.keySet().iterator();
        while(iter_key.hasNext()) {
            String key = iter_key.next();
            String value = bundle.get(key).toString();
            Log.d("GCM", "onMessage. " + key + " : " + value);
        }
        
		//Get data published by Google GCM server
		String msg="";
		String pictureURL="";
		String strType="";
		String strTarget="";
		String strTitle="";
		String strPopup="";

		// The resource default is kept only when the push carries no "msg" extra; the other fields
		// stay empty strings when absent.
		msg = getString(R.string.GCM_DEFAULT_MSG);
		if(intent.hasExtra("msg")) msg=bundle.getString("msg");
		if(intent.hasExtra("pictureURL")) pictureURL =(bundle.getString("pictureURL"));
		if(intent.hasExtra("type")) strType=(bundle.getString("type"));
		if(intent.hasExtra("target")) strTarget=(bundle.getString("target"));
		if(intent.hasExtra("title")) strTitle=(bundle.getString("title"));
		// "Y" opens the push popup instead of posting the notification.
		if(intent.hasExtra("popup")) strPopup=bundle.getString("popup");


		MyLog.e(getClass(),"target :"+strTarget);
		// UserStatus defaults to 2 when it has never been stored, so an unset status never matches
		// the value 1 tested below.
		SharedPref spPref = new SharedPref(context);				
		// 1: flat-rate user, default 2
		int userstatus = spPref.getIntPref("UserStatus", 2);
		if((userstatus == 1)&&(strType.equals(getString(R.string.GCM_TYPE_PKG))||strType.equals(getString(R.string.GCM_TYPE_HOT)))){
			MyLog.e(getClass(),">> User Status is 'Flatrate User' And PUSH type is 'PKG' or 'HOTZONE'. SO Notification SKIP");
		}else{
			try{
				//check if application allowed to receive push Notification
				if(spPref.getBooleanPref("push_on", true)){
					if("Y".equals(strPopup)) showPushPopup(context, strTitle, msg, strType, strTarget);
					else showNotify(context, msg, pictureURL, strType, strTarget, strTitle, null);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}				
		
	}
	
	public static void showPushPopup(Context context, String strTitle, String msg, String strType, String strTarget){
		Intent intent = new Intent(context, PushPopupAct.class);
		
		// 팝업이 기존에 떠있는 상태일 경우 - 인텐트를 다시 전송하면 기존의 팝업 닫고 다시 팝업 오픈한다. 
		if(PushUtil.isPushPopupRunning(context)){
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}else{
			// NEW_TASK is needed to start an activity from a non-Activity context, such as the
			// service context that onMessage passes in.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		intent.putExtra("com.norvilix.tomotv.GCM_TITLE", strTitle);
		intent.putExtra("com.norvilix.tomotv.GCM_BODY", msg);
		intent.putExtra("com.norvilix.tomotv.GCM_TYPE", strType);
		intent.putExtra("com.norvilix.tomotv.GCM_TARGET", strTarget);	
		

		// A package target has the form "category:package". For example, "12:345" gives category
		// id 12 and package id 345. A target without a colon or with non-numeric parts throws
		// here, and onMessage's catch swallows that exception, so no popup is shown.
		if(strType.equals(context.getString(R.string.GCM_TYPE_PKG))){
			String arrTarget[];
			arrTarget = strTarget.split(":");
			intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", Integer.parseInt(arrTarget[0]));
			intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", Integer.parseInt(arrTarget[1]));
			MyLog.e(context.getClass(),"set type package intent :"+strTarget);
		}
		
		
		context.startActivity(intent);
	}
	
	/**
	 * @param context
	 * @param msg
	 * @param picUrl
	 * @param type
	 * @param target
	 * @param title
	 * @param toastMsg : null 값 허용함. 하지만 toastMsg 에 뭐가 들어있다면 로컬 푸시메시지형태의 toast 메시지 보여주고 푸시메시지로는 안잡아줌.
	 */
	public static void showNotify(Context context, String msg, String picUrl, String type, String target, String title, String toastMsg){
		Bitmap remote_picture = null;
		String url = "";
		Intent intent;
		PendingIntent pendingIntent;
		
		int iconR = R.drawable.ic_notification;	
		NotificationManager nm;
		Notification myNotification;
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The picture is downloaded on the thread that calls showNotify. On an IOException,
		// remote_picture stays null and the text-only layout is used below.
		if( url != null && !(picUrl==null) && !(picUrl.equals("")) )
		{
			//download picture bitmap from URL Source
			try {
				MyLog.e("PICTURE URL", picUrl);
				remote_picture = BitmapFactory.decodeStream((InputStream) new URL(picUrl).getContent());
			} catch (IOException e) {
				e.printStackTrace();
				remote_picture = null;
			}
		}
		
		try{
			// Chooses the tap target from the push type. Any exception in this block, such as a
			// null type or a malformed package target like "12", falls back to a plain IntroAct
			// intent without the flags set below.
			if(type.equals(context.getString(R.string.GCM_TYPE_MAIN)))
			{
				intent = new Intent(context, IntroAct.class);
			}
			else if(type.equals(context.getString(R.string.GCM_TYPE_TAB)))
			{
				intent = new Intent(context, IntroAct.class);
				intent.putExtra("com.norvilix.tomotv.GCM_TYPE", type);
				intent.putExtra("com.norvilix.tomotv.GCM_TARGET", target);
			}
			else if(type.equals(context.getString(R.string.GCM_TYPE_PKG)))
			{
				intent = new Intent(context, IntroAct.class);
				String arrTarget[];
				// Parsed the same way as in showPushPopup: "12:345" gives category 12 and package
				// 345.
				arrTarget = target.split(":");
				intent.putExtra("com.norvilix.tomotv.GCM_TYPE", type);
				intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", Integer.parseInt(arrTarget[0]));
				intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", Integer.parseInt(arrTarget[1]));
				MyLog.e(context.getClass(),"set type package intent :"+target);
			}
			else if(type.equals(context.getString(R.string.GCM_TYPE_URL)))
			{
				// The target is opened by whatever app handles ACTION_VIEW for that URI, not by
				// this app.
				intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(target));
			}
			else if(type.equals(context.getString(R.string.GCM_TYPE_HOT)))
			{
				intent = new Intent(context, IntroAct.class);
				intent.putExtra("com.norvilix.tomotv.GCM_TYPE", type);
			}
			else
			{
				intent = new Intent(context, IntroAct.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}catch(Exception e){
			e.printStackTrace();
			MyLog.e(context.getClass(), "intent info miss.So edited default type(MAIN).");
			intent = new Intent(context, IntroAct.class);
		}
		
		
		//토스트나 메세지 정보가 들어있다면 인텐트에 집어넣어줌.
		if(!(toastMsg==null) && !(toastMsg.equals(""))){
			// The toast text travels as an extra on the tap intent, so it reaches the opened
			// activity only when the user taps the notification.
			intent.putExtra("com.norvilix.tomotv.DETAILS_TOAST", toastMsg);
		}
		
		// With request code 0 and FLAG_UPDATE_CURRENT, a later notification whose intent matches
		// this one replaces the extras of the existing PendingIntent instead of creating a second
		// one.
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Without a picture, BigTextStyle lets a long message expand. With a picture, the message
		// becomes the summary under the image.
		if((null == remote_picture))
		{
			myNotification = new NotificationCompat.Builder(context)
			.setSmallIcon(iconR)
			.setAutoCancel(true)
			.setContentIntent(pendingIntent)
			.setContentTitle(title)
			.setContentText(msg)
			.setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).build();
		}
		else
		{
			NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
			notiStyle.setBigContentTitle(title);
			notiStyle.setSummaryText(msg);
			notiStyle.bigPicture(remote_picture);

			myNotification = new NotificationCompat.Builder(context)
			.setSmallIcon(iconR)
			.setAutoCancel(true)
			.setContentIntent(pendingIntent)
			.setContentTitle(title)
			.setContentText(msg)
			.setStyle(notiStyle).build();
		}
		
		try{
			// Vibrates for 700 ms. Any failure here is only logged, and the notification is still
			// posted.
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(700);
		}catch(Exception e){
			MyLog.e(context.getClass(), "Exception while virating");
		}
				
		// A fixed id makes each new push replace the previous one. Local pushes carrying a toast
		// use their own id, so remote and local notifications do not replace each other.
		int ID = _ID;
		
		//toast 메시지 형태의 로컬 푸시메시지가 들어왔으면 해당 로컬 푸시메시지 푸시 아이디로 등록.
		if(!(toastMsg==null) && !(toastMsg.equals(""))){
			ID = _LOCAL_PUSH_ID;
		}
		
		try{
			// The notify call sits in finally, so it runs even when cancel throws and the catch
			// returns.
			nm.cancel(ID);
		}catch(Exception e){
			return;
		}finally{
			nm.notify(ID, myNotification);
		}
	}
}
