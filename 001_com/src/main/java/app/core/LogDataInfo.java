package app.core;

/**
 * A log record an upload is asked for (UploadCondition's info mode), by name.
 */
public class LogDataInfo {
    public String name;
}
