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
                InputStream e = ctx.getAssets().open(asset);
                byte[] size = new byte[e.available()];
                e.read(size);
                e.close();
                return Build.VERSION.SDK_INT >= 19?new String(size, StandardCharsets.UTF_8):new String(size, Charset.forName(StringDecoder2.decode(new byte[]{}, 44)));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return "";
    }

    public static boolean assetExists(String asset, Context ctx) {
        if (TextUtils.isEmpty(asset)) {
            return false;
        } else {
            String path = "";
            AssetManager assetManager = ctx.getAssets();

            try {
                // Split "dir/name" into the directory to list and the file name to look for
                if (asset.lastIndexOf(StringDecoder2.decode(new byte[]{}, 18)) > 0) {
                    path = asset.substring(0, asset.lastIndexOf(StringDecoder.decode(new byte[]{}, 114)));
                    asset = asset.substring(asset.lastIndexOf(StringDecoder2.decode(new byte[]{}, 227)) + 1, asset.length());
                }

                String[] assetList = assetManager.list(path);
                if (assetList != null) {
                    String[] names = assetList;
                    int count = assetList.length;

                    for(int index = 0; index < count; ++index) {
                        String asses = names[index];
                        if (asses.equals(asset)) {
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
