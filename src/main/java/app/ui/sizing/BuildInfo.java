/*
 * Derives build flags once, at class load, from android.os.Build fields and from values fetched
 * through ReflectCaller, each compared against decoded constants. Static initializers run in text
 * order, so isDevVersion is set before isTestBuild reads it.
 */
package app.ui.sizing;

import android.os.Build;
import android.text.TextUtils;

import app.identifier.ReflectCaller;
import textcodec.runtime.core.internal.decode.StringDecoder;
import textcodec.runtime.core.internal.decode.StringDecoder2;

public class BuildInfo extends Build {
    /**
     * String.matches needs the whole INCREMENTAL value to match the decoded pattern, not just part
     * of it.
     */
    public static final boolean isDevVersion = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(StringDecoder.decode(new byte[]{}, 193));
    /**
     * A build of the decoded type counts as a test build only when it is not also a dev version.
     */
    public static final boolean isTestBuild = StringDecoder2.decode(new byte[]{}, 236).equals(Build.TYPE) && !isDevVersion;


    /**
     * Either of two reflective lookups ending with its decoded suffix makes this true; the second
     * lookup runs only when the first does not match.
     */
    public static final boolean isStableRom =
            ReflectCaller.callStaticWithArg(StringDecoder2.decode(new byte[]{}, 41), "").endsWith(StringDecoder.decode(new byte[]{}, 91)) ||
                    ReflectCaller.callStaticWithArg(StringDecoder.decode(new byte[]{}, 215), "").endsWith(StringDecoder.decode(new byte[]{}, 80));

    static {
        // 读取并比较，比较结果不使用
        String value = ReflectCaller.callStatic(StringDecoder2.decode(new byte[]{}, 176));
        StringDecoder.decode(new byte[]{}, 70).equals(value);
    }

    /**
     * contains accepts the decoded text anywhere in the looked-up value.
     */
    public static final boolean isCustomRom = ReflectCaller.callStaticWithArg(StringDecoder2.decode(new byte[]{}, 138), "").contains(StringDecoder.decode(new byte[]{}, 26));

    static {
        // 初始化时调用一次，结果不使用
        isSpecialRom();
    }

    /**
     * Repeats the reflective lookup on every call instead of caching it.
     */
    public static boolean isSpecialRom() {
        return ReflectCaller.callStatic(StringDecoder2.decode(new byte[]{}, 187)).contains(StringDecoder.decode(new byte[]{}, 129));
    }

}
