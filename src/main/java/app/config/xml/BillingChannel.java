package app.config.xml;

import android.app.Activity;
import android.content.Context;

import com.mq.ads.BaseSplashAd;
import com.paysdk.PayNotifier;

/**
 * A pay channel whose money the pay SDK's billing takes (channels 10 and 11). Billing's answer
 * becomes the order's result: 0 paid, 1 not paid.
 */
public class BillingChannel extends BaseSplashAd {
    private final int channelId;

    public BillingChannel(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public boolean canLoad(Context context) {
        if (isReady()) {
            return true;
        }
        if (PayNotifier.isChannelReady(channelId) && load(context)) {
            register();
            return true;
        }
        return false;
    }

    @Override
    public int getAdType() {
        return 1;
    }

    // The fee table of the billing channels is the default one.
    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public int getPriority() {
        return channelId;
    }

    @Override
    public void showAd(Activity activity, final Settings2 settings) {
        PayNotifier.requestPayment(channelId, settings.getState(), settings.getDescription(), new PayNotifier.PaymentCallback() {
            @Override
            public void onResult(boolean paid, String orderId) {
                settings.setErrorCode(paid ? 0 : 1);
                dispatchResult(settings);
            }
        });
    }
}
