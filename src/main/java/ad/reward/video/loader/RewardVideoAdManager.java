package ad.reward.video.loader;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per reward ad id, what the reward activity needs once the loader has started it: the show
 * listener the app passed to showAd and the video frame the loader cut from the cached video.
 */
public class RewardVideoAdManager {
    public static volatile RewardVideoAdManager instance;

    public final ConcurrentHashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, Bitmap> frames = new ConcurrentHashMap<>();

    public static RewardVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoAdManager.class) {
                if (instance == null) {
                    instance = new RewardVideoAdManager();
                }
            }
        }
        return instance;
    }

    public void cacheFrame(long id, Bitmap frame) {
        if (frame == null) {
            frames.remove(id);
        } else {
            frames.put(id, frame);
        }
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

    public void setListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        if (listener == null) {
            listeners.remove(id);
        } else {
            listeners.put(id, listener);
        }
    }

    /**
     * The app gave the ad up: its listener and frame go.
     */
    public void cancel(long id) {
        listeners.remove(id);
        frames.remove(id);
    }
}
