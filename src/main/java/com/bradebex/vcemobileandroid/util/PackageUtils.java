/*
 * Reads the app's own package metadata. Version name, version code and package name come from one
 * PackageManager lookup that yields null on failure, and the getters map that to null or 0. The
 * debuggable check reads the application info flags directly.
 */
package com.bradebex.vcemobileandroid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getBasePackageName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.packageName;
    }

    /**
     * Looks up the running app's own package with no extra flags; NameNotFoundException is
     * swallowed, so the result is null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo result = null;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return result;
    }

    private PackageUtils() {
    }
}
