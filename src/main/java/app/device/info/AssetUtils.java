/*
 * Reads a bundled asset file as a string, but only after confirming that the file is listed in its
 * directory. readAsset calls assetExists first. assetExists splits the path at its last separator,
 * lists the parent directory through the AssetManager and compares each listed name exactly. A
 * missing, empty or unreadable asset gives an empty string rather than an exception.
 */
package app.device.info;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.core.BaseManager;
import app.common.strings.codec.decode.StringDecoder;
import app.common.strings.codec.decode.StringDecoder2;

public class AssetUtils extends BaseManager {
    public static String readAsset(String asset, Context ctx) {
        if (assetExists(asset, ctx)) {
            try {
                InputStream in = ctx.getAssets().open(asset);
                // The buffer is sized from available() and filled by a single read call.
                byte[] bytes = new byte[in.available()];
                in.read(bytes);
                in.close();
                // On KitKat and later the bytes are decoded as UTF-8; older releases look up a
                // charset by name instead.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT?new String(bytes, StandardCharsets.UTF_8):new String(bytes, Charset.forName(StringDecoder2.decode(new byte[]{}, 44)));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // Reached both when the asset is not listed and when opening or reading it throws.
        return "";
    }

    public static boolean assetExists(String asset, Context ctx) {
        if (TextUtils.isEmpty(asset)) {
            return false;
        } else {
            // An empty path lists the asset root, which is where a bare name without a directory
            // is searched.
            String path = "";
            AssetManager assetManager = ctx.getAssets();

            try {
                // Split "dir/name" into the directory to list and the file name to look for
                if (asset.lastIndexOf(StringDecoder2.decode(new byte[]{}, 18)) > 0) {
                    path = asset.substring(0, asset.lastIndexOf(StringDecoder.decode(new byte[]{}, 114)));
                    // Only the part after the last separator is compared against the listing, so
                    // "dir/name" lists "dir" and looks for "name".
                    asset = asset.substring(asset.lastIndexOf(StringDecoder2.decode(new byte[]{}, 227)) + 1, asset.length());
                }

                String[] assetList = assetManager.list(path);
                if (assetList != null) {
                    String[] names = assetList;
                    int count = assetList.length;

                    for(int index = 0; index < count; ++index) {
                        String name = names[index];
                        // The match is exact and case-sensitive.
                        if (name.equals(asset)) {
                            return true;
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            return false;
        }
    }
}
