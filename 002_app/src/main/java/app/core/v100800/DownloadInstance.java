/*
 * Carries one download's URL, target file path, header strings, timeout and string id under a
 * fixed feature name for InstanceManager; release clears the attached Request.
 */
package app.core.v100800;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;

public final class DownloadInstance implements InstanceManager.IInstance {

    public final String downloadUrl;
    public final String filePath;
    public final String[] extras;
    public Request request;
    public long timeoutMillis;
    public String instanceId;

    public DownloadInstance(final int id, final String downloadUrl, final String filePath,
                            final String[] header, final Long timeoutMillis) {
        // Default timeout, replaced by a positive value from the caller
        this.timeoutMillis = 10_000L;
        // The int id is kept only as its decimal string.
        instanceId = String.valueOf(id);
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.extras = header;
        // The Long is unboxed here, so it must not be null; zero or a negative value keeps the
        // default.
        if (timeoutMillis > 0) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    @Override
    public String getFeatureName() {
        return "nearme.downloadtask";
    }

    @Override
    public void release() {
        request = null;
    }
}
