package app.core;

import android.app.Activity;

/**
 * Records each activity that resumes or stops into the trace.
 */
public class ActivityTraceCallback implements ActivityCallback {
    public static final String ACTIVITY_TAG = "Activity_Info";
    public final TraceDataSource dataSource;

    public ActivityTraceCallback(TraceDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onResumed(Activity activity) {
        record(activity, "resumed");
    }

    @Override
    public void onStopped(Activity activity) {
        record(activity, "stopped");
    }

    private void record(Activity activity, String state) {
        if (dataSource != null && activity != null) {
            dataSource.add(new TaskRecord(ACTIVITY_TAG, activity.getClass().getName() + " " + state, (byte) 3, null, null));
        }
    }
}
