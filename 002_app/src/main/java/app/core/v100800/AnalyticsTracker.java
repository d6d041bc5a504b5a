package app.core.v100800;

/** Where a content presenter reports what is shown. */
public interface AnalyticsTracker {
}
