/*
 * Client proxy for a binder service that offers an OAID and a flag saying whether tracking with it
 * is limited. getOaid sends transaction code 1 and reads a string, returning null when any
 * Throwable occurs. isOaidTrackLimited sends code 2 and reads an int, in which any nonzero value
 * means true. Each call writes only the interface token and recycles both parcels in a finally
 * block.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import shield.text.text.codec.codec.StringDecoder2;

public interface IOaidLimitService extends IInterface {

   String getOaid();

   boolean isOaidTrackLimited();

   final class LimitServiceProxy implements IOaidLimitService {

      private IBinder remote;

      public LimitServiceProxy(IBinder iBinder) {

         remote = iBinder;
      }
      //get OAID
      @Override
      public String getOaid() {

         Parcel obtain = Parcel.obtain();
         Parcel obtain2 = Parcel.obtain();
         String str = null;
         try {
            obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 175));
            remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            str = obtain2.readString();
         } catch (Throwable th) {
            th.printStackTrace();
         } finally {
            obtain.recycle();
            obtain2.recycle();
         }
         return str;
      }

      @Override
      public IBinder asBinder() {

         return remote;
      }

      //Limit Tracking
      @Override
      public boolean isOaidTrackLimited() {

         Parcel obtain = Parcel.obtain();
         Parcel obtain2 = Parcel.obtain();
         boolean z = false;
         try {
            obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 195));
            remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0)
               z = true;
         } catch (Throwable th) {
            // failures fall back to false
         } finally {
            obtain.recycle();
            obtain2.recycle();
         }
         return z;
      }
   }
}
