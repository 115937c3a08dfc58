package com.norvilix.tomotv.contentdownloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of DownloadService: a queue of DownloadableItems downloaded one after another,
 * with progress reported through registered IDownloadCallbacks. Every call is two-way: the reply
 * carries the exception header, then the return value. An item travels as an int presence flag
 * (1 = item follows, 0 = null) followed by the item.
 */
public interface IDownloaderService extends IInterface {
	public abstract static class Stub extends Binder implements IDownloaderService {
		/**
		 * Both sides must use this exact string: enforceInterface rejects any parcel whose
		 * interface token differs, so renaming it breaks every peer built with the old name.
		 */
		private static final String DESCRIPTOR = "com.norvilix.tomotv.contentdownloader.IDownloaderService";
		/** Wire identifiers shared by Stub and Proxy. */
		static final int TRANSACTION_addContent = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_startDownload = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_cancelDownload = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_cancelDownloadForEachItem = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_setProgressForWholeItems = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_isBeingDownloaded = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getLength = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getItemsLeft = IBinder.FIRST_CALL_TRANSACTION + 9;
		/**
		 * The offsets are the wire protocol. A new call takes the next free offset, and changing
		 * an existing one makes peers built with the old numbers run the wrong method.
		 */
		static final int TRANSACTION_setDownloadList = IBinder.FIRST_CALL_TRANSACTION + 10;

		public Stub() {
			// Lets queryLocalInterface in this process return the object itself.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the service object itself when it lives in this process,
		 * and otherwise a Proxy that marshals each call.
		 */
		public static IDownloaderService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// queryLocalInterface gives an object only when the binder lives in this process. The
			// instanceof check keeps some other interface attached under this descriptor from
			// being cast.
			if (iin != null && iin instanceof IDownloaderService) {
				return (IDownloaderService) iin;
			}
			return new IDownloaderService.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/** Reads each call in the order the matching Proxy method writes it. */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// The framework asks with this code for the descriptor. No interface token is written
			// for it, so enforceInterface is not called here.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_addContent: {
				// The token that obtainData writes first is checked here, before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.addContent(readItem(data));
				// The exception header goes before the result because Proxy.call reads it first;
				// swapping the two makes the client read the result as the header.
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_startDownload: {
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.startDownload();
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_cancelDownload: {
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.cancelDownload();
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_cancelDownloadForEachItem: {
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.cancelDownloadForEachItem(readItem(data));
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				IDownloadCallback cb = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
				boolean bResult = this.registerCallback(cb);
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				IDownloadCallback cb = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
				boolean bResult = this.unregisterCallback(cb);
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_setProgressForWholeItems: {
				data.enforceInterface(DESCRIPTOR);
				// Any nonzero int counts as true, and the Proxy sends 1 or 0.
				boolean bFlag = (data.readInt() != 0);
				boolean bResult = this.setProgressForWholeItems(bFlag);
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_isBeingDownloaded: {
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.isBeingDownloaded();
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_getLength: {
				data.enforceInterface(DESCRIPTOR);
				int nResult = this.getLength();
				reply.writeNoException();
				reply.writeInt(nResult);
				return true;
			}
			case TRANSACTION_getItemsLeft: {
				data.enforceInterface(DESCRIPTOR);
				List<DownloadableItem> arrResult = this.getItemsLeft();
				reply.writeNoException();
				// A null list is written as length -1 and comes back to the Proxy as null.
				reply.writeTypedList(arrResult);
				return true;
			}
			case TRANSACTION_setDownloadList: {
				data.enforceInterface(DESCRIPTOR);
				// Null when the caller sent a null list; setDownloadList then receives null.
				List<DownloadableItem> arrItems = data.createTypedArrayList(DownloadableItem.CREATOR);
				boolean bResult = this.setDownloadList(arrItems);
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			default:
				// Codes not listed here, the framework's own included, are handled by Binder.
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static DownloadableItem readItem(Parcel data) {
			// This mirrors Proxy.writeItem: a 0 flag means null, and no item bytes follow it.
			if (data.readInt() != 0) {
				return DownloadableItem.CREATOR.createFromParcel(data);
			}
			return null;
		}

		private static class Proxy implements IDownloaderService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			private static void writeItem(Parcel data, DownloadableItem item) {
				if (item != null) {
					data.writeInt(1);
					item.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
			}

			/**
			 * Sends data (interface token and arguments), recycles it, and returns the reply read past
			 * the exception header; a remote exception is rethrown here. The caller recycles the
			 * reply.
			 */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make the call two-way, so transact blocks until the service has
					// written the reply.
					mRemote.transact(code, data, reply, 0);
					// This rethrows an exception the service side wrote into the reply. Afterwards
					// the reply is positioned at the return value.
					reply.readException();
				} catch (RemoteException | RuntimeException e) {
					// The caller never receives the reply on this path, so it is recycled here.
					reply.recycle();
					throw e;
				} finally {
					// data is recycled on every path, so callers must not touch it after passing
					// it in.
					data.recycle();
				}
				return reply;
			}

			private boolean callForBoolean(int code, Parcel data) throws RemoteException {
				Parcel reply = call(code, data);
				try {
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
				}
			}

			private Parcel obtainData() {
				Parcel data = Parcel.obtain();
				// The token must be the first thing written, because enforceInterface reads it
				// before any argument.
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public boolean addContent(DownloadableItem item) throws RemoteException {
				Parcel data = obtainData();
				writeItem(data, item);
				return callForBoolean(TRANSACTION_addContent, data);
			}

			@Override
			public boolean startDownload() throws RemoteException {
				return callForBoolean(TRANSACTION_startDownload, obtainData());
			}

			@Override
			public boolean cancelDownload() throws RemoteException {
				return callForBoolean(TRANSACTION_cancelDownload, obtainData());
			}

			@Override
			public boolean cancelDownloadForEachItem(DownloadableItem item) throws RemoteException {
				Parcel data = obtainData();
				writeItem(data, item);
				return callForBoolean(TRANSACTION_cancelDownloadForEachItem, data);
			}

			@Override
			public boolean registerCallback(IDownloadCallback cb) throws RemoteException {
				Parcel data = obtainData();
				// A null callback is sent as a null binder, not as a missing argument, so the
				// service still reads one binder.
				data.writeStrongBinder(cb != null ? cb.asBinder() : null);
				return callForBoolean(TRANSACTION_registerCallback, data);
			}

			@Override
			public boolean unregisterCallback(IDownloadCallback cb) throws RemoteException {
				Parcel data = obtainData();
				data.writeStrongBinder(cb != null ? cb.asBinder() : null);
				return callForBoolean(TRANSACTION_unregisterCallback, data);
			}

			@Override
			public boolean setProgressForWholeItems(boolean bFlag) throws RemoteException {
				Parcel data = obtainData();
				data.writeInt(bFlag ? 1 : 0);
				return callForBoolean(TRANSACTION_setProgressForWholeItems, data);
			}

			@Override
			public boolean isBeingDownloaded() throws RemoteException {
				return callForBoolean(TRANSACTION_isBeingDownloaded, obtainData());
			}

			@Override
			public int getLength() throws RemoteException {
				Parcel reply = call(TRANSACTION_getLength, obtainData());
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			/** The list arrives as an ArrayList, which ContentDownloadManager relies on. */
			@Override
			public List<DownloadableItem> getItemsLeft() throws RemoteException {
				Parcel reply = call(TRANSACTION_getItemsLeft, obtainData());
				try {
					return reply.createTypedArrayList(DownloadableItem.CREATOR);
				} finally {
					reply.recycle();
				}
			}

			@Override
			public boolean setDownloadList(List<DownloadableItem> arrDownloadable) throws RemoteException {
				Parcel data = obtainData();
				// The same encoding the Stub reads with createTypedArrayList; a null list arrives
				// at the service as null.
				data.writeTypedList(arrDownloadable);
				return callForBoolean(TRANSACTION_setDownloadList, data);
			}
		}
	}

	/** Appends the item to the queue; always true. */
	boolean addContent(DownloadableItem item) throws RemoteException;

	/** Starts the queue; false while a download is already running. */
	boolean startDownload() throws RemoteException;

	/** Stops the running download and empties the queue. */
	boolean cancelDownload() throws RemoteException;

	/** Removes the queued item with the same m_nId, stopping it if it is the one downloading. */
	boolean cancelDownloadForEachItem(DownloadableItem item) throws RemoteException;

	boolean registerCallback(IDownloadCallback cb) throws RemoteException;

	boolean unregisterCallback(IDownloadCallback cb) throws RemoteException;

	boolean setProgressForWholeItems(boolean bFlag) throws RemoteException;

	boolean isBeingDownloaded() throws RemoteException;

	/** Number of items still queued, the one downloading included. */
	int getLength() throws RemoteException;

	/** The items still queued, the one downloading first. */
	List<DownloadableItem> getItemsLeft() throws RemoteException;

	/** Replaces the queue; false (and nothing changed) while a download is running. */
	boolean setDownloadList(List<DownloadableItem> arrDownloadable) throws RemoteException;
}
