/*
 * Defines a Binder interface whose a() returns one string from a remote service. The b_2 stub
 * registers itself under a descriptor when it is built, so a local query can find it. Its
 * a(IBinder) returns the local f if the query finds one, otherwise an a_2 proxy. That proxy sends
 * only the interface token on transaction 1 and reads a string reply.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import core.base.util.text.codec.StringDecoder;
import core.base.util.text.codec.StringDecoder2;

public interface f extends IInterface {
    String a();

    public static abstract class b_2 extends Binder implements f {

        /**
         * attachInterface lets queryLocalInterface on this stub return the stub itself within the
         * same process.
         */
        public b_2() {
            this.attachInterface(this, StringDecoder2.decode(new byte[]{}, 205));
        }

        // Returns the local implementation if there is one, otherwise a proxy for the remote binder
        public f a(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface((StringDecoder.decode(new byte[]{}, 167)));
            if (iInterface instanceof f) {
                return (f) iInterface;
            }
            return new a_2(iBinder);
        }

    }

    class a_2 implements f {
        private IBinder a;

        public a_2(IBinder iBinder) {
            a = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return a;
        }

        @Override
        public String a() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String oaid = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 219));
                a.transact(1, data, reply, 0);
                reply.readException();
                oaid = reply.readString();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return oaid;
        }
    }
}
