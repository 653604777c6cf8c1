/*
 * Schedules file downloads as WorkManager jobs and passes their progress back to registered
 * listeners. A caller builds a DownloadTask, hands it to submit, and gets back an id derived from
 * a hash of the task's URL. That id is the key into tasks and listeners, and it is also the
 * WorkManager tag and unique work name, so every cancel path reaches work through it. The
 * scheduler registers itself on the default EventBus, and ProgressEvent posts are routed to the
 * listener stored under the event's task id.
 */
package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.device.info.DebugLog;
import app.device.info.JsonPrefs;
import app.messaging.lib.core.notification.NotificationHelper;

import app.common.core.text.codec.StringDecoder;
import app.common.core.text.codec.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadScheduler {
    public Context context;
    /**
     * Created lazily by getInstance, so the Context of the first call is kept and the Contexts of
     * later calls are ignored.
     */
    public static DownloadScheduler instance = null;
    /**
     * Keyed by the URL-hash id returned from enqueue; listeners uses the same keys.
     */
    public HashMap<Long, DownloadTask> tasks;
    public HashMap<Long, DownloadScheduler.TaskListener> listeners;
    /**
     * Both per-URL maps are filled by submit only, so tasks passed straight to enqueue have no
     * entries here.
     */
    public HashMap<String, Boolean> resumableByUrl;
    public HashMap<String, Boolean> wifiOnlyByUrl;

    public DownloadScheduler(Context context) {
        this.context = context;
        this.tasks = new HashMap();
        this.resumableByUrl = new HashMap();
        this.wifiOnlyByUrl = new HashMap();
        this.listeners = new HashMap();
        // Registration is what lets onMessageEvent receive ProgressEvent posts.
        EventBus.getDefault().register(this);
    }

    public static DownloadScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadScheduler(context);
        }

        return instance;
    }

    /**
     * Call this after submit or enqueue for the same URL: re-enqueuing that URL runs cancelById,
     * which removes the listener stored under the id.
     */
    public void addListener(long key, DownloadScheduler.TaskListener listener) {
        this.listeners.put(Long.valueOf(key), listener);
    }

    public final long enqueue(DownloadScheduler.DownloadTask task) {
        String taskId = DownloadScheduler.DownloadTask.getId(task);
        String fileDir = DownloadScheduler.DownloadTask.getFileName(task);
        String url = DownloadScheduler.DownloadTask.getUrl(task);
        // The file name is taken from the URL only when this marker is present; otherwise it stays
        // empty.
        int index = url.indexOf(StringDecoder2.decode(new byte[]{}, 130));
        String fileName = "";
        if (index != -1) {
            // If the separator is absent, lastIndexOf gives -1 and +1 makes 0, so the whole URL
            // becomes the name.
            fileName = url.substring(url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 98)) + 1);
        }

        if (fileName.contains(StringDecoder.decode(new byte[]{}, 126))) {
            // replaceAll treats its first argument as a regular expression, not as literal text.
            fileName = fileName.replaceAll(StringDecoder2.decode(new byte[]{}, 81), "");
        }

        DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 3) + fileName );
        File storeFile;
        // An empty fileName field means the scheduler's cache directory is used instead.
        if (!TextUtils.isEmpty(fileDir)) {
            storeFile = new File(fileDir, fileName);
        } else {
            storeFile = new File(this.getCacheDirPath(this.context), fileName);
        }

        if (!storeFile.getParentFile().exists()) {
            // The result of mkdirs is not checked, so a failure shows up only when the worker
            // writes the file.
            storeFile.getParentFile().mkdirs();
        }

        byte[] bytes = url.getBytes();
        NotificationHelper helper = NotificationHelper.getInstance(context);
        // Masking with ~0L keeps every bit, and the int cast then keeps only the low 32 bits,
        // sign-extended. For example, a hash of 0x100000005 gives 5, and a hash with bit 31 set
        // gives a negative id.
        long hashCode = (int) (helper.elfHash(bytes) & ~0L);
        // The same URL always gives the same id, so a second download of a URL cancels the earlier
        // work and drops its listener before the new task takes its place.
        if (this.tasks.containsKey(hashCode)) {
            this.cancelById(hashCode);
        }

        this.tasks.put(Long.valueOf(hashCode), task);
        // The worker gets only this Data, so every task setting it needs travels here under these
        // keys.
        Data data = (new Data.Builder())
                .putString(StringDecoder.decode(new byte[]{}, 135), url)
                .putString(StringDecoder.decode(new byte[]{}, 140), storeFile.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 112), hashCode)
                .putBoolean(StringDecoder2.decode(new byte[]{}, 35), DownloadScheduler.DownloadTask.isWifiOnly(task))
                .putInt(StringDecoder2.decode(new byte[]{}, 213), DownloadScheduler.DownloadTask.getPriority(task))
                .putInt(StringDecoder2.decode(new byte[]{}, 151), DownloadScheduler.DownloadTask.getThreads(task))
                .putBoolean(StringDecoder2.decode(new byte[]{}, 33), DownloadScheduler.DownloadTask.isResumable(task))
                .putString(StringDecoder2.decode(new byte[]{}, 17), taskId)
                .putString(StringDecoder.decode(new byte[]{}, 25), DownloadScheduler.DownloadTask.getTag(task))
                .build();
        // The tag and the unique work name are both the decimal id, which is the string
        // cancelAllWorkByTag is later given.
        OneTimeWorkRequest worker = (new OneTimeWorkRequest.Builder(DownloadWorker.class)).addTag(String.valueOf(hashCode)).setInputData(data).build();
        WorkManager.getInstance(this.context).enqueueUniqueWork(String.valueOf(hashCode),
                ExistingWorkPolicy.KEEP, worker);
        String taskKey = String.valueOf(hashCode);
        // Records the latest id as a string in JsonPrefs.
        JsonPrefs.putString2(StringDecoder.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 83), taskKey);

        return hashCode;
    }

    /**
     * Returns 0 for a null task, and otherwise returns the id from enqueue.
     */
    public long submit(DownloadScheduler.DownloadTask task) {
        long taskId = 0L;
        if (task != null) {
            String url = DownloadScheduler.DownloadTask.getUrl(task);
            // The flags are stored before enqueue so that cancel can look them up by URL later.
            this.resumableByUrl.put(url, DownloadScheduler.DownloadTask.isResumable(task));
            this.wifiOnlyByUrl.put(url, DownloadScheduler.DownloadTask.isWifiOnly(task));
            if (TextUtils.isEmpty(DownloadScheduler.DownloadTask.getId(task))) {
                // Tasks without an id get the current time in milliseconds, so two submits within
                // one millisecond get equal ids.
                task.setId(String.valueOf(System.currentTimeMillis()));
            }

            taskId = this.enqueue(task);
        }

        return taskId;
    }

    public void cancel(String url) {
        try {
            long hashCode = 0L;
            if (this.tasks != null) {
                Set<Long> keys = this.tasks.keySet();
                Iterator<Long> iterator = keys.iterator();

                // A linear scan that stops at the first task whose URL is equal.
                while(iterator.hasNext()) {
                    long key = iterator.next();
                    DownloadScheduler.DownloadTask task = this.tasks.get(key);
                    String taskUrl = DownloadScheduler.DownloadTask.getUrl(task);
                    if (!TextUtils.isEmpty(taskUrl) && url.equals(taskUrl)) {
                        hashCode = key;
                        break;
                    }
                }
            }

            if (this.wifiOnlyByUrl != null && this.wifiOnlyByUrl.containsKey(url)) {
                boolean wifiOnly = this.wifiOnlyByUrl.get(url);
                // The notification is cleared only for tasks marked wifi-only, and the URL is used
                // as its key.
                if (wifiOnly) {
                    NotificationHelper.getInstance(this.context).cancelByKey(url);
                }
            }

            WorkManager workManager = WorkManager.getInstance(this.context);
            String workTag = String.valueOf(hashCode);
            workManager.cancelAllWorkByTag(workTag);
            if (this.listeners != null && this.listeners.containsKey(hashCode)) {
                this.listeners.remove(hashCode);
            }

            // Unlike cancelById, this also removes the task and both per-URL flags.
            if (this.tasks != null && this.tasks.containsKey(hashCode)) {
                this.tasks.remove(hashCode);
            }

            if (this.resumableByUrl != null && this.resumableByUrl.containsKey(url)) {
                this.resumableByUrl.remove(url);
            }

            if (this.wifiOnlyByUrl != null && this.wifiOnlyByUrl.containsKey(url)) {
                this.wifiOnlyByUrl.remove(url);
            }


        } catch (IllegalArgumentException ilae) {
            // ignored
        }
    }

    /**
     * Cancels the work and removes the listener but leaves the tasks entry in place; enqueue
     * overwrites that entry right after calling this.
     */
    public final void cancelById(long hashCode) {
        WorkManager workManager = WorkManager.getInstance(this.context);
        String workTag = String.valueOf(hashCode);
        workManager.cancelAllWorkByTag(workTag);
        if (this.listeners != null && this.listeners.containsKey(hashCode)) {
            this.listeners.remove(hashCode);
        }

    }

    public final String getCacheDirPath(Context context) {
        String directory;
        // Prefers the external cache and falls back to the internal cache when external storage
        // returns null.
        File exCacheDir = context.getExternalCacheDir();
        if (exCacheDir == null) {
            directory = context.getCacheDir().getPath();
        } else {
            directory = exCacheDir.getPath();
        }

        // The suffix is appended directly, with no separator added by this method.
        return directory + StringDecoder2.decode(new byte[]{}, 204);
    }

    /**
     * MAIN delivery lets listeners update UI directly.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(ProgressEvent event) {
        if (event != null) {
            // Events whose id has no listener are dropped.
            DownloadScheduler.TaskListener listener = this.listeners.get(event.getTaskId());
            if (listener != null) {
                listener.onEvent(event);
            }

        }
    }

    public interface TaskListener {
        void onEvent(ProgressEvent event);
    }

    /**
     * fileName holds a target directory: setDirectory writes it and enqueue uses it as the parent
     * of the stored file. id is null until setId or submit sets it.
     */
    public static class DownloadTask {
        public String id;
        public String url;
        public String fileName = "";
        /**
         * Priority and thread count default to 1 and are passed to the worker unchanged.
         */
        public int priority = 1;
        public int threads = 1;
        public boolean wifiOnly;
        public boolean resumable;
        public String tag = "";

        public DownloadTask(String url) {
            this.url = url;
        }

        /**
         * The getters are static and take the task as an argument, so a null task throws
         * NullPointerException.
         */
        public static String getId(DownloadScheduler.DownloadTask instance) {
            return instance.id;
        }

        public static String getUrl(DownloadScheduler.DownloadTask instance) {
            return instance.url;
        }

        public static String getTag(DownloadScheduler.DownloadTask instance) {
            return instance.tag;
        }

        public static String getFileName(DownloadScheduler.DownloadTask instance) {
            return instance.fileName;
        }

        public static boolean isWifiOnly(DownloadScheduler.DownloadTask instance) {
            return instance.wifiOnly;
        }

        public static boolean isResumable(DownloadScheduler.DownloadTask instance) {
            return instance.resumable;
        }

        public static int getThreads(DownloadScheduler.DownloadTask instance) {
            return instance.threads;
        }

        public static int getPriority(DownloadScheduler.DownloadTask instance) {
            return instance.priority;
        }

        public DownloadScheduler.DownloadTask setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadScheduler.DownloadTask setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public DownloadScheduler.DownloadTask setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Writes the fileName field, which enqueue treats as the directory.
         */
        public DownloadScheduler.DownloadTask setDirectory(String directory) {
            this.fileName = directory;
            return this;
        }

        public DownloadScheduler.DownloadTask setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadScheduler.DownloadTask setThreads(int threads) {
            this.threads = threads;
            return this;
        }
    }
}
