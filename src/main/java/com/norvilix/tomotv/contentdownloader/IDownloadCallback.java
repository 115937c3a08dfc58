/*
 * Carries download and unzip progress events across a Binder boundary as one-way calls, each
 * tagged with a DownloadableItem. A sender gets an IDownloadCallback from Stub.asInterface. In the
 * same process that is the receiving object itself; otherwise it is a Proxy that flattens each
 * call into a Parcel. The receiving Stub subclass gets those parcels in onTransact, which checks
 * the interface token, rebuilds the arguments in the same order and calls the matching method.
 * Both sides share only the descriptor string and the twelve transaction codes, so these must
 * match exactly on sender and receiver.
 */
package com.norvilix.tomotv.contentdownloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Every method takes a DownloadableItem that may be null and declares RemoteException, because the
 * implementation can sit behind a Proxy in another process. A local caller reached through
 * asInterface passes its own item object, while a remote receiver gets a copy rebuilt from the
 * parcel.
 */
public interface IDownloadCallback extends IInterface {
   /**
    * Base class for the receiving side. Implementers extend it, fill in the twelve callback
    * methods and hand the Stub out as an IBinder. Incoming transactions are decoded by onTransact
    * and dispatched to those methods; calls from another process run on a Binder thread.
    */
   public abstract static class Stub extends Binder implements IDownloadCallback {
      /**
       * Interface token written first into every outgoing parcel and checked first in every
       * incoming one. The same text also appears inline in each method, so changing it means
       * changing every occurrence on both sides.
       */
      private static final String DESCRIPTOR = "com.norvilix.tomotv.contentdownloader.IDownloadCallback";
      /**
       * Transaction codes 1 to 12, one per callback. The Proxy sends these constants and
       * onTransact switches on the same ones, so a number may not be reused or changed on one side
       * only. For example, code 3 always means OnDownloadComplete with three values after the
       * token.
       */
      static final int TRANSACTION_OnAlreadyDownloaded = 4;
      static final int TRANSACTION_OnDownloadCancel = 5;
      static final int TRANSACTION_OnDownloadCancelForEach = 6;
      static final int TRANSACTION_OnDownloadComplete = 3;
      static final int TRANSACTION_OnDownloadMemoryError = 8;
      static final int TRANSACTION_OnDownloadNetworkFail = 7;
      static final int TRANSACTION_OnDownloadPercent = 2;
      static final int TRANSACTION_OnDownloadStart = 1;
      static final int TRANSACTION_OnUnzipComplete = 11;
      static final int TRANSACTION_OnUnzipError = 12;
      static final int TRANSACTION_OnUnzipPercent = 10;
      static final int TRANSACTION_OnUnzipStart = 9;

      /**
       * Registers this object as the local implementation for the descriptor. That registration is
       * what lets queryLocalInterface in asInterface return it directly to same-process callers
       * instead of a Proxy.
       */
      public Stub() {
         this.attachInterface(this, "com.norvilix.tomotv.contentdownloader.IDownloadCallback");
      }

      /**
       * Turns a raw IBinder into the callback interface. A null binder gives null. A same-process
       * Stub is returned as is, so calls become plain method calls without parceling. Anything
       * else is wrapped in a new Proxy that sends transactions.
       */
      public static IDownloadCallback asInterface(IBinder obj) {
         IInterface callback;
         if(obj == null) {
            callback = null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            // The instanceof check covers a local interface registered under this descriptor that
            // does not implement IDownloadCallback; such a binder falls through to the Proxy path.
            if(iin != null && iin instanceof IDownloadCallback) {
               callback = (IDownloadCallback)iin;
            } else {
               callback = new IDownloadCallback.Stub.Proxy(obj);
            }
         }

         return (IDownloadCallback)callback;
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Decodes one incoming call. Each handled case reads in the exact order the Proxy writes:
       * the interface token, an int marking whether an item follows, the item, then the remaining
       * arguments in declaration order. After the callback returns, the item as it now stands is
       * written into reply behind the same 1 or 0 marker, and true marks the code as handled. The
       * Proxy here sends one-way with no reply parcel, so it does not read that echoed item.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean result;
         DownloadableItem item;
         boolean bHasNextItem;
         int nValue;
         switch(code) {
         case TRANSACTION_OnDownloadStart:
            // Throws SecurityException if the parcel does not begin with this descriptor, so a
            // parcel built for another interface never reaches the callback.
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            // A zero marker means the sender passed null. The item then stays null and no item
            // bytes are read, which keeps the following ints aligned.
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            this.OnDownloadStart(item);
            if(item != null) {
               reply.writeInt(1);
               // PARCELABLE_WRITE_RETURN_VALUE tells the item it is being written as a result
               // rather than an argument; the Proxy writes its arguments with flags 0.
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnDownloadPercent:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            // The int must be read after the item, matching the Proxy, which writes the percent or
            // error code last. Reading it earlier would consume the item marker instead.
            nValue = data.readInt();
            this.OnDownloadPercent(item, nValue);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnDownloadComplete:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            // Booleans travel as ints. Any nonzero value counts as true here, while the Proxy only
            // ever writes 1 or 0.
            if(data.readInt() != 0) {
               bHasNextItem = true;
            } else {
               bHasNextItem = false;
            }

            boolean bUnzip;
            // This second flag follows bHasNextItem, so the wire order is marker, item,
            // bHasNextItem, bUnzip.
            if(data.readInt() != 0) {
               bUnzip = true;
            } else {
               bUnzip = false;
            }

            this.OnDownloadComplete(item, bHasNextItem, bUnzip);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnAlreadyDownloaded:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            if(data.readInt() != 0) {
               bHasNextItem = true;
            } else {
               bHasNextItem = false;
            }

            this.OnAlreadyDownloaded(item, bHasNextItem);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnDownloadCancel:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            this.OnDownloadCancel(item);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnDownloadCancelForEach:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            if(data.readInt() != 0) {
               bHasNextItem = true;
            } else {
               bHasNextItem = false;
            }

            this.OnDownloadCancelForEach(item, bHasNextItem);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnDownloadNetworkFail:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            nValue = data.readInt();
            this.OnDownloadNetworkFail(item, nValue);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnDownloadMemoryError:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            nValue = data.readInt();
            this.OnDownloadMemoryError(item, nValue);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnUnzipStart:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            this.OnUnzipStart(item);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnUnzipPercent:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            nValue = data.readInt();
            this.OnUnzipPercent(item, nValue);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnUnzipComplete:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            if(data.readInt() != 0) {
               bHasNextItem = true;
            } else {
               bHasNextItem = false;
            }

            this.OnUnzipComplete(item, bHasNextItem);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         case TRANSACTION_OnUnzipError:
            data.enforceInterface("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            item = null;
            if(data.readInt() != 0) {
               item = DownloadableItem.CREATOR.createFromParcel(data);
            }

            nValue = data.readInt();
            this.OnUnzipError(item, nValue);
            if(item != null) {
               reply.writeInt(1);
               item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            result = true;
            break;
         // Lets a client ask the binder for its descriptor; no token is checked for this code.
         case IBinder.INTERFACE_TRANSACTION:
            // INTERFACE_TRANSACTION: report the descriptor
            reply.writeString("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
            result = true;
            break;
         // Codes outside this switch go to Binder.onTransact, which handles the system codes it
         // knows and returns false for the rest.
         default:
            result = super.onTransact(code, data, reply, flags);
         }

         return result;
      }

      /**
       * Sender side for a binder living in another process. Each method packs its arguments into a
       * fresh Parcel and sends it under the matching code, without waiting for the receiver to run
       * the callback.
       */
      private static class Proxy implements IDownloadCallback {
         /**
          * The binder passed to asInterface. It is set once in the constructor, never reassigned,
          * and is what asBinder returns.
          */
         private IBinder mRemote;

         Proxy(IBinder binder) {
            this.mRemote = binder;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Returns the same descriptor that the Stub checks on every incoming call.
          */
         public String getInterfaceDescriptor() {
            return "com.norvilix.tomotv.contentdownloader.IDownloadCallback";
         }

         /**
          * Sends code 4 with the item and bHasNextItem as 1 or 0. For example, a non-null item
          * with bHasNextItem true produces the token, 1, the item's own bytes, then 1.
          */
         public void OnAlreadyDownloaded(DownloadableItem item, boolean bHasNextItem) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  // Flag 0 marks an ordinary argument write. The item's own writeToParcel decides
                  // its layout, and DownloadableItem.CREATOR on the receiving side must read it
                  // back identically.
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               int nFlag;
               if(bHasNextItem) {
                  nFlag = 1;
               } else {
                  nFlag = 0;
               }

               data.writeInt(nFlag);
               // FLAG_ONEWAY makes transact return once the parcel is handed off, so the reply is
               // null and no result or exception from the receiver comes back. A delivery failure,
               // such as the target process having died, can still surface as RemoteException
               // here.
               this.mRemote.transact(TRANSACTION_OnAlreadyDownloaded, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               // Recycling in finally returns the parcel to the pool even when writeToParcel or
               // transact throws; the parcel must not be touched after this.
               data.recycle();
            }

         }

         /**
          * Sends code 5 with only the presence marker and the item; no values follow.
          */
         public void OnDownloadCancel(DownloadableItem item) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               this.mRemote.transact(TRANSACTION_OnDownloadCancel, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Same layout as OnAlreadyDownloaded but under code 6, so the receiver tells the two
          * apart by code alone.
          */
         public void OnDownloadCancelForEach(DownloadableItem item, boolean bHasNextItem) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               int nFlag;
               if(bHasNextItem) {
                  nFlag = 1;
               } else {
                  nFlag = 0;
               }

               data.writeInt(nFlag);
               this.mRemote.transact(TRANSACTION_OnDownloadCancelForEach, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 3 with two flags after the item. Tracing OnDownloadComplete(null, true,
          * false): the token, 0, no item bytes, then 1, then 0. The receiver therefore reads a
          * null item, bHasNextItem true and bUnzip false.
          */
         public void OnDownloadComplete(DownloadableItem item, boolean bHasNextItem, boolean bUnzip) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               // nFlag is reused for both booleans; each value is written out before it is
               // overwritten.
               int nFlag;
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if(bHasNextItem) {
                  nFlag = 1;
               } else {
                  nFlag = 0;
               }

               data.writeInt(nFlag);
               if(bUnzip) {
                  nFlag = 1;
               } else {
                  nFlag = 0;
               }

               data.writeInt(nFlag);
               this.mRemote.transact(TRANSACTION_OnDownloadComplete, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 8 with the error code as the last int, passed through unchanged.
          */
         public void OnDownloadMemoryError(DownloadableItem item, int nErrorCode) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               data.writeInt(nErrorCode);
               this.mRemote.transact(TRANSACTION_OnDownloadMemoryError, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 7, laid out exactly like OnDownloadMemoryError; only the code separates the
          * two on the receiving side.
          */
         public void OnDownloadNetworkFail(DownloadableItem item, int nErrorCode) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               data.writeInt(nErrorCode);
               this.mRemote.transact(TRANSACTION_OnDownloadNetworkFail, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 2 with the percent as the last int; nothing here limits it to 0 through 100.
          */
         public void OnDownloadPercent(DownloadableItem item, int nPercent) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               data.writeInt(nPercent);
               this.mRemote.transact(TRANSACTION_OnDownloadPercent, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 1 carrying only the optional item.
          */
         public void OnDownloadStart(DownloadableItem item) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               this.mRemote.transact(TRANSACTION_OnDownloadStart, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 11 with the item and bHasNextItem, using the same layout as
          * OnAlreadyDownloaded.
          */
         public void OnUnzipComplete(DownloadableItem item, boolean bHasNextItem) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               int nFlag;
               if(bHasNextItem) {
                  nFlag = 1;
               } else {
                  nFlag = 0;
               }

               data.writeInt(nFlag);
               this.mRemote.transact(TRANSACTION_OnUnzipComplete, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 12 with the error code after the item.
          */
         public void OnUnzipError(DownloadableItem item, int nErrorCode) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               data.writeInt(nErrorCode);
               this.mRemote.transact(TRANSACTION_OnUnzipError, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 10; the percent is passed as given, with no clamping.
          */
         public void OnUnzipPercent(DownloadableItem item, int nPercent) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               data.writeInt(nPercent);
               this.mRemote.transact(TRANSACTION_OnUnzipPercent, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }

         /**
          * Sends code 9 with just the optional item, the same layout as OnDownloadStart under a
          * different code.
          */
         public void OnUnzipStart(DownloadableItem item) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.norvilix.tomotv.contentdownloader.IDownloadCallback");
               if(item != null) {
                  data.writeInt(1);
                  item.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               this.mRemote.transact(TRANSACTION_OnUnzipStart, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               data.recycle();
            }

         }
      }
   }

   /**
    * When called through onTransact, bHasNextItem is true for any nonzero int on the wire.
    */
   void OnAlreadyDownloaded(DownloadableItem item, boolean bHasNextItem) throws RemoteException;

   void OnDownloadCancel(DownloadableItem item) throws RemoteException;

   void OnDownloadCancelForEach(DownloadableItem item, boolean bHasNextItem) throws RemoteException;

   /**
    * bHasNextItem and bUnzip arrive as two separate flags in that order; swapping them in an
    * implementation or in the Proxy would silently exchange their meaning.
    */
   void OnDownloadComplete(DownloadableItem item, boolean bHasNextItem, boolean bUnzip) throws RemoteException;

   void OnDownloadMemoryError(DownloadableItem item, int nErrorCode) throws RemoteException;

   void OnDownloadNetworkFail(DownloadableItem item, int nErrorCode) throws RemoteException;

   void OnDownloadPercent(DownloadableItem item, int nPercent) throws RemoteException;

   void OnDownloadStart(DownloadableItem item) throws RemoteException;

   void OnUnzipComplete(DownloadableItem item, boolean bHasNextItem) throws RemoteException;

   /**
    * The error code is carried as a plain int and never interpreted anywhere in this interface.
    */
   void OnUnzipError(DownloadableItem item, int nErrorCode)
      throws RemoteException;

   void OnUnzipPercent(DownloadableItem item, int nPercent)
      throws RemoteException;

   void OnUnzipStart(DownloadableItem item) throws RemoteException;
}
