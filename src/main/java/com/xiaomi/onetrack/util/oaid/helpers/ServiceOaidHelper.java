package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.oaid.aidl.IDeviceIdService;
import com.xiaomi.onetrack.util.oaid.aidl.IDeviceIdentifier;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidLimitService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks the vendor OAID services in turn, through the aidl proxies: the device-identifier service (if
 * it is supported), the device-id service, then the limit service (unless tracking is limited). Each
 * is bound with a timeout; OaidManager calls this off the main thread. The services' packages and
 * actions are vendor data that is not in this source (like the code's hidden strings), so here no
 * service is bound and the answer is "".
 */
public class ServiceOaidHelper {
    private static final long BIND_TIMEOUT_MS = 3000;
    private static final String IDENTIFIER_PACKAGE = null;
    private static final String IDENTIFIER_ACTION = null;
    private static final String DEVICE_ID_PACKAGE = null;
    private static final String DEVICE_ID_ACTION = null;
    private static final String LIMIT_PACKAGE = null;
    private static final String LIMIT_ACTION = null;

    private interface BinderReader {
        String read(IBinder binder) throws RemoteException;
    }

    public String getOaid(Context context) {
        String oaid = read(context, IDENTIFIER_PACKAGE, IDENTIFIER_ACTION, binder -> {
            IDeviceIdentifier identifier = IDeviceIdentifier.IdentifierStub.asInterface(binder);
            return identifier.isSupported() ? identifier.getOaid() : null;
        });
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, DEVICE_ID_PACKAGE, DEVICE_ID_ACTION,
                    binder -> new IDeviceIdService.ServiceProxy(binder).getOaid());
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, LIMIT_PACKAGE, LIMIT_ACTION, binder -> {
                IOaidLimitService service = new IOaidLimitService.LimitServiceProxy(binder);
                return service.isOaidTrackLimited() ? null : service.getOaid();
            });
        }
        return oaid != null ? oaid : "";
    }

    private static String read(Context context, String packageName, String action, BinderReader reader) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
            return null;
        }
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            IBinder binder = binders.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return binder != null ? reader.read(binder) : null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
    }
}
