/*
 * Reads every file of one asset folder through AssetUtils.readAsset into a list in listing order;
 * a failure is logged and stops the loop, keeping the texts read so far.
 */
package app.device.info;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the config files of one asset folder (XML plugin lists); returns their texts, never null.
 */
public final class AssetConfigLoader {

    private AssetConfigLoader() {
    }

    public static List<String> loadByMode(Context context, String folder) {
        List<String> texts = new ArrayList<>();
        if (context == null || folder == null) {
            return texts;
        }
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    // An empty folder means the asset root, so names there take no leading slash.
                    texts.add(AssetUtils.readAsset(folder.isEmpty() ? name : folder + "/" + name, context));
                }
            }
        } catch (Exception e) {
            DebugLog.logException("AssetConfigLoader", folder, e);
        }
        return texts;
    }
}
