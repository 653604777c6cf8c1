/*
 * Defines a binder interface with one call that asks a remote service for a token, given a package
 * name, a signature and a key. Stub.asInterface turns an IBinder into an IAuthService: it returns
 * the local object when the binder lives in this process, and otherwise wraps the binder in
 * Proxy2. Proxy2 marshals the three strings into a parcel and sends them as transaction code 1.
 */
package app.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import common.util.text.decode.strings.StringDecoder;
import common.util.text.decode.strings.StringDecoder2;

/**
 *  AIDL接口类
 */
public interface IAuthService extends IInterface {

    String queryToken(String pkgName, String signature, String key) throws RemoteException;

    abstract class Stub extends Binder implements IAuthService {

        public static class Proxy2 implements IAuthService {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryToken(String pkgName, String signature, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The interface token written first lets the receiving side check that the caller
                // targets this interface.
                final String DESCRIPTOR = StringDecoder2.decode(new byte[]{},121);
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(signature);
                    data.writeString(key);
                    // Flags 0 make a blocking two-way call; readException then rethrows any
                    // exception the remote side wrote into the reply before the result string is
                    // read.
                    remote.transact(1,data,reply,0);
                    reply.readException();

                    return reply.readString();
                }finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }

        public static IAuthService asInterface(IBinder queryLocal){

            // A null binder yields null rather than a proxy.
            if(null == queryLocal){
                return null;
            }

            final String DESCRIPTOR = StringDecoder.decode(new byte[]{},230);
            IInterface iInterface = queryLocal.queryLocalInterface(DESCRIPTOR);
            // A binder from this process returns its own implementation, so calls skip parceling.
            if(iInterface != null && iInterface instanceof  IAuthService){
                return (IAuthService) iInterface;
            }

            return  new Proxy2(queryLocal);
        }

    }
}
