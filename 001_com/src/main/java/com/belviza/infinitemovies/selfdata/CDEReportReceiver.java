/*
 * Broadcast receiver whose onReceive ignores the context and intent it is given.
 */
package com.belviza.infinitemovies.selfdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CDEReportReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
