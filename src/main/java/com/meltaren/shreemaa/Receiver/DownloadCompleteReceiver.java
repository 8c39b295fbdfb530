package com.meltaren.shreemaa.Receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

/**
 * Registered for one receipt download: when DownloadManager reports that download complete, it
 * closes the download's Snackbar and unregisters itself.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    private final long downloadId;
    private final Snackbar snackbar;

    public DownloadCompleteReceiver(long downloadId, Snackbar snackbar) {
        this.downloadId = downloadId;
        this.snackbar = snackbar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == downloadId) {
            snackbar.dismiss();
            context.unregisterReceiver(this);
        }
    }
}
