package app.admanager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.admanager.listener.AuthListener;
import app.admanager.policy.AdPolicy;
import app.admanager.policy.AdReportListener;
import app.admanager.util.DigestUtil;
import app.admanager.view.ApproveHandler;

/**
 * The hooks an ad manager plugs into the game wrapper. Each one may be null: callers check it
 * (nothing in this app sets them).
 */
public abstract class AdManager {
    public static AdManager instance;
    public static AdReportListener reportListener;
    public static AdPolicy adPolicy;
    public static DigestUtil digestUtil;
    public static ApproveHandler approveHandler;
    public static AuthListener authListener;

    public abstract void report(Context context, String event, HashMap<String, String> params);

    public abstract void trackEvent(Context context, String event, Map<String, String> params);
}
