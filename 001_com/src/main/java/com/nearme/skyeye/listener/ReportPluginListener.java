package com.nearme.skyeye.listener;

import android.util.Log;

import com.nearme.skyeye.report.Issue;

/**
 * Receives the issues that the SkyEye monitors report. This one logs them; a reporter that uploads
 * them extends it.
 */
public class ReportPluginListener {
    public static final String TAG = "SkyEye.ReportPluginListener";

    public void onReportIssue(Issue issue) {
        Log.i(TAG, "report issue: " + issue);
    }
}
