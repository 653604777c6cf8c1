// Stand-in for the pay SDK's static entry and its billing service (the channels' payment apps).
// The project's pay core (app.config.xml.GameSdkManager) registers itself with setCore and gets each
// order and listener. A pay channel asks requestPayment for the money: billing answers unpaid, and
// only a test's own call to setPaid(true) makes it answer paid. No network, no money.
package com.paysdk;

public final class PayNotifier {

    /** The pay core that takes the orders (GameSdkManager). */
    public interface Core {
        void orderPay(int id, int price, int channel, String tag, String extra);

        void orderPayJson(String json);

        void setTradeIdListener(Object listener);

        void setPayResultCallback(Object listener);
    }

    /** Billing's answer to one payment. */
    public interface PaymentCallback {
        void onResult(boolean paid, String orderId);
    }

    // the channels billing serves (ids of the pay types) and the one used when the game names none
    public static final int CHANNEL_PRIMARY = 11;
    public static final int CHANNEL_SECONDARY = 10;

    private static Core core;
    private static Object tradeIdListener;
    private static Object payResultCallback;
    private static volatile boolean paid = false;

    private PayNotifier() {
    }

    // The core gets the listeners set before it registered.
    public static void setCore(Core payCore) {
        core = payCore;
        if (payCore != null) {
            payCore.setTradeIdListener(tradeIdListener);
            payCore.setPayResultCallback(payResultCallback);
        }
    }

    // Test hook: billing answers paid from now on (true) or unpaid again (false).
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void orderPay(int id, int price, int channel, String tag, String extra) {
        if (core != null) {
            core.orderPay(id, price, channel, tag, extra);
        }
    }

    public static void notifyPay(int id, int price, int channel, String tag, String extra) {
        orderPay(id, price, channel, tag, extra);
    }

    public static void orderPayJson(String json) {
        if (core != null) {
            core.orderPayJson(json);
        }
    }

    public static void setTradeIdListener(Object listener) {
        tradeIdListener = listener;
        if (core != null) {
            core.setTradeIdListener(listener);
        }
    }

    public static void setPayResultCallback(Object listener) {
        payResultCallback = listener;
        if (core != null) {
            core.setPayResultCallback(listener);
        }
    }

    public static boolean isChannelReady(int channel) {
        return channel == CHANNEL_PRIMARY || channel == CHANNEL_SECONDARY;
    }

    // Asks billing for a payment; the answer comes back at once: unpaid unless a test set paid.
    public static void requestPayment(int channel, int price, String orderId, PaymentCallback callback) {
        callback.onResult(paid && isChannelReady(channel), orderId);
    }

    public static int getDefaultPayType() {
        return CHANNEL_PRIMARY;
    }

    public static int getMarketType() {
        return 0;
    }

    public static int getPayOperator() {
        return 0;
    }
}
