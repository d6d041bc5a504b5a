/*
 * Holds multipart upload limits: a storage location, per-file and per-request byte limits, and the
 * size above which an upload is written to disk. Values come either from a MultipartConfig
 * annotation or from explicit arguments.
 */
package app.core;

import javax.servlet.annotation.MultipartConfig;

public class MultipartSettings {

    public String location;

    public long maxFileSize;

    public long maxRequestSize;
    public int fileSizeThreshold;

    public MultipartSettings(MultipartConfig config) {
        // Copied as-is from the annotation; its location element defaults to an empty string.
        this.location = config.location();
        this.fileSizeThreshold = config.fileSizeThreshold();
        this.maxFileSize = config.maxFileSize();
        this.maxRequestSize = config.maxRequestSize();
    }


    public MultipartSettings(String location, long maxFileSize, long maxRequestSize,
                             int fileSizeThreshold) {
        super();
        // A null location becomes the empty string, which matches the annotation's default.
        if (location == null) {
            this.location = "";
        } else {
            this.location = location;
        }
        this.maxFileSize = maxFileSize;
        this.maxRequestSize = maxRequestSize;
        this.fileSizeThreshold = fileSizeThreshold;
    }

    public MultipartSettings(String location) {
        super();
        if (location == null) {
            this.location = "";
        } else {
            this.location = location;
        }
        // These match the MultipartConfig defaults: a threshold of 0, and -1 for both size limits,
        // which means no limit.
        this.fileSizeThreshold = 0;
        this.maxFileSize = -1;
        this.maxRequestSize = -1;
    }


    public int getFileSizeThreshold() {
        return fileSizeThreshold;
    }

    public String getLocation() {
        return location;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public long getMaxRequestSize() {
        return maxRequestSize;
    }
}
