/*
 * Defines a binder contract for OAID and VAID lookups, globally or for one package, plus a support
 * check, with both sides of the channel. The abstract stub is the service side: onTransact checks
 * the interface token, calls the matching abstract method, and writes a no-exception marker
 * followed by the result. The nested proxy is the client side and sends the same transaction
 * codes: 1 for getOaid, 2 for getVaid, 3 for isSupported, and 4 and 5 for the per-package
 * variants. The numbering must therefore stay in step between stub and proxy.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import shield.text.text.codec.codec.StringDecoder;
import shield.text.text.codec.codec.StringDecoder2;

public interface IDeviceIdentifier extends IInterface {
   String getOaid();

   String getOaidForPackage(String packageName);

   String getVaid();

   String getVaidForPackage(String packageName);

   boolean isSupported();

   abstract class IdentifierStub extends Binder implements IDeviceIdentifier {
      /**
       * Same-process callers get the local implementation directly, with no parceling. Any other
       * binder is wrapped in a proxy, and a null binder gives null.
       */
      public static IDeviceIdentifier asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 250));
            if (iInterface != null && iInterface instanceof IDeviceIdentifier) {
               return (IDeviceIdentifier) iInterface;
            }
            return new IdentifierProxy(binder);
         }
      }

      @Override
      public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
         String encoded2 = StringDecoder2.decode(new byte[]{}, 12);
         if (i == 1) {
            parcel.enforceInterface(encoded2);
            String oaid = getOaid();
            parcel2.writeNoException();
            parcel2.writeString(oaid);
            return true;
         } else if (i == 2) {
            parcel.enforceInterface(encoded2);
            String vaid = getVaid();
            parcel2.writeNoException();
            parcel2.writeString(vaid);
            return true;
         } else if (i == 3) {
            parcel.enforceInterface(encoded2);
            boolean isSupported = isSupported();
            parcel2.writeNoException();
            // Booleans travel as an int, 1 for true and 0 for false, which the proxy turns back
            // into a boolean with a nonzero test.
            parcel2.writeInt(isSupported ? 1 : 0);
            return true;
         } else if (i == 4) {
            parcel.enforceInterface(encoded2);
            String oaidForPackage = getOaidForPackage(parcel.readString());
            parcel2.writeNoException();
            parcel2.writeString(oaidForPackage);
            return true;
         } else if (i == 5) {
            parcel.enforceInterface(encoded2);
            String vaidForPackage = getVaidForPackage(parcel.readString());
            parcel2.writeNoException();
            parcel2.writeString(vaidForPackage);
            return true;
         } else if (i != IBinder.INTERFACE_TRANSACTION) {
            return super.onTransact(i, parcel, parcel2, i2);
         } else {
            parcel2.writeString(encoded2);
            return true;
         }
      }

      /**
       * Each proxy call obtains two parcels, writes the interface token and any argument, and
       * transacts synchronously with flags 0. It then rethrows a remote exception through
       * readException before reading the reply. The finally block recycles both parcels whether or
       * not the call succeeded.
       */
      public static class IdentifierProxy implements IDeviceIdentifier {
         private IBinder remote;

         public IdentifierProxy(IBinder iBinder) {
            this.remote = iBinder;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         //get oaid
         @Override
         public String getOaid() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            String str = null;
            try {
               obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 16));
               this.remote.transact(1, obtain, obtain2, 0);
               obtain2.readException();
               str = obtain2.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               obtain2.recycle();
               obtain.recycle();
            }
            return str;
         }

         @Override
         public String getOaidForPackage(String str) {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
               obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 188));
               obtain.writeString(str);
               this.remote.transact(4, obtain, obtain2, 0);
               obtain2.readException();
               return obtain2.readString();
            } catch (Exception e) {
               e.printStackTrace();
               return null;
            } finally {
               obtain2.recycle();
               obtain.recycle();
            }
         }

         //get VAID
         @Override
         public String getVaid() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            String str = null;
            try {
               obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 191));
               this.remote.transact(2, obtain, obtain2, 0);
               obtain2.readException();
               str = obtain2.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               obtain2.recycle();
               obtain.recycle();
            }
            return str;
         }

         @Override
         public String getVaidForPackage(String str) {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
               obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 159));
               obtain.writeString(str);
               this.remote.transact(5, obtain, obtain2, 0);
               obtain2.readException();
               return obtain2.readString();
            } catch (Exception e) {
               e.printStackTrace();
               return null;
            } finally {
               obtain2.recycle();
               obtain.recycle();
            }
         }

         //is supported
         @Override
         public boolean isSupported() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            boolean z = false;
            try {
               obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 47));
               this.remote.transact(3, obtain, obtain2, 0);
               obtain2.readException();
               if (obtain2.readInt() != 0)
                  z = true;
            } catch (Throwable th) {
               // failures are reported as unsupported
            } finally {
               obtain2.recycle();
               obtain.recycle();
            }
            return z;
         }
      }
   }
}
