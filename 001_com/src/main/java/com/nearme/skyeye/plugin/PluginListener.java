package com.nearme.skyeye.plugin;

import com.nearme.skyeye.report.Issue;

/**
 * Receives the issues a SkyEye plugin detects (Plugin.onDetectIssue hands each one on).
 */
public interface PluginListener {
    void onReportIssue(Issue issue);
}
