/*
 * Static helpers for checking connectivity and VPN use, and for boolean flags kept in the default
 * shared preferences.
 */
package info.miveren.control.tv.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class AppUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network, as with no connection, counts as offline.
        return network != null && network.isConnected();
    }

    public static boolean isVpnConnected() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                // Only interfaces that are up and whose names start with tun or ppp count as a
                // VPN.
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // If the interfaces can't be listed, the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPreferenceYes(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putPreferenceYes(Context context, String key) {
        // Only ever writes true. apply updates the in-memory preferences at once, so
        // isPreferenceYes sees the flag straight away while the disk write happens later.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).apply();
    }
}
