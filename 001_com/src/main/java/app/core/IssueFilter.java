package app.core;

import com.nearme.skyeye.report.Issue;

/**
 * Which SkyEye issues the issue reporter hands on to be kept and uploaded.
 */
public final class IssueFilter {

    private IssueFilter() {
    }

    /** chosen here: the tree holds no rule to drop an issue, so every issue is taken. */
    public static boolean accept(Issue issue) {
        return true;
    }
}
