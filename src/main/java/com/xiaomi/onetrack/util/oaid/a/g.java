/*
 * Defines a Binder interface with four operations; only the client-side proxy a_3 is given here.
 * Each proxy method writes the interface token, runs a fixed transaction code (2 for a, 3 for b, 6
 * for d), checks for a remote exception and reads any reply. c() answers locally with false and
 * makes no call. Failures never leave these methods: b and d swallow them silently, while a prints
 * the stack trace.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import core.base.util.text.codec.StringDecoder;
import core.base.util.text.codec.StringDecoder2;

public interface g extends IInterface {
    boolean a();

    void d();

    boolean c();

    String b();

    public static abstract class a_2 extends Binder implements g {

        public static class a_3 implements g {
            private IBinder a;

            public a_3(IBinder binder) {
                a = binder;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }

            @Override
            public String b() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String oaid = null;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 207));
                    a.transact(3, _data, _reply, 0);
                    _reply.readException();
                    oaid = _reply.readString();
                } catch (Throwable t) {
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return oaid;
            }

            @Override
            public void d() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 49));
                    a.transact(6, _data, _reply, 0);
                    _reply.readException();
                } catch (Throwable t) {
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean c() {
                return false;
            }

            @Override
            public boolean a() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean oaid = false;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 198));
                    a.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        oaid = true;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return oaid;
            }
        }
    }
}
