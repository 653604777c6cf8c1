/*
 * Forwards analytics events to EventReporter and runs a simple URL fetch in the background.
 * reportEvent and reportOne wrap a single key and value in a map, and every reporting path ends in
 * sendEvent, which copies the map before reporting it. reportLevel keeps shared static state, the
 * highest level seen and the time of the first accepted level. Because of that state, each level
 * event goes out at most once per process and always in rising order, carrying the elapsed time
 * since the first one.
 */
package app.ads.bridge;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.EventReporter;

import app.device.info.DebugLog;
import app.device.info.FirstLaunchTimer;
import app.device.info.KvStore;
import http.client.HttpClient;
import http.client.HttpResponse;
import app.messaging.BackgroundExecutor;
import app.text.core.codec.impl.StringDecoder;
import app.text.core.codec.impl.StringDecoder2;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Stats bridge
 */
public final class StatsReporter {
	/**
	 * Starts at -1 so that the first call to reportLevel with any level of zero or more passes the
	 * check.
	 */
	public static int level = -1;
	public static long startTime = 0;

	public static void reportEvent(String eventId) {
		reportOne(eventId, eventId);
	}

	public static void reportOne(String key, String value) {
		ArrayMap<String, String> map = new ArrayMap<>(1);
		map.put(key, value);
		sendEventData(key, map);
	}

	public static void sendEventData(String eventId, Map<String, String> eventData) {
		sendEvent(eventId, eventData, false);
	}

	/**
	 * Entries are copied into a fresh HashMap so the reporter gets its own map. A null eventData
	 * sends an empty map.
	 */
	public static void sendEvent(String eventId, Map<String, String> eventData, boolean force) {
		HashMap<String, String> data = new HashMap<>();
		if (eventData != null) {
			for (String key : eventData.keySet()) {
				data.put(key, eventData.get(key));
			}
		}
		DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 28) + eventId);
		EventReporter.onEvent(eventId, data);
	}

	/**
	 * get start time
	 * @return timestamp
	 */
	public static long getStartTime() {
		return startTime;
	}

	public static void reportLevel(int newLevel) {
		// A level equal to or below the highest one already seen is dropped, so repeated or lower
		// levels report nothing.
		if (newLevel <= level) {
			return;
		}
		level = newLevel;
		// startTime is set only on the first accepted level, so later levels measure their elapsed
		// time from that point.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		String eventId = "";
		switch (level) {
			case 1:
				eventId = StringDecoder.decode(new byte[]{}, 68);
				break;
			case 2:
				eventId = StringDecoder2.decode(new byte[]{}, 198);
				break;
			case 3:
				eventId = StringDecoder.decode(new byte[]{}, 41);
				break;
		}
		// Levels other than 1, 2 and 3 still raise level but send no event, because eventId stays
		// empty.
		if (eventId.length() > 0) {
			ArrayMap<String, String> optional = new ArrayMap<>(1);
			final String abi = Build.CPU_ABI;
			optional.put(StringDecoder2.decode(new byte[]{}, 194), abi);
			long elapsedTime = System.currentTimeMillis() - startTime;
			final long max = 10 * 60 * 1000;
			// Elapsed time is capped at ten minutes and otherwise rounded down to 100 ms. For
			// example, 12,345 ms becomes 12,300 and 700,000 ms becomes 600,000, while a negative
			// value from a clock change becomes -1.
			if (elapsedTime <= max) {
				elapsedTime = elapsedTime < 0 ? -1 : elapsedTime / 100 * 100;
			} else {
				elapsedTime = max;
			}
			String elapsedStr = "" + elapsedTime;
			optional.put(StringDecoder.decode(new byte[]{}, 189), elapsedStr);
			if (eventId.equals(StringDecoder2.decode(new byte[]{}, 114))) {
				sendEventData(StringDecoder.decode(new byte[]{}, 170), optional);
			}
			sendEventData(eventId, optional);
			if (TextUtils.equals(eventId, StringDecoder.decode(new byte[]{}, 29))) {
				if (KvStore.getInt(StringDecoder.decode(new byte[]{}, 189), 0) == 0) {
					HashMap<String, String> installMillis = new HashMap<>();
					String installMillisAbs = FirstLaunchTimer.getInstance().getInstallElapsedMillis() + "";
					installMillis.put(StringDecoder2.decode(new byte[]{}, 20), installMillisAbs);
					KvStore.putInt(StringDecoder2.decode(new byte[]{}, 163), 1);
					StatsReporter.sendEventData(StringDecoder2.decode(new byte[]{}, 90), installMillis);
				}
			}
		}
	}

	/**
	 * Runs a GET on the background executor, so the callback fires on that thread rather than the
	 * caller's. When getDelay() equals HTTP_OK the callback gets getEncoding(); otherwise it gets
	 * an empty string. A null callback is allowed.
	 */
	public static void fetchWithCallback(final String url, final Callback callback) {
		DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 69) + url);
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				HttpResponse response = new HttpClient().getWithKey(url, "");
				if (response.getDelay() == HttpURLConnection.HTTP_OK) {
					DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 131) + response.getEncoding());
					if (callback != null) {
						callback.onResult(response.getEncoding());
					}
				} else {
					if (callback != null) {
						callback.onResult("");
					}
					DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 223));
				}
			}
		});
	}

	public interface Callback {
		void onResult(String data);
	}
}
