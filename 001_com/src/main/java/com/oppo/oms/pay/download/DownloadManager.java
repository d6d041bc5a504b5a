package com.oppo.oms.pay.download;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the pay plugin's download server: the program names no server to fetch the
 * plugin from, so {@link #start()} starts no download; the pay SDK has already told its caller
 * that installing is under way (result 10040), and no payment is made.
 */
public class DownloadManager {
    private static final String TAG = "OMSPayDownload";

    private final Context mContext;

    public DownloadManager(Context context) {
        mContext = context;
    }

    public void start() {
        Log.w(TAG, "no pay plugin download server for " + mContext.getPackageName() + ": nothing downloaded");
    }
}
