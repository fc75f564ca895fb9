/*
 * Static helpers for the activities: a short Snackbar on an activity's root content view, a check
 * that a network is active and connected, and the absolute path of the app's Pictures folder in
 * its external files.
 */
package ixnotia.loveframes.summer.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.android.material.snackbar.Snackbar;

public class Constant {

    public static void ShowSnackBar(String message, Activity activity) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The app's image folder, Pictures in its external files: the FileProvider's paths cover it.
     */
    public static String getFilePath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
