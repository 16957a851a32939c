// Replacement for the maker's platform helpers: this app's identity, read from the system and the manifest's meta-data.
package com.google.extra.platform;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

public class Utils {

    private static Context context() {
        return ActivityThread.currentApplication();
    }

    /** the value as text, "" when it can't be had */
    private static String read(Callable<Object> reader) {
        try {
            Object value = reader.call();
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    private static String metaData(String name) {
        return read(() -> context().getPackageManager()
                .getApplicationInfo(get_package_name(), PackageManager.GET_META_DATA).metaData.get(name));
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String get_package_name() {
        return context().getPackageName();
    }

    public static String get_appid() {
        return metaData("appid");
    }

    public static String get_prjid() {
        return metaData("prjid");
    }

    public static String get_lsn() {
        return metaData("lsn");
    }

    public static String get_mmid() {
        return metaData("mmid");
    }

    public static String get_imei() {
        return read(() -> telephony().getDeviceId());
    }

    public static String get_imsi() {
        return read(() -> telephony().getSubscriberId());
    }
}
