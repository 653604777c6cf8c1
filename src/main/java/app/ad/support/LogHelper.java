/*
 * Reads and writes one string in a shared PrefsStore opened with a decoded store name.
 */
package app.ad.support;

import app.ui.sizing.PrefsStore;
import codec.strings.StringDecoder2;

public class LogHelper {

    public static PrefsStore logger = new PrefsStore(StringDecoder2.decode(new byte[]{}, 16));

    public static String readLog(){
        // Returns an empty string when nothing is stored under the decoded key.
        return logger.getString(StringDecoder2.decode(new byte[]{}, 63), "");
    }

    public static void log(String log){
        logger.putString(StringDecoder2.decode(new byte[]{}, 4), log);
    }
}
