/*
 * Keeps an encrypted log on disk and hands it back for upload. The file name is built from the
 * current date, and the file sits under a folder in the app's files directory. Each entry is a
 * JSON object of tag and message, encrypted with EventStore.encrypt, Base64-encoded and appended
 * as one line; readLogs reverses these steps. Two volatile flags gate uploads: uploadCachedAsync
 * sets uploading and PendingLogSender clears it when it finishes, while available is raised by
 * writes and reads and cleared by deleteOldFiles. The file-touching methods are synchronized on
 * the class, which also serialises use of the shared SimpleDateFormat.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.api.ResultCallback;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.core.Base64Util;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import stringprotect.runtime.text.decode.impl.StringDecoder;
import stringprotect.runtime.text.decode.impl.StringDecoder2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogFile {

    /**
     * Receives the formatted current date. The resulting name picks the file that appendLine and
     * readLogs use and that deleteOldFiles keeps.
     */
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 51);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 72));
    /**
     * Only stored and returned by setEnabled and isEnabled; the write paths here do not read it.
     */
    private static boolean enabled = false;
    // 是否还有可读写的日志文件
    private static volatile boolean available = true;
    // 标识缓存日志是否正在上传
    private static volatile boolean uploading = false;

    public static final long STATE_NONE = 0;
    public static final long STATE_PENDING = 1;
    public static final long STATE_UPLOADED = 2;
    public static final String logDir = StringDecoder2.decode(new byte[]{}, 152);
    public static final String fileTag = StringDecoder2.decode(new byte[]{}, 91);
    private static final String tagPrefix = StringDecoder.decode(new byte[]{}, 126);
    private static final String tagSuffix = StringDecoder.decode(new byte[]{}, 231);

    /**
     * 返回文件记录功能的开关
     *
     * @return true表示开启
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 将日志写入文件
     *
     * @param tag     写入tag
     * @param message 写入message
     */
    public static void writeLog(String tag, String message) {
        // Runs on the caller's thread and waits for the class lock while a read or delete is in
        // progress.
        appendLine(tag, message);
    }

    // 将 tag 与 message 加密后追加写入当天的日志文件
    private static synchronized void appendLine(String tag, String message) {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File logFile = new File(getLogDirectory(), fileName);
        FileWriter fileWriterOut = null;
        BufferedWriter out = null;
        try {
            // A missing parent directory is created first, because createNewFile throws when its
            // folder does not exist.
            if (!logFile.exists()) {
                if (logFile.getParentFile().exists()) {
                    logFile.createNewFile();
                } else {
                    File folder = new File(logFile.getParentFile().getAbsolutePath());
                    folder.mkdirs();
                    logFile.createNewFile();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 213), tag);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 212), message);
            String s = jsonObject.toString();
            //此处写入的事件是加密字段
            byte[] encrypted = EventStore.encrypt(s);
            fileWriterOut = new FileWriter(logFile, true);
            out = new BufferedWriter(fileWriterOut);
            // Base64 keeps the binary ciphertext on one text line, which lets readLogs split
            // entries with readLine.
            String base64Content = Base64Util.encode(encrypted);
            out.write(base64Content);
            out.newLine();
            // Set once the entry has been handed to the writer; the buffered text reaches the file
            // only when out is closed in finally.
            available = true;
        } catch (Exception e) {
            // Any failure, including encryption or file creation, is logged and the entry is
            // dropped without telling the caller.
            Logger.error(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 243) +e.toString());
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(fileWriterOut);
        }
    }

    /**
     * 设置是否正在读取log
     *
     * @param flag true表示正在上传文件
     */
    public static boolean setUploading(boolean flag) {
        uploading = flag;
        return flag;
    }

    /**
     * 日志文件存放路径
     *
     * @return String 路径
     */
    private static String getLogDirectory() {
        return AppContext.a().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 249);
    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }

    /**
     * 标识文件不存在时返回 true
     */
    public static boolean isFirstRun() {
        return !(new File(AppContext.a().getFilesDir(), StringDecoder2.decode(new byte[]{}, 74)).exists());
    }

    /**
     * 文件是否有效，即不被删除或不被文件读状态
     *
     * @return true表示可读或可写
     */
    public static boolean isAvailable() {
        // Both conditions must hold: no upload is in flight, and deleteOldFiles has not cleared
        // available.
        return !uploading && available;
    }

    // 异步写日志方法
    public static void writeAsync(String tag, String message) {
        TaskExecutor.execute(new WriteTask(tag, message));
    }

    /**
     * 异步发送缓存的日志
     *
     * @param listener 发送回调接口
     */
    public static synchronized void uploadCachedAsync(ResultCallback listener) {
        // These checks and the assignment below run under the class lock, so two concurrent
        // callers cannot both start a sender. It returns early while an upload runs, when there is
        // no listener, or when isFirstRun is false.
        if (!isAvailable()) {
            return;
        }
        if (listener == null || !isFirstRun()) {
            return;
        }
        // Set before the task is queued, so isAvailable reports false at once.
        uploading = true;
        TaskExecutor.execute(new PendingLogSender(listener));
    }

    /**
     * 变更标识文件
     *
     * @param isFirstRun 为 true 时创建第一个标识文件并删除第二个，否则相反
     */
    public static void updateMarkerFiles(boolean isFirstRun) {
        File markerFile = new File(AppContext.a().getFilesDir(), StringDecoder.decode(new byte[]{}, 246));
        File otherMarkerFile = new File(AppContext.a().getFilesDir(), StringDecoder2.decode(new byte[]{}, 157));
        try {
            // createNewFile does nothing when the marker already exists, so repeated calls give
            // the same result. If it throws, the other marker is not deleted.
            if (isFirstRun) {
                markerFile.createNewFile();
                if (otherMarkerFile.exists()) {
                    otherMarkerFile.delete();
                }
            } else {
                otherMarkerFile.createNewFile();
                if (markerFile.exists()) {
                    markerFile.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 68) + isFirstRun + StringDecoder.decode(new byte[]{}, 249), e);
        }
    }

    /**
     * 删除日志目录中的文件，deleteAll 为 false 时保留当天的文件
     */
    public static synchronized void deleteOldFiles(boolean deleteAll) {
        try {
            File folder = new File(getLogDirectory());
            // A missing log directory means there is nothing to read, so available is cleared and
            // nothing is deleted.
            if (!folder.exists() || !folder.isDirectory()) {
                available = false;
                return;
            }
            String date = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, date);
            File[] fileList = folder.listFiles();
            for (int i = 0; i < fileList.length; i++){
                // With deleteAll false, the file matching the current generated name, ignoring
                // case, is kept. Subdirectories are never deleted.
                if (fileList[i].isFile() && (deleteAll || !fileList[i].getName().equalsIgnoreCase(fileName))) {
                    fileList[i].delete();
                }
            }
            // available is cleared only when the folder ends up completely empty; a kept current
            // file or a subdirectory leaves it unchanged.
            if (folder.listFiles().length == 0) {
                available = false;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 60) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 读取当天的日志文件，最多返回最后100条
     *
     * @return 日志列表，文件不存在时为 null
     */
    public static synchronized List<JSONObject> readLogs() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File logFile = new File(getLogDirectory(), fileName);
        // null for a missing file differs from an empty list, which means the file exists but no
        // entry could be read. PendingLogSender checks for both.
        if (!logFile.exists()) return null;
        List<JSONObject> logList = new ArrayList<>();
        FileReader fileReaderIn = null;
        BufferedReader in = null;
        try {
            fileReaderIn = new FileReader(logFile);
            in = new BufferedReader(fileReaderIn);
            String content;
            // A line that fails to decode, decrypt or parse ends the loop through the catch.
            // Entries read before it are kept and returned.
            while ((content = in.readLine()) != null) {
                byte[] bytes = Base64Util.decode(content);
                String itemContent = EventStore.decrypt(bytes);
                JSONObject jobj = new JSONObject(itemContent);
                logList.add(jobj);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 55) + e.toString());
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(fileReaderIn);
        }

        // Keeps the newest 100 entries; with 130 lines, indexes 30 to 129 remain. The result is a
        // subList view over the full list.
        if (logList.size() > 100) {
            logList = logList.subList(logList.size() - 100, logList.size());
        }
        // available is only raised here, never cleared, so an empty read leaves it as it was.
        if (logList.size() > 0) {
            available = true;
        }

        return logList;
    }
}
