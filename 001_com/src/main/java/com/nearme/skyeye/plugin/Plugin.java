package com.nearme.skyeye.plugin;

import android.app.Application;

import com.nearme.skyeye.report.Issue;

/**
 * A SkyEye monitor (StorageWatcher is one): set up with the application and the listener its issues go to; an
 * issue it detects is reported to that listener.
 */
public class Plugin {
    private PluginListener pluginListener;

    public void init(Application app, PluginListener listener) {
        this.pluginListener = listener;
    }

    /** Hands the issue to the listener given at init; before init there is none and the issue is dropped. */
    public void onDetectIssue(Issue issue) {
        if (pluginListener != null) {
            pluginListener.onReportIssue(issue);
        }
    }
}
