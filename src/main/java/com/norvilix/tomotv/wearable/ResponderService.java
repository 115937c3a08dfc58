/*
 * Keeps a wearable notification whose reply action offers category titles as choices; it is posted
 * as soon as the service is created. A reply arriving with the reply action is matched to a
 * category through ChannelResponder, sent as a local broadcast, and then all notifications are
 * cleared. The in-depth action reposts the notification, with that category's character image when
 * it is already in the disk cache. The out-depth action reposts it with the default icon. Every
 * post uses notification id 0, which onDestroy cancels.
 */
package com.norvilix.tomotv.wearable;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.imagecache.MemCacheHelper;
import com.norvilix.tomotv.util.BitmapHelper;
import com.norvilix.tomotv.vofordisplay.CategoryData;

import java.io.File;

public class ResponderService extends Service {

	private static final String TAG = "ResponderService";
	
	public static final String EXTRA_REPLY = "reply";
	public static final String EXTRA_CATEGORY_DATA = "categorydata";
	
	/**
	 * Built once in onCreate, so its choices reflect the preferences and database at service
	 * start.
	 */
	private ChannelResponder mResponder;
	private LocalBroadcastManager mBroadcastManager;

	@Override
	public void onCreate() {
		super.onCreate();
		
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Chat Service started");
		}
		mResponder = new ChannelResponder(this);    	
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		
		// Posts the default notification right away, before any start command arrives.
		processIncoming(null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (intent != null) 
		{			
			if (intent.getAction() != null) 
			{
				String action = intent.getAction();
				if (action.equals(AppAgent.getWearableReplyAction())) 
				{
					Bundle remoteInput = RemoteInput
							.getResultsFromIntent(intent);
					
					// Defaults to empty text when the intent carries no remote-input results; an
					// empty key matches no category unless a title consists only of separators.
					CharSequence reply = "";
					if (remoteInput != null) {
						reply = remoteInput.getCharSequence(EXTRA_REPLY);
					}
					
					CategoryData cateData = mResponder.getCategoryData(reply.toString());
					if(cateData != null)
					{
						broadcastMessage(cateData);						
						// cancelAll removes every notification of this app, not only id 0.
						NotificationManagerCompat.from(ResponderService.this).cancelAll();
					}
				} 
				else if (action.equals(AppAgent.getWearableInDepthAction())) 
				{
					String str = intent.getStringExtra(EXTRA_REPLY);
					processIncoming(str);
				} 
				else if (action.equals(AppAgent.getWearableOutDepthAction())) 
				{
					processIncoming(null);
				}
			}
		}
		// Not recreated after the system kills it, unless start intents are still pending.
		return START_NOT_STICKY;
	}

	private void showNotification(Bitmap bmImg) 
	{
		Bitmap bitmap = bmImg;
		// Falls back to the bundled large icon when there is no cached character image.
		if(bitmap == null){			
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_bigicon_wearable);
		}
		
		// Build a notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				ResponderService.this)
				.setContentTitle(getString(com.norvilix.angelplayer.R.string.app_name))
				.setContentText(
						getString(R.string.wearable_executing))
				.setLargeIcon(bitmap)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(Notification.PRIORITY_MIN);

		// Add a remote input
		Intent intent = new Intent(AppAgent.getWearableReplyAction());
		// FLAG_CANCEL_CURRENT replaces any earlier reply intent, which stays usable for further
		// replies while the notification is shown.
		PendingIntent pendingIntent = PendingIntent.getService(
				ResponderService.this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// The global build offers the full category list and others offer the popular list; either
		// may be null when its list is empty.
		String[] arrTiems = null;
		if(AppAgent.isGlobalVersion() == true)
		{
			//전체목록 사용
			arrTiems = mResponder.getCategoryList(); 
		}else{			
			//인기채널 사용
			arrTiems = mResponder.getPopularList(); 
		}
		Notification notif = builder
				.extend(new NotificationCompat.WearableExtender().addAction(
						 new NotificationCompat.Action.Builder(
								R.drawable.ic_full_reply,
								getString(R.string.wearable_channel),
								pendingIntent)
								 .addRemoteInput(new RemoteInput.Builder(ResponderService.EXTRA_REPLY)
										.setLabel(getString(R.string.wearable_channel))
										.setChoices(arrTiems)
										.build())
										.build()))
				.build();
		// Id 0 makes each post replace the previous notification.
		NotificationManagerCompat.from(this).notify(0, notif);
	}

	private void processIncoming(String strOut) {
		
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Received: " + strOut);
		}
		
		Bitmap bmImg = null;
		// An image is looked up only when the text names a known category; otherwise the default
		// icon is shown.
		if (TextUtils.isEmpty(strOut) == false) 
		{
			CategoryData cateData = mResponder.getCategoryData(strOut);
			if(cateData != null)
			{
				//캐릭터 이미지 생성					
				String strPrefixUrl = new SharedPref(this).getStringPref("resourceDomain");
				String strImageUrl = strPrefixUrl + cateData.m_strCharImg;
				final String strSaveDirectory = MemCacheHelper.getDiskCacheDir(this);
				// The cached file name is derived from the category's image path, and the image is
				// used only if that file already exists; nothing is downloaded here.
				final String strFileName = MemCacheHelper.getEncryptedFilePath(cateData.m_strCharImg);					
				
				//이미 존재하는
				File file = new File(strSaveDirectory, strFileName);
				if(file.exists()){
					bmImg = BitmapHelper.decodeSampledBitmapFromFile(file.getAbsolutePath());
				}				
			}							
		}
		
		showNotification(bmImg);
	}


	private void broadcastMessage(CategoryData cateData)
	{
		// Delivered through LocalBroadcastManager, so only receivers registered with it in this
		// process get the selected category.
		Intent messageIntent = new Intent("com.norvilix.tomotv.mainact.ACTION_GET_CHANNEL");
		messageIntent.putExtra("com.norvilix.tomotv.mainact.EXTRA_CATEGORY", cateData);
		mBroadcastManager.sendBroadcast(messageIntent);
	}
	
	@Override
	public void onDestroy() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Chat Service stopped");
		}
		
		// Dismiss notifications when background service is dead.
		NotificationManagerCompat.from(this).cancel(0);
		
		// Cleared only after the notification cancel above.
		mBroadcastManager = null;
		super.onDestroy();
	}
}
