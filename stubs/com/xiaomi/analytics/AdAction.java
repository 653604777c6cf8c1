// Stand-in for the Xiaomi analytics SDK's AdAction: an ad event (category and action name) with
// params and the ad's monitor URLs, which are kept, not requested.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String category;
    public final String event;
    private final List<String> adMonitors = new ArrayList<>();

    AdAction(String category, String event) {
        this.category = category;
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        if (urls != null) {
            adMonitors.addAll(urls);
        }
        return this;
    }

    public List<String> getAdMonitors() {
        return adMonitors;
    }
}
