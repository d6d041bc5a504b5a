package app.core;

/**
 * The tracker whose counters a TaskState keeps. No member of it is called.
 */
public interface TrackerModel {
}
