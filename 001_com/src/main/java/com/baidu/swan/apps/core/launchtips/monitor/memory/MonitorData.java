/*
 * Holds one monitoring sample as strings: its kind, the time it was taken, the page path, CPU
 * usage, used and free memory, and for some kinds a navigation type or error code. The class
 * exposes only getters, and values come in through the nested Builder's chained setters. build
 * copies them into a new instance, and any field that was never set stays null.
 */
package com.baidu.swan.apps.core.launchtips.monitor.memory;

public class MonitorData {
    private String mType;
    private String mTimestamp;
    private String mPath;
    private String mCpu;
    private String mUsedMemory;
    private String mFreeMemory;
    private String mNavigateType;
    private String mErrorCode;

    /**
     * Private, so instances come only from Builder.build; it copies the builder's current values,
     * so later setter calls on the same builder do not change an instance already built.
     */
    private MonitorData(Builder builder) {
        this.mType = builder.mType;
        this.mTimestamp = builder.mTimestamp;
        this.mPath = builder.mPath;
        this.mCpu = builder.mCpu;
        this.mUsedMemory = builder.mUsedMemory;
        this.mFreeMemory = builder.mFreeMemory;
        this.mNavigateType = builder.mNavigateType;
        this.mErrorCode = builder.mErrorCode;
    }

    public String getCpu() {
        return mCpu;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getFreeMemory() {
        return mFreeMemory;
    }

    public String getNavigateType() {
        return mNavigateType;
    }

    public String getPath() {
        return mPath;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getType() {
        return mType;
    }

    public String getUsedMemory() {
        return mUsedMemory;
    }

    /**
     * Each setter returns the builder itself, so calls can be chained before build, and one
     * builder can produce several instances.
     */
    public static final class Builder {

        private String mType;
        private String mTimestamp;
        private String mPath;
        private String mCpu;
        private String mUsedMemory;
        private String mFreeMemory;
        private String mNavigateType;
        private String mErrorCode;

        public Builder() {

        }

        public MonitorData build() {
            return new MonitorData(this);
        }

        /**
         * Stores the time as its decimal text, e.g. 1500 becomes "1500"; the callers shown here
         * pass System.currentTimeMillis().
         */
        public Builder setTime(long time) {
            this.mTimestamp = String.valueOf(time);
            return this;
        }

        public Builder setCpu(String cpu) {
            this.mCpu = cpu;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.mErrorCode = errorCode;
            return this;
        }

        public Builder setFreeMemory(String freeMemory) {
            this.mFreeMemory = freeMemory;
            return this;
        }

        public Builder setNavigateType(String navigateType) {
            this.mNavigateType = navigateType;
            return this;
        }

        public Builder setPath(String path) {
            this.mPath = path;
            return this;
        }

        public Builder setType(String type) {
            this.mType = type;
            return this;
        }

        public Builder setUsedMemory(String usedMemory) {
            this.mUsedMemory = usedMemory;
            return this;
        }
    }
}
