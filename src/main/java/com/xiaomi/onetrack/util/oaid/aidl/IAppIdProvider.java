/*
 * Declares a binder interface for fetching an identifier from another process, and the client-side
 * stub that wraps a raw IBinder. asInterface returns a same-process implementation when the binder
 * has one registered under the interface descriptor. Otherwise it returns a proxy that marshals
 * calls across the binder. The proxy's single call writes three strings, sends transaction code 1
 * and reads one string back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import shield.text.text.codec.codec.StringDecoder;

public interface IAppIdProvider extends IInterface {

    abstract class AppIdStub extends Binder implements IAppIdProvider {

        /**
         * Returns null for a null binder, so callers must check before use.
         */
        public static IAppIdProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 32));
            if (iInterface != null && iInterface instanceof IAppIdProvider) {
                return (IAppIdProvider) iInterface;
            }
            return new AppIdProxy(iBinder);
        }

        public static class AppIdProxy implements IAppIdProvider {

            public IBinder remote;

            @Override
            public IBinder asBinder() {

                return this.remote;
            }

            public AppIdProxy(IBinder iBinder) {

                this.remote = iBinder;
            }

            /**
             * Arguments are written in the order given, and the service must read them in the same
             * order. Any exception, including a remote one rethrown by readException, is printed
             * and yields null. Both parcels are recycled in the finally block on every path.
             */
            public String getIdentifier(String str, String str2, String str3) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str4 = null;
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 58));
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    str4 = obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    obtain.recycle();
                    obtain2.recycle();
                }
                return str4;
            }
        }
    }
}
