/*
 * Classifies ad info by its interstitial template. One check maps the info through the SDK's
 * template enum; the other compares the raw template-type string with a fixed set of decoded
 * constants. Both checks return false for null info.
 */
package app.ui.sizing;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import textcodec.runtime.core.internal.decode.StringDecoder;
import textcodec.runtime.core.internal.decode.StringDecoder2;

public class AdTemplateUtils {

    public static boolean isCdTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }

        InterstitialTemplateType templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        if (templateType == null) {
            return false;
        }

        // Four enum values count as CD templates: the plain and default variants, each in a normal
        // and a horizontal form. Any other value, or a null from typeOf, gives false.
        switch (templateType) {
            case TEMPLATE_CD:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }

    public static boolean isKnownTemplate(BaseAdInfo info) {
        if (info == null) return false;
        String type = info.getTemplateType();
        // Null or empty types are rejected first, so the equals calls below always run on a
        // non-null string.
        if (TextUtils.isEmpty(type)) return false;

        // True only on an exact, case-sensitive match with one of the eight decoded constants.
        return type.equals(StringDecoder2.decode(new byte[]{}, 28))
                || type.equals(StringDecoder2.decode(new byte[]{}, 48))
                || type.equals(StringDecoder2.decode(new byte[]{}, 180))
                || type.equals(StringDecoder.decode(new byte[]{}, 32))
                || type.equals(StringDecoder2.decode(new byte[]{}, 123))
                || type.equals(StringDecoder2.decode(new byte[]{}, 133))
                || type.equals(StringDecoder.decode(new byte[]{}, 248))
                || type.equals(StringDecoder2.decode(new byte[]{}, 113));
    }
}
