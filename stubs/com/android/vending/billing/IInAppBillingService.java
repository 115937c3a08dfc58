/*
 * Stand-in for the store's in-app billing service interface (normally generated from its AIDL),
 * shaped like an AIDL-generated interface: written from the callers (GoogleSubsManager). Only the
 * method the app calls is declared.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	/**
	 * Owned items of one type ("inapp" or "subs") for a package. The Bundle holds RESPONSE_CODE
	 * (0 = OK) and, when OK, INAPP_PURCHASE_ITEM_LIST (SKUs), INAPP_PURCHASE_DATA_LIST (purchase
	 * JSON) and INAPP_DATA_SIGNATURE_LIST (signatures), read by the same index.
	 *
	 * @param apiVersion billing API version (3)
	 * @param continuationToken null for the first page
	 */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	/** Local-side implementation base; a remote binder is wrapped in a Proxy. */
	public static abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/** The interface behind a binder: the object itself in-process, else a Proxy; null for null. */
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IInAppBillingService)
				return (IInAppBillingService) iin;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getPurchases: {
				data.enforceInterface(DESCRIPTOR);
				int apiVersion = data.readInt();
				String packageName = data.readString();
				String type = data.readString();
				String continuationToken = data.readString();
				Bundle result = this.getPurchases(apiVersion, packageName, type, continuationToken);
				reply.writeNoException();
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IInAppBillingService {
			private IBinder m_Remote;

			Proxy(IBinder remote) {
				m_Remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return m_Remote;
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(apiVersion);
					data.writeString(packageName);
					data.writeString(type);
					data.writeString(continuationToken);
					m_Remote.transact(TRANSACTION_getPurchases, data, reply, 0);
					reply.readException();
					if (reply.readInt() != 0)
						return Bundle.CREATOR.createFromParcel(reply);
					return null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
