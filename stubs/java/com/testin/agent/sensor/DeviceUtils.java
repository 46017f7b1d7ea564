// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: device and app facts read
// from a Context (the last Context given is kept for isWifiConnected()), permission check and file reading.
package com.testin.agent.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.testin.agent.core.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DeviceUtils {

    private static Context appContext;

    private static void keep(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Settings.Secure.ANDROID_ID, or "NA" when the device has none. */
    public static String getDeviceId(Context context) {
        keep(context);
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "NA";
    }

    /** versionName of the app, or "NA". */
    public static String getAppVersion(Context context) {
        keep(context);
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version != null ? version : "NA";
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
            return "NA";
        }
    }

    /** Where the reports come from: the app's package name. */
    public static String getOrigin(Context context) {
        keep(context);
        return context.getPackageName();
    }

    public static boolean hasPermission(Context context, String permission) {
        keep(context);
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The file's text (UTF-8), or null when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** Whether the active network is a connected Wi-Fi; false before any Context was given. */
    public static boolean isWifiConnected() {
        Context context = appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
