/*
 * Recomputes online status on each connectivity broadcast and writes the same true or false value
 * into two shared connection flags, one on AdManager and one on UnityPlayerActivity. The receiver
 * keeps no state of its own.
 */
package util;

import ads.AdManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.e("internet!!!", "onReceive:");
        // Any Exception or Error raised while reading connectivity or setting the flags is
        // swallowed, so the flags keep whatever values they had before.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Connected if either mobile or Wi-Fi reports CONNECTED; a device without one of these
            // network types returns null for it.
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)){
                Log.e("internet!!!", "onReceive:  internet connected");
                AdManager.connectionFlag.setValue(true);
                UnityPlayerActivity.connectionFlag.setValue(true);
            } else {
                // Reached also for states such as CONNECTING, so Wi-Fi that is still connecting
                // counts as offline.
                Log.e("internet!!!", "onReceive: not internet connection");
                AdManager.connectionFlag.setValue(false);
                UnityPlayerActivity.connectionFlag.setValue(false);
            }
        } catch (Exception e) {
        } catch (Error e){
        }
    }
}
