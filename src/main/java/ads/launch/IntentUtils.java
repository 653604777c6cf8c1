/*
 * Chooses which installed app should handle an implicit intent and pins the intent to that app's
 * package. fixExplicitPackage calls resolveTargetActivity, which queries the matching activities
 * together with their resolved filters and ranks them. It uses matchesDataAuthority to prefer an
 * activity that declares the link's host.
 */
package ads.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import strings.StringDecoder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentUtils {
    public static void fixExplicitPackage(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        // Without a data URI there is no scheme, and the intent is left unchanged.
        if (intent.getScheme() == null) {
            return;
        }
        ResolveInfo resolveInfo = resolveTargetActivity(intent, context);
        if (resolveInfo == null) {
            return;
        }
        // This runs only when a candidate was found; otherwise the intent stays implicit.
        intent.setPackage(resolveInfo.activityInfo.packageName);
    }

    // Picks, in order: the preferred package, an activity whose filter matches the data host,
    // the fallback package, or the first entry.
    public static ResolveInfo resolveTargetActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills in each entry's filter, which matchesDataAuthority reads.
        List<ResolveInfo> rList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (rList == null) {
            return null;
        }

        if (rList.size() == 1) {
            return rList.get(0);
        }
        // Reached only for an empty list.
        if (rList.size() <= 1) {
            return null;
        }
        ResolveInfo ret = null;
        // Sorting by display label means the final fallback is the alphabetically first app, not
        // the first one the query returned.
        Collections.sort(rList, new ResolveInfo.DisplayNameComparator(pm));
        ResolveInfo forceAppInfo = null;
        ResolveInfo systemAppInfo = null;
        // If a package appears more than once, the last matching entry in sorted order is the one
        // kept.
        for (ResolveInfo info : rList) {
            if (TextUtils.equals(info.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 192))) {
                systemAppInfo = info;
            } else if (TextUtils.equals(info.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 40))) {
                forceAppInfo = info;
            }
        }
        if (forceAppInfo != null) {
            return forceAppInfo;
        }
        for (ResolveInfo info : rList) {
            if (matchesDataAuthority(intent, info)) {
                ret = info;
                break;
            }
        }
        if (ret != null) {
            return ret;
        }
        if (systemAppInfo != null) {
            return systemAppInfo;
        }
        return rList.get(0);
    }

    public static boolean matchesDataAuthority(Intent intent, ResolveInfo resolveInfo) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        // Past the filter's own authority check, this also requires an authority entry whose host
        // text exactly equals the URI's host. Ports are not compared in this loop.
        if (resolveInfo.filter.hasDataAuthority(uri)) {
            Iterator<IntentFilter.AuthorityEntry> iterator = resolveInfo.filter.authoritiesIterator();
            while (iterator != null && iterator.hasNext()) {
                IntentFilter.AuthorityEntry authority = iterator.next();
                if (TextUtils.equals(authority.getHost(), uri.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }
}
