package com.nearme.skyeye.listener;

import android.content.Context;
import android.util.Log;

import com.nearme.skyeye.plugin.PluginListener;
import com.nearme.skyeye.report.Issue;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the issues that the SkyEye monitors report. This one logs them and keeps them for the
 * issue list (IssuesListActivity); a reporter that uploads them extends it.
 */
public class ReportPluginListener implements PluginListener {
    public static final String TAG = "SkyEye.ReportPluginListener";

    private static final List<Issue> ISSUES = new ArrayList<>();

    /** The context the issue list is opened from. */
    public final SoftReference<Context> softReference;

    public ReportPluginListener() {
        this(null);
    }

    public ReportPluginListener(Context context) {
        softReference = new SoftReference<>(context);
    }

    @Override
    public void onReportIssue(Issue issue) {
        Log.i(TAG, "report issue: " + issue);
        synchronized (ISSUES) {
            ISSUES.add(issue);
        }
    }

    /** Opens the issue list; a reporter names the screen to open. */
    public void jumpToIssueActivity() {
    }

    /** The issues reported in this process, oldest first. */
    public static List<Issue> getIssues() {
        synchronized (ISSUES) {
            return new ArrayList<>(ISSUES);
        }
    }
}
