/*
 * Shows a view as a floating window over its host Activity, placed bottom-center and lifted by 30
 * dp, and can remove it after a delay. show and hide both find the Activity from the view. Each
 * returns early if the Activity is missing or gone, then gets a WindowManager that is cached after
 * the first lookup. The added flag stops a second show from adding the view twice and stops hide
 * from removing a view that was never added.
 */
package app.ad.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ui.sizing.ActivityUtils;
import app.identifier.DeviceInfo;
import app.ui.sizing.Logger;
import app.ui.sizing.SdkContext;
import strings.codec.runtime.core.text.StringDecoder;
import strings.codec.runtime.core.text.StringDecoder2;

public class FloatingAdWindow {
    /**
     * Built once in the constructor and reused, so each show overwrites its width, height and y
     * offset.
     */
    public final WindowManager.LayoutParams layoutParams;
    public long delayMillis;
    public View anchorView;
    public WindowManager windowManager;
    public int yOffset; // 向上偏移量
    public boolean added;

    /**
     * 时间到之后自动移除广告，单位ms，
     * 不限制 传0
     */
    public static FloatingAdWindow create(View anchorView, long delayMillis) {
        FloatingAdWindow window = new FloatingAdWindow();
        window.anchorView = anchorView;
        window.delayMillis = delayMillis;
        return window;
    }

    public FloatingAdWindow() {
        layoutParams = createLayoutParams();
        // 30 dp converted to pixels using the application context from SdkContext.
        yOffset = DeviceInfo.dp2px(SdkContext.getApplication(), 30f);
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        // The window takes no key focus, and touches outside it pass to the window behind, so the
        // host screen stays usable while the ad floats.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;// 不触摸背景
        // An application-level window type, added through the WindowManager of the Activity found
        // for the view.
        param.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        param.format = PixelFormat.TRANSLUCENT;// 半透明
        param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;// 居中偏下显示
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return param;
    }


    public void show() {
        if (anchorView == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 155));
            return;
        }
        Activity activity = ActivityUtils.findActivity(anchorView);
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            Logger.error(StringDecoder.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 46));
            return;
        }
        WindowManager manager = getWindowManager(activity);
        if (manager == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 41),    StringDecoder2.decode(new byte[]{}, 206));
            return;
        }
        if (!added) {
            try {
                // 设置布局
                final ViewGroup.LayoutParams anchorLp = anchorView.getLayoutParams();
                // The anchor's own width and height replace the WRAP_CONTENT defaults. These may
                // be exact pixels or MATCH_PARENT/WRAP_CONTENT. If the view has no layout params,
                // the defaults from the previous show stay.
                if (anchorLp != null) {
                    layoutParams.width = anchorLp.width;
                    layoutParams.height = anchorLp.height;
                }

                // 向上偏移一点
                layoutParams.y = yOffset;

                // 添加
                manager.addView(anchorView, layoutParams);
                added = true;
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 110), e);
            }
        }

        // A timer is scheduled on every show whose delay is positive, even when the view was
        // already added or adding failed. Each timer calls hide, which does nothing once added is
        // false.
        if (delayMillis > 0) { // 根据配置自动移除
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, delayMillis);
        }
    }

    public void hide() {
        if (anchorView == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 28));
            return;
        }
        Activity activity = ActivityUtils.findActivity(anchorView);
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 27));
            return;
        }
        WindowManager manager = getWindowManager(activity);
        if (manager == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 186));
            return;
        }
        if (added) {
            try {
                manager.removeView(anchorView);
                added = false;
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 196), e);
            }
        }
    }

    /**
     * The manager from the first Activity is kept and returned on every later call, whichever
     * Activity is passed then.
     */
    public final WindowManager getWindowManager(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 207));
        }
        return windowManager;
    }
}
