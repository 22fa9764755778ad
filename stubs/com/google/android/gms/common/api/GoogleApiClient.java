// Stand-in for Google Play services' client (Play Games is not served by any registry here): it
// signs in the one local player, and nothing more. The games data lives in Games.dataOf(client).
package com.google.android.gms.common.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GoogleApiClient {

    private final Context context;
    private boolean connected = false;

    public GoogleApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Signs in when the device has a connected network; returns whether it did. */
    public boolean connect() {
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        connected = ni != null && ni.isConnected();
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
