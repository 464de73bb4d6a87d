/*
 * Static helpers for screens: a short toast, a plain-text share offered through a chooser, a check
 * for a connected network, and a snackbar that reports there is no network.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.rennero.shazalblog.R;

public final class AppUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers the text to other apps through a chooser.
     */
    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the share string, so the user picks the receiving app each
        // time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable rather than failing.
        return network != null && network.isConnected();
    }

    public static void showNoNetworkSnackbar(View view, Context context) {
        // Indefinite length keeps the message on screen until it is dismissed or replaced.
        Snackbar.make(view, context.getString(R.string.no_network_msg), Snackbar.LENGTH_INDEFINITE).show();
    }
}
