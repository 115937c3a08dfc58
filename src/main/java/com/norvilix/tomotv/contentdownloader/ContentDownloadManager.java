/*
 * Client side of the bound DownloadService. The constructor binds, and onServiceConnected turns
 * the binder into IDownloaderService, registers the callback stub and reports success to the bind
 * listener. Each public method forwards to mService while bound, returning false, 0 or null when
 * unbound or when the remote call throws. The callback stub relays every service event to the
 * current OnDownloadStateListener. release cancels any download, unbinds and drops the listener.
 */
package com.norvilix.tomotv.contentdownloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvilix.tomotv.util.MyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ContentDownloadManager {
	/**
	 * Null until onServiceConnected runs and again after a disconnect; every forwarding method
	 * checks it first.
	 */
	IDownloaderService mService = null;
	OnDownloadStateListener m_onDownloadStateListener;
	OnBindServiceListener m_OnBindServiceListener;
	/**
	 * Held weakly so the manager does not keep the context alive; release can unbind only while
	 * the context is still reachable.
	 */
	WeakReference<Context> m_Context;
	
	/**
	 * Each method matches one method of the callback stub below. bHasNextItem tells whether the
	 * service queue has more items after this one.
	 */
	public interface OnDownloadStateListener {
		public void onDownloadStart(DownloadableItem downloadFile);
		public void onDownloadPercent(DownloadableItem downloadFile, int percent);
		public void onDownloadComplete(DownloadableItem downloadFile, boolean bHasNextItem, boolean bIsZip);
		public void onDownloadCancel(DownloadableItem downloadFile);
		public void onDownloadNetworkFail(DownloadableItem downloadFile, int nFailReason);
		public void onDownloadCancelForEach(DownloadableItem downloadFile, boolean bHasNextItem);
		public void onDownloadMemoryError(DownloadableItem downloadFile, int nFailReason);
		public void onAlreadyDownloaded(DownloadableItem downloadFile, boolean bHasNextItem);
		public void onUnzipStart(DownloadableItem downloadFile);
		public void onUnzipPercent(DownloadableItem downloadFile, int percent);
		public void onUnzipComplete(DownloadableItem downloadFile, boolean bHasNextItem);
		public void onUnzipError(DownloadableItem downloadFile, int nFailReason);
		
	}
	
	/**
	 * Called with true once bound and with false when the service disconnects.
	 */
	public interface OnBindServiceListener {
		public void onServiceConnected(boolean bSuccess);
	}
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			MyLog.e(ContentDownloadManager.class, "onServiceConnected");
			mService = IDownloaderService.Stub.asInterface(service);
			// Must run after mService is assigned, because registerCallBack dereferences it.
			registerCallBack();
			if(m_OnBindServiceListener != null){
				m_OnBindServiceListener.onServiceConnected(true);
			}	
		}
		public void onServiceDisconnected(ComponentName className) {
			MyLog.e(ContentDownloadManager.class, "onServiceDisconnected");
			// Runs while mService is still set; any RemoteException from the lost service is
			// swallowed in unregisterCallBack.
			unregisterCallBack();
			mService = null;
			if(m_OnBindServiceListener != null){
				m_OnBindServiceListener.onServiceConnected(false);
			}				
		}
	};

	/**
	 * Binding is asynchronous, so mService stays null until onServiceConnected, and calls made
	 * right after construction return false. A null context binds nothing.
	 */
	public ContentDownloadManager(Context context) {
		m_Context = new WeakReference<Context>(context);
		if(context != null){
			Intent intent = new Intent(context, DownloadService.class);
			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * The bind listener is stored only when the context is non-null, so with a null context it is
	 * never called.
	 */
	public ContentDownloadManager(Context context, OnBindServiceListener listner) {
		m_Context = new WeakReference<Context>(context);
		if(context != null){
			Intent intent = new Intent(context, DownloadService.class);
			m_OnBindServiceListener = listner;
			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	public synchronized void setOnDownloadStateListener(OnDownloadStateListener onDownloadStateListner) {
		this.m_onDownloadStateListener = onDownloadStateListner;
	}

	/**
	 * Cancels any running download in the service, unbinds, and clears the state listener so later
	 * callbacks are dropped.
	 */
	public synchronized void release() {
		try {
			if (this.mService != null) {
				this.mService.cancelDownload();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Context context = m_Context.get();
		if(context != null){
			context.unbindService(mConnection);
		}
		m_onDownloadStateListener = null;
	}
	
	/**
	 * A RemoteException is ignored here, in which case the listener receives no events.
	 */
	private synchronized void registerCallBack(){
		try {
			this.mService.registerCallback(m_CallBack);
		} catch (RemoteException e) { }
	}
	
	private synchronized void unregisterCallBack(){
		try {
			this.mService.unregisterCallback(m_CallBack);
		} catch (RemoteException e) { }
	}
	
	public synchronized boolean isDownloadServiceBinded(){
		return (this.mService != null);
	}
	
	/**
	 * True means the call reached the bound service; it is not a result reported by the service.
	 */
	public synchronized boolean setProgressForWholeItems(boolean bFlag){
		try {
			if (this.mService != null) {
				this.mService.setProgressForWholeItems(bFlag);
				return true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns true only when the item was handed to a bound service without a RemoteException.
	 */
	public synchronized boolean addContent(DownloadableItem item) {
		MyLog.e(ContentDownloadManager.class, "addContent");
		boolean result = false;
		try {
			MyLog.e(ContentDownloadManager.class, "addContent");
			if (this.mService != null) {
				this.mService.addContent(item);
				result = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public synchronized boolean startDownload() {
		boolean result = false;
		try {
			if (this.mService != null) {
				this.mService.startDownload();
				result = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Cancels only when the service reports a download in progress. The nested isBeingDownloaded
	 * call re-enters the same monitor, which Java allows.
	 */
	public synchronized boolean cancelDownload() {
		boolean result = false;
		try {
			if (this.mService != null && isBeingDownloaded()) {
				this.mService.cancelDownload();
				result = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses the same gate as cancelDownload, but asks the service to drop just this item.
	 */
	public synchronized boolean cancelDownloadForEach(DownloadableItem item) {
		boolean result = false;
		try {
			if (this.mService != null && isBeingDownloaded()) {
				this.mService.cancelDownloadForEachItem(item);
				result = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * False covers unbound, idle and failed-call cases alike, so callers cannot tell them apart.
	 */
	public synchronized boolean isBeingDownloaded() {
		boolean result = false;
		try {
			if (this.mService != null) {
				result = this.mService.isBeingDownloaded();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public synchronized int getLength(){
		int nLength = 0;
		try {
			if (this.mService != null) {
				nLength = this.mService.getLength();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nLength;
	}

	/**
	 * Null means unbound or failed, which is distinct from an empty list returned by the service.
	 */
	public synchronized ArrayList<DownloadableItem> getItemsLeft() {
		ArrayList<DownloadableItem> arrDownloadable = null;
		try {
			if (this.mService != null) {
				arrDownloadable = (ArrayList<DownloadableItem>) this.mService.getItemsLeft();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return arrDownloadable;		
	}
	
	/**
	 * Unlike addContent, this returns the service's own boolean result rather than just whether
	 * the call was made.
	 */
	public synchronized boolean setDownloadbles(ArrayList<DownloadableItem> arrDownloadable){
		boolean result = false;
		try {
			if (this.mService != null) {
				result = this.mService.setDownloadList(arrDownloadable);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * Events arrive from the service through this stub. Each method null-checks the listener, so
	 * events after release or before a listener is set are dropped.
	 */
	private IDownloadCallback m_CallBack = new IDownloadCallback.Stub() {		
		public void OnDownloadStart(DownloadableItem downloadFile) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onDownloadStart(downloadFile);				
			}
		}
		public void OnDownloadPercent(DownloadableItem downloadFile, int percent) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onDownloadPercent(downloadFile, percent);
			}
		}
		public void OnDownloadCancel(DownloadableItem downloadFile) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onDownloadCancel(downloadFile);
			}			
		}

		public void OnDownloadNetworkFail(DownloadableItem downloadFile, int nFailReason) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onDownloadNetworkFail(downloadFile, nFailReason);
			}
		}
		
		public void OnDownloadMemoryError(DownloadableItem downloadFile, int nFailReason) throws RemoteException {
			if(ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onDownloadMemoryError(downloadFile, nFailReason);
			}
		}
		public void OnAlreadyDownloaded(DownloadableItem downloadFile, boolean bHasNextItem) throws RemoteException {
			if(ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onAlreadyDownloaded(downloadFile, bHasNextItem);
			}
		}
		
		public void OnUnzipStart(DownloadableItem downloadFile) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onUnzipStart(downloadFile);
			}
		}

		public void OnUnzipPercent(DownloadableItem downloadFile, int percent) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onUnzipPercent(downloadFile, percent);
			}
		}
		
		public void OnUnzipComplete(DownloadableItem downloadFile, boolean bHasNextItem) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onUnzipComplete(downloadFile, bHasNextItem);
			}
		}
		
		public void OnUnzipError(DownloadableItem downloadFile, int nFailReason) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onUnzipError(downloadFile, nFailReason);
			}
		}
		@Override
		public void OnDownloadComplete(DownloadableItem downloadFile,
				boolean bHasNextItem, boolean bIsZip) throws RemoteException {
			if (ContentDownloadManager.this.m_onDownloadStateListener != null) {
				ContentDownloadManager.this.m_onDownloadStateListener.onDownloadComplete(downloadFile, bHasNextItem, bIsZip);
			}	
		}
		@Override
		public void OnDownloadCancelForEach(DownloadableItem downloadFile, boolean bHasNextItem) throws RemoteException {
			if(null != ContentDownloadManager.this.m_onDownloadStateListener){
				ContentDownloadManager.this.m_onDownloadStateListener.onDownloadCancelForEach(downloadFile, bHasNextItem);
			}
		}	
	};
}
