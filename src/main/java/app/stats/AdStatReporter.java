/*
 * Keeps daily ad counters in KvStore and forwards ad details to EventReporter. reportDaily
 * compares today's formatted date with a stored one; when they differ, it logs two stored counters
 * and writes zeros and the new date. reportAdInfo writes a request's type, position and key into
 * the SDK's shared BaseAdInfo.adInfoMap and reports that map.
 */
package app.stats;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.banner.core.AdRequest;
import app.ads.bridge.SdkManager;
import app.device.info.DebugLog;
import app.device.info.EventReporter;
import app.device.info.KvStore;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdStatReporter {
    public static void reportDaily() {

        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 244));
        String currentDate = sdf.format(new Date());

        // When no date is stored, the empty default is what gets compared.
        String lastRecordDate = KvStore.getString(StringDecoder2.decode(new byte[]{}, 224),"");

        // First call on a new day: log the stored counters, reset them and remember today's date.
        if (!currentDate.equals(lastRecordDate)) {
            // Counters absent from KvStore read as 0.
            int yesterdayShow = KvStore.getInt(StringDecoder.decode(new byte[]{}, 167), 0);
            int yesterdayPlay = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 60), 0);

            String recordMessage = StringDecoder.decode(new byte[]{}, 202) + yesterdayShow + StringDecoder.decode(new byte[]{}, 1) + yesterdayPlay;

            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 52), recordMessage);

            KvStore.putInt(StringDecoder.decode(new byte[]{}, 47), 0);
            KvStore.putInt(StringDecoder2.decode(new byte[]{}, 4), 0);

            String todayDate = sdf.format(new Date());
            KvStore.putString(StringDecoder2.decode(new byte[]{}, 230), todayDate);

            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 28));
        }
    }

    public static void reportAdInfo(AdRequest request) {
        // This static map belongs to the SDK. When it is null, nothing is recorded or reported.
        HashMap adInfoMap = BaseAdInfo.adInfoMap;
        if (adInfoMap == null) {
            return;
        }

        String type = request.getType();
        // Entries go into the shared map itself, so they stay there for any later reader and
        // replace earlier values under the same keys.
        adInfoMap.put(StringDecoder.decode(new byte[]{}, 222), type);
        // Position is converted with String.valueOf, so all three values written here are strings.
        String position = String.valueOf(request.getPosition());
        adInfoMap.put(StringDecoder2.decode(new byte[]{}, 167), position);
        String key = request.getAdKey();
        adInfoMap.put(StringDecoder2.decode(new byte[]{}, 195), key);
        String logContent = StringDecoder.decode(new byte[]{}, 58) + adInfoMap;

        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 61), logContent);
        // The event is sent with the context held by SdkManager, after the map has been logged.
        EventReporter.report(SdkManager.getInstance().currentContext(), StringDecoder2.decode(new byte[]{}, 230), adInfoMap);
    }
}
