// Stand-in for the Xiaomi analytics SDK's Actions: makes custom and ad actions.
package com.xiaomi.analytics;

public class Actions {
    private Actions() {
    }

    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String category, String event) {
        return new AdAction(category, event);
    }
}
