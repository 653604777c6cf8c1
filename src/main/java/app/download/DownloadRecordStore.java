/*
 * Keeps a list of download records as one JSON string in a preference store, together with a
 * stored count and a separate saved time. saveRecords merges new records into the loaded list,
 * optionally dropping older entries with the same recordId. It then sorts the list by sortTime and
 * writes both the list and the count. removeRecord rewrites both after deleting one entry, and
 * getFirstRecord reads the earliest entry. isStoreEmpty reads only the count, so it needs no
 * parsing.
 */
package app.download;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ui.sizing.PrefsStore;
import app.ui.sizing.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadRecordStore {
    /**
     * Created lazily by getPrefs and shared by every method here; go through getPrefs, because
     * this field may still be null.
     */
    public static PrefsStore prefs;

    /**
     * 获取保存的时间
     */
    public static long getSavedTime() {
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 12), 0L);
    }


    /**
     * 保存时间
     */
    public static void saveTime(long recordTimeMillis) {
        getPrefs().putLong(StringDecoder.decode(new byte[]{}, 40), recordTimeMillis);
    }

    /**
     * 下载记录是否为空
     */
    public static boolean isStoreEmpty() {
        return getRecordCount() == 0;
    }

    /**
     * 下载记录存储数量
     */
    public static int getRecordCount() {
        return getPrefs().getInt(StringDecoder.decode(new byte[]{}, 154), 0);
    }


    /**
     * 保存下载的记录
     * downloadRecord 需要保存的下载记录
     * replace 是否替换已保存的相同id的下载记录
     */
    public static void saveRecords(List<DownloadInfo> downloadRecord, boolean replace) {
        if (downloadRecord == null || downloadRecord.isEmpty()) {
            return;
        }

        // If nothing is stored or the stored text fails to parse, loadRecords gives null. In that
        // case the incoming list alone is sorted in place and saved, overwriting whatever was
        // there.
        List<DownloadInfo> records = loadRecords();
        if (records != null) {
            if (replace) {
                List<DownloadInfo> removeRecords = new ArrayList<>();
                for (DownloadInfo record : downloadRecord) {
                    // Example: stored ids [1, 2] and incoming [2, 3] with replace give [1, new 2,
                    // 3] before sorting; without replace, both records with id 2 are kept.
                    // removeAll matches the collected objects themselves, since DownloadInfo
                    // defines no equals.
                    int i = indexOfRecord(records, record);
                    if (i != -1) {
                        removeRecords.add(records.get(i));
                    }
                }
                records.removeAll(removeRecords);
            }
            records.addAll(downloadRecord);
            downloadRecord = records;
        }

        // Sorts ascending by sortTime, so the earliest download comes first, which getFirstRecord
        // relies on; ties keep their list order because Collections.sort is stable.
        Collections.sort(downloadRecord, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo o1, DownloadInfo o2) {
                if (o1.getSortTime() == o2.getSortTime()) {
                    return 0;
                }
                return o1.getSortTime() < o2.getSortTime() ? -1 : 1;
            }
        });

        getPrefs().putString(StringDecoder2.decode(new byte[]{}, 231), GsonHolder.b().toJson(downloadRecord));
        getPrefs().putInt(StringDecoder2.decode(new byte[]{}, 38), downloadRecord.size());
    }


    /**
     * Returns null both when nothing is stored and when parsing fails (the error is logged), so
     * callers must treat null as empty.
     */
    public static List<DownloadInfo> loadRecords() {
        String content = getPrefs().getString(StringDecoder.decode(new byte[]{}, 15), null);
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        List<DownloadInfo> adDownloadRecordList = null;
        try {
            adDownloadRecordList = GsonHolder.b().fromJson(content, new TypeToken<List<DownloadInfo>>() {
            }.getType());
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 108), e.getMessage());
        }
        return adDownloadRecordList;
    }

    /**
     * Scans for the first entry with the same recordId, skipping null entries, and returns -1 if
     * none matches; record itself must not be null.
     */
    public static int indexOfRecord(List<DownloadInfo> records, DownloadInfo record) {
        int i = -1;
        for (int index = 0; index < records.size(); ++index) {
            DownloadInfo rc = records.get(index);
            if (rc != null && rc.getRecordId() == record.getRecordId()) {
                i = index;
                break;
            }
        }
        return i;
    }

    /**
     * 删除某条记录
     */
    public static void removeRecord(DownloadInfo record) {
        // The count check skips parsing when the store reports no records. Only the first record
        // with a matching id is removed.
        if (isStoreEmpty()) {
            return;
        }

        List<DownloadInfo> records = loadRecords();
        if (records == null || records.isEmpty()) {
            getPrefs().putInt(StringDecoder2.decode(new byte[]{}, 63), 0);
            return;
        }

        int index = indexOfRecord(records, record);
        if (index == -1) {
            return;
        }

        records.remove(index);
        getPrefs().putString(StringDecoder.decode(new byte[]{}, 240), GsonHolder.b().toJson(records));
        getPrefs().putInt(StringDecoder.decode(new byte[]{}, 37), records.size());
    }

    /**
     * 清空下载的记录
     */
    public static void clearRecords() {
        // Clears the whole preference store, so the saved time and the count are removed along
        // with the list.
        getPrefs().clear();
    }


    /**
     * 获取最早的下载记录
     */
    public static DownloadInfo getFirstRecord() {
        List<DownloadInfo> adDownloadRecords = loadRecords();
        if (adDownloadRecords == null || adDownloadRecords.isEmpty()) {
            return null;
        }

        int index = -1;
        for (int i = 0; i < adDownloadRecords.size(); ++i) {
            if (adDownloadRecords.get(i) != null) {
                index = i;
                break;
            }
        }

        // Returns the first non-null entry, which has the earliest sortTime as long as the list
        // was written in sorted order.
        return index == -1 ? null : adDownloadRecords.get(index);
    }

    public static PrefsStore getPrefs() {
        if (prefs == null) {
            prefs = new PrefsStore(StringDecoder.decode(new byte[]{}, 184));
        }
        return prefs;
    }
}
