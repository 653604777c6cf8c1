/*
 * Keeps attribution tags and per-label records in static fields, stores them through KvStore, and
 * attaches them to a stats event. loadFromPrefs reads the fields back from storage. onEvent and
 * updateRecords change the fields from incoming event maps and write back each non-empty value.
 * sendStats builds a value map from the tags, the records array (after a one-time pruning by date)
 * and ReportConfigStore's server config, then passes it to ReportManager.trackEvent. All state is
 * static, so every instance and every static method share it. If loadFromPrefs has not run yet,
 * the first record update starts a new array and its save replaces the stored one.
 */
package app.report;

import android.os.Build;
import android.text.TextUtils;

import app.device.core.net.ReportConfigStore;
import app.device.info.DebugLog;
import app.device.info.KvStore;
import app.device.info.TimeSync;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsCache {
	/**
	 * Created lazily by getInstance; the fields it works on are static, not per instance.
	 */
	public static StatsCache instance = null;
	public static String sourceTag = "";
	public static String userTag = "";
	public static String channelId = "";
	public static String deviceTag = "";
	/**
	 * Becomes true after the first pruning pass that runs once the clock is synced, and stays true
	 * for the rest of the process, so pruning happens at most once per run.
	 */
	public static boolean pruned = false;
	/**
	 * JSON array of record objects matched by label; stays null until loaded from storage or first
	 * appended to.
	 */
	public static JSONArray records = null;

	public static StatsCache getInstance() {
		if (instance == null) {
			instance = new StatsCache();
		}
		return instance;
	}

	/**
	 * Null or empty values are skipped, so an empty tag in memory never erases its stored copy,
	 * and the old value comes back on the next load.
	 */
	public static void saveString(String key, String value) {
		if (TextUtils.isEmpty(value))
			return;
		KvStore.putString(key, value);
	}

	public void loadFromPrefs() {
		sourceTag = KvStore.getString(StringCipher.decode(new byte[] {}, 30), "");
		userTag = KvStore.getString(StringCipher.decode(new byte[] {}, 202), "");
		channelId = KvStore.getString(StringCipher.decode(new byte[] {}, 19), "");
		deviceTag = KvStore.getString(StringCipher.decode(new byte[] {}, 88), "");
		// If parsing fails, records keeps its previous value (null on a first load), and the error
		// is only printed.
		String sJson = KvStore.getString(StringCipher.decode(new byte[] {}, 63), "");
		if (sJson.length() > 0) {
			try {
				records = new JSONArray(sJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onEvent(String label, Map<String, Object> params) {
		// One label only replaces sourceTag, while two other labels are handed to updateRecords;
		// any other label is ignored.
		if (TextUtils.equals(StringDecoder.decode(new byte[] {}, 97), label)) {
			if (params.containsKey(StringDecoder.decode(new byte[] {}, 74))) {
				sourceTag = (String) params.get(StringDecoder.decode(new byte[] {}, 143));
				saveString(StringCipher.decode(new byte[] {}, 39), sourceTag);
			}
		}
		if (TextUtils.equals(StringCipher.decode(new byte[] {}, 174), label)
				|| TextUtils.equals(StringCipher.decode(new byte[] {}, 208), label)) {
			updateRecords(params);
		}
	}

	/**
	 * Handles three independent optional sections of params: a source tag, a typed tag routed by
	 * its type to one of three fields, and a labelled record. Any exception, such as a
	 * ClassCastException from a non-String value, is caught and printed, and changes made before
	 * it are kept.
	 */
	public static void updateRecords(Map<String, Object> params) {
		try {
			if (params.containsKey(StringCipher.decode(new byte[] {}, 162))) {
				sourceTag = (String) params.get(StringDecoder.decode(new byte[] {}, 198));
				saveString(StringDecoder.decode(new byte[] {}, 202), sourceTag);
			}
			if (params.containsKey(StringCipher.decode(new byte[] {}, 207))) {
				String tagType = (String) params.get(StringDecoder.decode(new byte[] {}, 41));
				String tagValue = (String) params.get(StringCipher.decode(new byte[] {}, 4));
				// A tagType that matches none of the three branches is ignored.
				if (TextUtils.equals(StringCipher.decode(new byte[] {}, 90), tagType)) {
					userTag = tagValue;
					saveString(StringDecoder.decode(new byte[] {}, 251), userTag);
				} else if (TextUtils.equals(StringDecoder.decode(new byte[] {}, 145), tagType)) {
					channelId = tagValue;
					saveString(StringDecoder.decode(new byte[] {}, 100), channelId);
				} else if (TextUtils.equals(StringCipher.decode(new byte[] {}, 68), tagType)) {
					deviceTag = tagValue;
					saveString(StringCipher.decode(new byte[] {}, 35), deviceTag);
				}
			}
			if (params.containsKey(StringDecoder.decode(new byte[] {}, 118))) {
				String label = (String) params.get(StringCipher.decode(new byte[] {}, 176));
				// Optional entries default to empty strings when their key is absent, so every
				// record gets all four fields.
				String value = "";
				String appKey = "";
				String appVer = "";
				if (params.containsKey(StringCipher.decode(new byte[] {}, 139))) {
					value = (String) params.get(StringCipher.decode(new byte[] {}, 211));
				}
				if (params.containsKey(StringCipher.decode(new byte[] {}, 123))) {
					appKey = (String) params.get(StringDecoder.decode(new byte[] {}, 216));
				}
				if (params.containsKey(StringCipher.decode(new byte[] {}, 254))) {
					appVer = (String) params.get(StringDecoder.decode(new byte[] {}, 63));
				}
				// Update an existing record with the same label, otherwise append a new one
				boolean isAppend = true;
				// The first record whose label matches is overwritten in place and the scan stops.
				// For example, with records for labels a and b, label b updates index 1, while
				// label c is appended at index 2.
				if (records != null && records.length() > 0) {
					for (int i = 0; i < records.length(); ++i) {
						JSONObject rcObj = (JSONObject) records.get(i);
						if (rcObj.has(StringDecoder.decode(new byte[] {}, 65))
								&& TextUtils.equals(rcObj.getString(StringCipher.decode(new byte[] {}, 121)),
										label)) {
							rcObj.put(StringCipher.decode(new byte[] {}, 30), label);
							rcObj.put(StringCipher.decode(new byte[] {}, 237), value);
							rcObj.put(StringDecoder.decode(new byte[] {}, 98), appKey);
							rcObj.put(StringCipher.decode(new byte[] {}, 35), appVer);
							isAppend = false;
							break;
						}
					}
				} else if (records == null) {
					records = new JSONArray();
				}
				if (isAppend) {
					JSONObject rcObj = new JSONObject();
					rcObj.put(StringDecoder.decode(new byte[] {}, 12), label);
					rcObj.put(StringDecoder.decode(new byte[] {}, 69), value);
					rcObj.put(StringDecoder.decode(new byte[] {}, 200), appKey);
					rcObj.put(StringDecoder.decode(new byte[] {}, 214), appVer);
					records.put(rcObj);
				}
				// The whole array is serialized again and stored after every record change.
				saveString(StringDecoder.decode(new byte[] {}, 135), records.toString());
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
	}

	// Once per run, after the time is synced, drops records dated before the current day
	public static void pruneOldRecords() {
		// A zero time is treated as an unsynced clock. Returning before pruned is set lets a later
		// call try again.
		if (TimeSync.getInstance().getCurrentDate().getTime() == 0) {
			return;
		}
		if (pruned) {
			return;
		}
		// Set before the empty check, so an empty array still uses up this run's single pass.
		pruned = true;
		if (records == null || records.length() <= 0) {
			return;
		}
		for (int i = 0; i < records.length(); ++i) {
			try {
				JSONObject rcObj = (JSONObject) records.get(i);
				if (rcObj.has(StringCipher.decode(new byte[] {}, 235))) {

					// The record's stored string is split into three numeric parts. These are
					// compared in order, most significant first, with the current time formatted
					// by the template. For example, current 10,4,7 against stored 10,3,9: the
					// first parts are equal and 4 > 3, so the record is pruned.
					String[] crtTs = rcObj
							.getString(StringDecoder.decode(new byte[] {}, 103))
									.split(StringDecoder.decode(new byte[] {}, 103));
					String dateTemplate = StringDecoder.decode(new byte[] {}, 252);

					Date curDate = new Date(TimeSync.getInstance().getCurrentDate().getTime());
					SimpleDateFormat sdf = new SimpleDateFormat(dateTemplate);
					String dateString = sdf.format(curDate);
					String[] crtDateStr = dateString.split(StringDecoder.decode(new byte[] {}, 98));
					// Non-numeric parts, or fewer than three parts, throw an exception. It is
					// caught below, and that record is kept.
					boolean isPrune = (Integer.parseInt(crtDateStr[0]) > Integer
							.parseInt(crtTs[0]))
							|| (Integer.parseInt(crtDateStr[0]) == Integer.parseInt(crtTs[0])
									&& Integer.parseInt(crtDateStr[1]) > Integer.parseInt(crtTs[1]))
							|| (Integer.parseInt(crtDateStr[0]) == Integer.parseInt(crtTs[0])
									&& Integer.parseInt(crtDateStr[1]) == Integer.parseInt(crtTs[1])
									&& Integer.parseInt(crtDateStr[2]) > Integer.parseInt(crtTs[2]));
					// JSONArray.remove exists only from API 19, so on older devices nothing is
					// removed. Decrementing i makes the loop look again at the index that now
					// holds the next record.
					if (isPrune && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						records.remove(i);
						--i;
					}
				}
			} catch (Throwable thr) {
				thr.printStackTrace();
			}
		}
	}

	/**
	 * Packs the three arguments into a new map under fixed keys.
	 */
	public HashMap<String, Object> buildParams(int delayTime, String label, String dataJson) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(StringDecoder.decode(new byte[] {}, 0), delayTime);
		params.put(StringDecoder.decode(new byte[] {}, 220), label);
		params.put(StringDecoder.decode(new byte[] {}, 97), dataJson);
		return params;
	}

	public void sendStats(int foregroundMillis) {
		DebugLog.logMessage(StringDecoder.decode(new byte[] {}, 12),
				StringCipher.decode(new byte[] {}, 0));

		HashMap<String, Object> values = new HashMap<String, Object>();
		// foregroundMillis is sent as a string. The tags below are added only when they are
		// non-empty.
		values.put(StringDecoder.decode(new byte[] {}, 5), foregroundMillis + "");
		if (!TextUtils.isEmpty(sourceTag)) {
			values.put(StringCipher.decode(new byte[] {}, 145), sourceTag);
		}
		if (!TextUtils.isEmpty(userTag)) {
			values.put(StringCipher.decode(new byte[] {}, 65), userTag);
		}
		if (!TextUtils.isEmpty(channelId)) {
			values.put(StringCipher.decode(new byte[] {}, 149), channelId);
		}
		if (!TextUtils.isEmpty(deviceTag)) {
			values.put(StringCipher.decode(new byte[] {}, 217), deviceTag);
		}
		if (records != null && records.length() > 0) {
			// Pruning changes only the in-memory array; the stored copy is rewritten on the next
			// updateRecords save. If every record is pruned, the records entry is left out.
			pruneOldRecords();
			if (records.length() > 0) {
				values.put(StringDecoder.decode(new byte[] {}, 239), records.toString());
			}
		}
		HashMap<String, Object> customParams = ReportConfigStore.getInstance().serverConfig;
		if (customParams != null && customParams.size() > 0) {
			// Added last, so any server config entry replaces a value of the same key set above.
			values.putAll(customParams);
			DebugLog.logMessage(StringCipher.decode(new byte[] {}, 122),
					StringCipher.decode(new byte[] {}, 217) + customParams.size());
		}
		ReportManager.getInstance().trackEvent(StringCipher.decode(new byte[] {}, 84), values);
	}
}
