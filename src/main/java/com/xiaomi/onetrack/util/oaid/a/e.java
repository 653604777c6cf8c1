/*
 * Defines a Binder interface for a remote service with one call that takes three strings and
 * returns a string. The static a(IBinder) returns null for a null binder, returns the object
 * itself when the binder is local and implements e, and otherwise wraps it in the a_3 proxy. The
 * proxy marshals an interface token and the three strings, runs transaction 1, and reads back one
 * string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import core.base.util.text.codec.StringDecoder;
import core.base.util.text.codec.StringDecoder2;

public interface e extends IInterface {

    public static abstract class a_2 extends Binder implements e {
        // Returns the local implementation if there is one, otherwise a proxy for the remote binder
        public static e a(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface((StringDecoder.decode(new byte[]{}, 168)));
            if (iInterface != null && iInterface instanceof e) {
                return (e) iInterface;
            }
            return new a_3(binder);
        }

        public static class a_3 implements e {
            /**
             * The wrapped remote binder; asBinder returns it and every call goes through it.
             */
            public IBinder a;

            public a_3(IBinder binder) {
                a = binder;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }

            /**
             * The write order must match what the remote side reads. Any exception is printed and
             * turned into a null result, and both parcels are recycled in finally on every path.
             */
            public String a(String s, String s1, String s2) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 238));
                    data.writeString(s);
                    data.writeString(s1);
                    data.writeString(s2);
                    a.transact(1, data, reply, 0);
                    reply.readException();
                    String str = reply.readString();
                    return str;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }

        }
    }
}
