/*
 * Each broadcast reads the active network and then acts on one stored dialog. When connected, it
 * closes that dialog; when offline and none is stored yet, it creates and shows one.
 */
package com.meltaren.shreemaa.network;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.meltaren.shreemaa.R;

/**
 * Registered by most screens for connectivity changes: shows the no_internet_connection notice
 * while the device is offline and closes it when the connection is back.
 */
public class NetworkChangeListener extends BroadcastReceiver {

    /**
     * Null whenever this receiver shows no notice. The null check stops repeated offline
     * broadcasts from stacking dialogs.
     */
    private Dialog dialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network at all counts as offline.
        boolean connected = networkInfo != null && networkInfo.isConnected();
        if (connected) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.no_internet_connection);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Back cannot close the notice, so only a later connected broadcast does.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
