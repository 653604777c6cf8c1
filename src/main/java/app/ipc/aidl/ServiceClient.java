/*
 * Binds to a separate authentication service, waits briefly for the connection, then asks it for a
 * token tied to this app's package name and signing-certificate digest. A single shared instance
 * is reached through Holder. fetchToken is the entry point; it must run off the main thread and is
 * synchronized, so only one caller binds or queries at a time. The connection callback stores the
 * proxy in service and wakes the thread waiting on lock, while queryRemote caches packageName and
 * signature after first use. The failures that fetchToken catches end as an empty string.
 */
package app.ipc.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import common.util.text.decode.strings.StringDecoder;
import common.util.text.decode.strings.StringDecoder2;

public class ServiceClient {

    /**
     * The nested holder builds the instance on first access to Holder, and class initialization
     * guarantees a single construction.
     */
    public static class Holder {
        public static final ServiceClient instance = new ServiceClient();
    }

    private ServiceClient() {

    }

    /**
     * Set by the connection callback and cleared on disconnect; null means fetchToken must bind
     * first.
     */
    public IAuthService service = null;

    public String packageName = null;
    public String signature = null;

    /**
     * Monitor shared by fetchToken's timed wait and onServiceConnected's notify.
     */
    public final Object lock = new Object();
    public    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // service is assigned before the notify, so the thread woken from the wait sees it
            // when it rechecks.
            service = IAuthService.Stub.asInterface(iBinder);
            synchronized (lock){
                lock.notify();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };


    //获取token
    public   synchronized String fetchToken(Context context, String key) {
        // ServiceConnection callbacks arrive on the main thread, so waiting there would block the
        // very callback that ends the wait, and would also stall the UI.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},167));
        }

        if (service == null) {
            Intent i = new Intent();

            i.setComponent(new ComponentName(StringDecoder2.decode(new byte[]{},94), StringDecoder2.decode(new byte[]{},239))); //拼装配置

            i.setAction(StringDecoder2.decode(new byte[]{},35));
            // If bindService returns false, no wait happens and the null check below returns an
            // empty string.
            if (context.bindService(i, connection, Context.BIND_AUTO_CREATE)) {
                // 等待服务连接，最多3秒
                synchronized (lock) {
                    try {
                        // A timeout and a wakeup look the same here, so service is rechecked after
                        // the wait instead of being assumed set.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (service == null) {
                return "";
            }
            try {
                return queryRemote(context, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }


            return "";

        } else {
            // Already connected, so query directly; a RemoteException, for example from a dead
            // remote process, falls through to the empty result.
            try {
                return queryRemote(context, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";

    }


    /**
     * Requires service to be non-null, which fetchToken checks before calling.
     */
    public final String queryRemote(Context context, String key) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            this.packageName = context.getPackageName();
        }

        // If the digest cannot be computed it stays null, and isEmpty makes the next call try
        // again.
        if (TextUtils.isEmpty(signature)) {//获取本包的签名
            signature = getSignatureDigest(context, packageName);
        }
        String token = service.queryToken(this.packageName, this.signature, key);
        // A null or empty token from the remote side becomes an empty string.
        return TextUtils.isEmpty(token) ? "" : token;
    }

    private String getSignatureDigest(Context context, String packageName) {
        String hexDigest = null;
        Signature[] signatures = null;
        try {
            // A missing package leaves signatures null, and the method then returns null.
            signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (signatures != null && signatures.length > 0) {
            // Only the first signing certificate is hashed.
            Signature signature = signatures[0];
            String instance = StringDecoder.decode(new byte[]{},74);
            byte[] bytes = signature.toByteArray();
            try {
                MessageDigest mDigest = MessageDigest.getInstance(instance);
                if (mDigest != null) {
                    byte[] digest = mDigest.digest(bytes);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte b : digest) {
                        // OR-ing in 0x100 forces three hex digits, so substring(1,3) keeps two and
                        // a leading zero survives: byte 0x0A gives "10a" and then "0a", while byte
                        // -1 masks to 0xFF, gives "1ff" and then "ff".
                        stringBuilder.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                    }
                    hexDigest = stringBuilder.toString();
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }

        return hexDigest;
    }


    /**
     * Reports whether the associated app package is installed with a version code of at least 1; a
     * missing package returns false.
     */
    public boolean isInstalled(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            String authPackageName = StringDecoder2.decode(new byte[]{},160);   //关联APP
            PackageInfo packageInfo = packageManager.getPackageInfo(authPackageName, 0);
            // API 28 and above read the long version code, and older levels read the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (packageInfo != null && packageInfo.getLongVersionCode() >= 1);
            }
            return (packageInfo != null && packageInfo.versionCode >= 1);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
