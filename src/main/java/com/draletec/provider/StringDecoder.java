/*
 * Gives blocking access to provider-backed values such as the OUID. Each query is handed to a
 * HandlerThread, and the caller waits on a shared lock until the worker answers or two seconds
 * pass. getInstance must run first: it stores the application context, starts the worker, creates
 * the reader and computes the support flag. requestValue sends a message, waits, and reads the
 * worker's answer from the static pendingResult, caching type 0 answers in cachedOuid. After the
 * first OUID read, a content observer re-runs that query whenever the provider data changes.
 */
package com.draletec.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

import strings.codec.table.decode.impl.PrimaryStrings;
import strings.codec.table.decode.impl.SecondaryStrings;

/**
 ** ContentProvider获取字符串操作封装
 **/
public class StringDecoder {

    /**
     * Singleton written by getInstance. It is volatile so other threads see the published
     * reference.
     */
    public static volatile StringDecoder instance;

    // 读取器，包括所有的读取的方法。
    public static volatile ContentProviderReader providerReader;

    // 监听器：跟踪每一个监控器实例。
    public static ProviderChangeObserver type0Observer;

    public static ProviderChangeObserver type1Observer;
    public static ProviderChangeObserver type2Observer;


    /**
     * Last OUID read. Once it is non-null, getOuid returns it without querying, and each change
     * the type 0 observer reports overwrites it.
     */
    public static String cachedOuid;
    /**
     * Set by checkSupported during setup. getOuid returns null while it is false.
     */
    public static boolean supported;

    public static Context appContext;

    public static HandlerThread workerThread;
    public static Handler workerHandler;

    /**
     * Monitor shared by the caller waiting in requestValue and the worker thread, which notifies
     * it after storing pendingResult.
     */
    public static Object lock = new Object();

    /**
     * Hand-off slot between the worker and the waiting caller. It holds one answer at a time, and
     * requestValue empties it after reading for each type it handles.
     */
    public static String pendingResult;

    static {
        // The results are discarded; these calls only run the decoders once when the class loads.
        SecondaryStrings.decode(new byte[]{}, 16);
        SecondaryStrings.decode(new byte[]{}, 199);
        PrimaryStrings.decode(new byte[]{}, 4);
        PrimaryStrings.decode(new byte[]{}, 129);
        PrimaryStrings.decode(new byte[]{}, 167);
        PrimaryStrings.decode(new byte[]{}, 176);
        SecondaryStrings.decode(new byte[]{}, 142);
        SecondaryStrings.decode(new byte[]{}, 238);
    }

    public static StringDecoder getInstance(Context context) {
        // The instance and the reader are checked separately, so a call that finds the instance
        // already made still finishes setup if the reader is missing.
        if (instance == null) {
            synchronized (StringDecoder.class) {
                appContext = context.getApplicationContext();
                instance = new StringDecoder();
            }
        }
        if (providerReader == null) {
            synchronized (StringDecoder.class) {
                appContext = context.getApplicationContext();
                // The worker must exist before any request, because sendRequest posts to
                // workerHandler. checkSupported runs after the reader is in place.
                startWorker();
                providerReader = new ContentProviderReader(appContext);
                checkSupported();
            }
        }
        return instance;
    }


    public static ContentProviderReader getProviderReader() {
        return providerReader;
    }

    public static Object getLock() {
        return lock;
    }

    public static String setPendingResult(String pendingResult) {
        StringDecoder.pendingResult = pendingResult;
        return pendingResult;
    }


    /**
     ** 启动线程
     **/
    public static void startWorker() {
        workerThread = new HandlerThread(SecondaryStrings.decode(new byte[]{}, 142));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 11 is the only code sendRequest uses. Any other message is logged and dropped.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(PrimaryStrings.decode(new byte[]{}, 150));
                    String key = msg.getData().getString(SecondaryStrings.decode(new byte[]{}, 159));
                    // The answer is stored before notify, so the caller waking inside requestValue
                    // reads the new value.
                    setPendingResult(StringDecoder.getProviderReader().queryProviderValue(type, key));
                    // notify needs the monitor. The caller holds it except while inside wait, so
                    // this block only runs once the caller is already waiting.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    Log.e(SecondaryStrings.decode(new byte[]{}, 245), SecondaryStrings.decode(new byte[]{}, 105));
                }
            }
        };
    }

    /**
     ** 检测是否支持读取OUID
     **/
    public static void checkSupported() {
        // Support is true only when the reflected static call returns the expected string. If
        // reflection throws, the fallback second argument is compared instead.
        supported = PrimaryStrings.decode(new byte[]{}, 137)
                .equals(callStaticStringMethod(SecondaryStrings.decode(new byte[]{}, 195),
                        SecondaryStrings.decode(new byte[]{}, 57)));
    }

    /**
     ** 监听指定的类型
     ** @param type
     ** @param key
     **/
    public static void registerObserver(Context context, int type, String key) {
        // Only types 0, 1 and 2 register anything. Type 0 also watches descendant URIs, while
        // types 1 and 2 watch only their key-specific URI.
        switch (type) {
            case 0:
                // The observer keeps the current instance. If getInstance has not run yet, this
                // observer only logs.
                type0Observer = new ProviderChangeObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(Uri.parse(SecondaryStrings.decode(new byte[]{}, 138)), true, type0Observer);
                break;
            case 1:
                type1Observer = new ProviderChangeObserver(instance, 1, key);
                context.getContentResolver().registerContentObserver(Uri.parse(PrimaryStrings.decode(new byte[]{}, 250) + key), false, type1Observer);
                break;
            case 2:
                type2Observer = new ProviderChangeObserver(instance, 2, key);
                context.getContentResolver().registerContentObserver(Uri.parse(PrimaryStrings.decode(new byte[]{}, 202) + key), false, type2Observer);
                break;
        }
    }

    /**
     ** 用于获取当前的OUID
     ** @return
     **/
    public String getOuid() {
        if (!isSupported())
            return null;
        if (cachedOuid != null)
            return cachedOuid;
        // Blocks for up to two seconds on the worker. On timeout cachedOuid stays null, and null
        // is returned.
        requestValue(0, null);
        // Registered once, after the first uncached read, so later provider changes refresh
        // cachedOuid through requestValue.
        if (type0Observer == null)
            registerObserver(appContext, 0, null);
        return cachedOuid;
    }

    public boolean isSupported() {
        return supported;
    }

    public void requestValue(int type, String key) {
        synchronized (getLock()) {
            // Sending while holding the lock means the worker's notify cannot run until wait
            // releases the lock, so a fast answer is not missed.
            sendRequest(type, key);
            long startRequest = SystemClock.uptimeMillis();
            try {
                getLock().wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The timeout is judged by elapsed uptime, not by how wait returned. An answer at 1500
            // ms is used; at 2000 ms or more a timeout is logged and pendingResult is left
            // untouched.
            if (SystemClock.uptimeMillis() - startRequest < 2000) {
                switch (type) {
                    // Case 0 has no break: after copying the answer into cachedOuid it falls
                    // through to case 4, which clears pendingResult.
                    case 0:
                        // ouid
                        cachedOuid = pendingResult;
                    case 4:

                        pendingResult = null;
                        break;
                    case 2:
                        if (pendingResult != null) {
                            pendingResult = null;
                        } else {
                            Log.e(SecondaryStrings.decode(new byte[]{}, 106), PrimaryStrings.decode(new byte[]{}, 0));
                        }
                        pendingResult = null;
                        break;
                    case 1:
                        if (pendingResult != null) {
                            pendingResult = null;
                        } else {
                            Log.e(SecondaryStrings.decode(new byte[]{}, 62), PrimaryStrings.decode(new byte[]{}, 194));
                        }
                        break;
                    default:

                }
            } else {
                // 读取超时
                Log.d(SecondaryStrings.decode(new byte[]{}, 243),
                        PrimaryStrings.decode(new byte[]{}, 8));
            }
        }
    }

    /**
     ** 使用消息总线发送请求
     **/
    public final void sendRequest(int type, String key) {
        // Each request carries the type, plus the key for types 1 and 2, the only types whose URIs
        // include it.
        Message message = workerHandler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(PrimaryStrings.decode(new byte[]{}, 43), type);
        if (type == 1 || type == 2)
            bundle.putString(PrimaryStrings.decode(new byte[]{}, 244), key);
        message.setData(bundle);
        workerHandler.sendMessage(message);
    }

    /**
     ** 调用静态方法
     ** @param arg1
     ** @param arg2
     **/
    public static String callStaticStringMethod(String arg1, String arg2) {
        try {
            // 进行反射操作
            Class<?> classType = Class.forName(PrimaryStrings.decode(new byte[]{}, 89));
            Class[] argClass = new Class[]{String.class, String.class};
            Method method = classType.getMethod(PrimaryStrings.decode(new byte[]{}, 97), argClass);
            // The receiver argument is ignored for a static method. arg2 is not passed on; it is
            // only the fallback returned when lookup or invocation throws.
            return (String) method.invoke(classType, arg1, SecondaryStrings.decode(new byte[]{}, 179));
        } catch (Exception e) {
            e.printStackTrace();
            return arg2;
        } catch (Throwable e) {
            return arg2;
        }
    }
}
