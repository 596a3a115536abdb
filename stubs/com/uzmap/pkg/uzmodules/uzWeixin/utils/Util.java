// Stand-in for the WeChat module's Util of the app's host framework, which no registry serves: only the one
// method that WXEntryActivity calls.
package com.uzmap.pkg.uzmodules.uzWeixin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

    /** The WeChat AppID that the app's manifest carries as application meta-data {@code wx_appid}. */
    public static String getAppId(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("wx_appid");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
