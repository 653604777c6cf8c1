/*
 * Client proxy for a binder service that returns an OAID string. It sends transaction code 3 with
 * only the interface token and reads a single string reply. Any Throwable during the call is
 * printed and the method returns null, so callers see a failure and a missing value the same way.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import shield.text.text.codec.codec.StringDecoder2;

public interface IDeviceIdService extends IInterface {

    String getOaid();

    final class ServiceProxy implements IDeviceIdService {
        private IBinder remote;

        public ServiceProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public String getOaid() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            String str = null;
            try {
                obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 40));
                // Code 3 must match the method number the remote service expects for this call.
                this.remote.transact(3, obtain, obtain2, 0);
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
            return this.remote;
        }
    }
}
