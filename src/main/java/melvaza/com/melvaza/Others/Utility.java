/*
 * Holds two static helpers: one shows a short Snackbar message on a black background, and the
 * other reports whether the device has an active network.
 */
package melvaza.com.melvaza.Others;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import melvaza.com.melvaza.R;

public class Utility {
    static Snackbar snackbar;

    public static void showSnack(Context context, View view, String message) {
        snackbar = Snackbar.make(
                view,
                message,
                Snackbar.LENGTH_SHORT);
        //Setting color for snackbar
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        //Showing snackbar
        snackbar.show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true when any active network exists, without checking that the network actually
        // reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }
}
