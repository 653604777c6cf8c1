/*
 * Holds at most one AdRequest for a placement and forwards lifecycle events to an optional
 * Listener. bindAd attaches a request only while the slot is empty, stamping it with placement ids
 * and the prepared state. destroy unregisters the slot from AdController, returns the request to
 * idle and drops both references. requestLoad differs from loadAd by running at most once and
 * always reporting onFinished.
 */
package ad.banner.core;

import com.ruxzsc.ndbvqn;

public class AdSlot {
    public boolean loaded = false;

    /**
     * Kept raw for setAdUnitId, while getPlacementId passes it through ndbvqn before
     * setPlacementId.
     */
    public String placementId = "";

    public String getPlacementId() {
        return ndbvqn.zfyJDx(placementId);
    }

    public interface Listener {
        void onLoaded();

        void onShow();

        void onFinished(boolean hasAd);

        void onAdFailed(EventPayload payload);

        void onExpose();

        void onClose();

        void onReward();

        void onAdReady(EventPayload payload);
    }

    public int slotId = -1;

    public int getSlotId() {
        return slotId;
    }

    public AdRequest ad;
    public AdSlot.Listener listener;

    public AdSlot() {
        ad = null;
        listener = null;
    }

    public void loadAd(AdRequest adInfo) {
        if (ad == null && adInfo != null) {
            bindAd(adInfo);
            if (listener != null)
                listener.onLoaded();
        }
    }

    /**
     * Nothing in this class resets loaded, not even destroy, so only the first call has any
     * effect. onFinished gets true when a request was bound now or earlier.
     */
    public void requestLoad(AdRequest adInfo) {
        if (loaded) {
            return;
        }
        loaded = true;

        if (adInfo != null && ad == null) {
            bindAd(adInfo);
            if (listener != null)
                listener.onLoaded();
        }
        if (listener != null)
            listener.onFinished(ad != null);
    }

    public AdRequest getAd() {
        return ad;
    }

    public void releaseAd() {
        destroy();
    }

    public void destroy() {
        AdController.getInstance().removeAdUnit(this);
        if (ad != null) {
            ad.setState(AdRequest.STATE_IDLE);
        }
        ad = null;
        listener = null;
    }

    public void notifyShow() {
        if (listener != null)
            listener.onShow();
    }

    public void notifyExpose() {
        if (listener != null)
            listener.onExpose();
    }

    /**
     * The listener is notified before releaseAd clears it; reversing the order would drop the
     * onClose callback.
     */
    public void close() {
        if (listener != null)
            listener.onClose();
        releaseAd();
    }

    public void notifyReward() {
        if (listener != null)
            listener.onReward();
    }

    /**
     * A second request is ignored and the first is kept. A non-null argument is required while the
     * slot is empty, so loadAd and requestLoad filter out null first.
     */
    public void bindAd(AdRequest ad) {
        if (this.ad == null) {
            this.ad = ad;
            this.ad.setPlacementId(getPlacementId());
            this.ad.setAdUnitId(placementId);
            this.ad.setState(AdRequest.STATE_PREPARED);
        }
    }

    public void notifyAdReady(EventPayload payload) {
        if (listener != null)
            listener.onAdReady(payload);
    }

    public void notifyAdFailed(EventPayload payload) {
        if (listener != null)
            listener.onAdFailed(payload);
    }
}
