/*
 * Plain mutable holder of the fields describing one task, with no methods or checks.
 */
package app.core;

public final class TaskInfo {
    public CacheQuota options;
    public String path;
    public int priority;
    public String url;

    public String name;
    public TaskConfig config;
    public CipherChain status;
    public long timestamp;
    public int state;
}
