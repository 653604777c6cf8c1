/*
 * Uploads stored events in batches on a background handler thread. The first call to getInstance
 * builds the single instance, which starts a HandlerThread and wraps its looper in a RetryHandler;
 * schedule forwards priority and reset flags to that handler. uploadEvents repeatedly pulls a
 * batch from EventStore and turns it into a JSON string, which is GZIP-compressed, AES-encrypted
 * and posted through HttpHelper. The response is parsed, and the batch is deleted only after the
 * server accepts it. Response code 0 hands the JSON to CloudControl, and code -3 triggers a
 * ConfigManager config fetch.
 */
package com.xiaomi.onetrack.database2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.CloudControl;
import com.xiaomi.onetrack.core.AesCipher;
import com.xiaomi.onetrack.core.Base64Util;
import com.xiaomi.onetrack.core.ConfigManager;
import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.UrlManager;

import strguard.runtime.core.decode.impl.StringDecoder;
import strguard.runtime.core.decode.impl.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploader {
    private static final String keyQuaternary = null;
    private static final String keySenary = null;
    public static final String keyPrimary = null;
    public static final String keySecondary = null;
    public static final String keyTertiary = null;
    private static final String keyQuinary = null;
    private RetryHandler uploadHandler;

    private EventUploader() {
        // Runs inside the holder's class initialization, so the handler exists before getInstance
        // can return.
        initHandler();
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 174));
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        uploadHandler = new RetryHandler(handlerThread.getLooper());
    }

    public static EventUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only code 0 returns true. optInt defaults to 0, so a JSON object without the code field also
     * counts as accepted, while text that is not JSON throws and yields false.
     */
    private boolean handleResponse(String response) {
        boolean accepted = false;
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(StringDecoder2.decode(new byte[]{}, 90));
            if (code == 0) {
                Logger.d(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 68));
                CloudControl.submitResponse(json);
                accepted = true;
            } else if (code == -3) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 46));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger.e(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 203) + code);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 167), e);
        }
        return accepted;
    }

    // Uploads stored events batch by batch, deleting each batch once the server accepted it.
    public boolean uploadEvents(int priority) {
        Logger.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 204));
        EventBatch batch;
        do {
            // A null batch means nothing is left for this priority, which counts as success.
            batch = EventStore.getInstance().queryEvents(priority);
            if (batch == null) {
                Logger.d(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 180) + priority);
                return true;
            }
            ArrayList<Long> ids = batch.ids;
            boolean sent = sendEvents(batch.events);
            Logger.d(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 50) + sent);
            // A failed send returns before deletion, so the batch stays in the store.
            if (!sent) {
                return false;
            }
            // Zero deleted rows ends the loop so it does not query again while the same rows are
            // still stored.
            if (EventStore.getInstance().deleteEvents(ids) == 0) {
                Logger.e(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 245), new Throwable());
                return true;
            }
        } while (!batch.isLast);
        Logger.d(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 182) + priority);
        return true;
    }

    /**
     * Returns false on an empty response, a rejected code or any exception. If compress returns
     * null, encrypt returns null and body.length throws, which is caught here and yields false.
     */
    private boolean sendEvents(JSONArray events) {
        boolean accepted = false;
        try {
            String url = UrlManager.getInstance().getUploadUrl();
            String data = events.toString();
            Logger.d(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 84) + data);
            byte[] body = encrypt(compress(data));
            Logger.d(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 97) + data.length() + StringDecoder2.decode(new byte[]{}, 245) + body.length);
            String response = HttpHelper.upload(url, body);
            Logger.d(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 125) + response);
            if (!TextUtils.isEmpty(response)) {
                accepted = handleResponse(response);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 127), e);
        }
        return accepted;
    }

    // GZIP-compresses the string; returns null on failure.
    private static byte[] compress(String text) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            // The buffer is presized to the uncompressed byte count, which usually exceeds the
            // compressed size, so it rarely has to grow.
            byteArrayOutputStream = new ByteArrayOutputStream(text.getBytes(StringDecoder.decode(new byte[]{}, 139)).length);
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(text.getBytes(StringDecoder.decode(new byte[]{}, 11)));
            // finish writes the GZIP trailer, so toByteArray returns a complete stream rather than
            // truncated output.
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception exception) {
            Logger.e(StringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 200) + exception.toString());
            return null;
        } finally {
            // The finally block closes both streams after the return value has already been taken.
            StreamUtils.closeQuietly(byteArrayOutputStream);
            StreamUtils.closeQuietly(gZIPOutputStream);
        }
    }

    /**
     * The AES key is the Base64-decoded first entry of ConfigManager's ids, and a null input skips
     * encryption and yields null.
     */
    private byte[] encrypt(byte[] data) {
        if (data != null) {
            return AesCipher.encrypt(data, Base64Util.decode(ConfigManager.getInstance().getIds()[0]));
        }
        Logger.e(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 80));
        return null;
    }

    /**
     * Synchronized so that concurrent callers hand their requests to the handler one at a time. If
     * the handler is null, the request is logged and dropped.
     */
    public synchronized void schedule(int priority, boolean reset) {
        if (uploadHandler != null) {
            uploadHandler.schedule(priority, reset);
        } else {
            Logger.e(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 232));
        }
    }

    /**
     * Class initialization runs once, so every caller gets the same instance without explicit
     * locking.
     */
    public static class InstanceHolder {
        private static final EventUploader instance = new EventUploader();

        private InstanceHolder() {
        }

        public static EventUploader getInstance() {
            return instance;
        }
    }

}
