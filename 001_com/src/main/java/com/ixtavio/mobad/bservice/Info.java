/*
 * Carries the immutable app and runtime settings that BizServiceManager.init reads: app identity
 * and version, login time, debug, tourist and advance modes, region, platform code, key-guard need
 * and enter source. Values are gathered through the chained Builder and copied into public final
 * fields when build() runs, so a built Info keeps its values even if the Builder is changed later.
 */
package com.ixtavio.mobad.bservice;

public class Info {

    /**
     * Each setter returns the builder for chaining; fields never set keep Java defaults (null,
     * false, 0) apart from the three given explicit defaults, so an Info built with no setters has
     * a null appId and region.
     */
    public static final class Builder {
        private static final int KEY_WORD_LIMIT_NUM = 20;
        private boolean isDebug;
        private String appId;
        private String appPackageName;
        private int appVerCode;
        private String appVerName;
        /**
         * Stays 0 when no login time is set, as in initAndroid.
         */
        private long userLoginTime = 0;
        private boolean appOUIDStatus;
        private boolean touristMode;
        private int advanceMode;
        private String region;
        private int platform;
        /**
         * Off unless set; initInstantPlatform turns it on.
         */
        private boolean isNeedKeyGuard = false;
        /**
         * Empty rather than null by default, though setEnterSource stores whatever it is given,
         * null included.
         */
        private String enterSource = "";

        public Builder setIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppPkgName(String name) {

            this.appPackageName = name;
            return this;
        }

        public Builder setAppVerCode(int appVerCode) {
            this.appVerCode = appVerCode;
            return this;
        }

        public Builder setAppVerName(String appVerName) {
            this.appVerName = appVerName;
            return this;
        }

        public Builder setAppOUIDStatus(boolean appOUIDStatus) {
            this.appOUIDStatus = appOUIDStatus;
            return this;
        }

        public Builder setTouristMode(boolean touristMode) {
            this.touristMode = touristMode;
            return this;
        }

        public Builder setAdvanceMode(int advanceMode) {
            this.advanceMode = advanceMode;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setUserLoginTime(long userLoginTime) {
            this.userLoginTime = userLoginTime;
            return this;
        }

        public Builder setIsNeedKeyGuard(boolean isNeedKeyGuard){
            this.isNeedKeyGuard = isNeedKeyGuard;
            return this;
        }

        public Builder setEnterSource(String enterSource){
            this.enterSource = enterSource;
            return this;
        }

        /**
         * Each call makes a new Info from the builder's current values, so one builder can produce
         * several independent snapshots.
         */
        public Info build() {
            return new Info(this);
        }

    }
    public final String appId;
    public final String appPackageName;
    public final int appVerCode;
    public final String appVerName;
    public final long userLoginTime;
    public final boolean appOUIDStatus;

    public final boolean isDebug;
    public final boolean touristMode;
    public final int advanceMode;
    public final String region;
    public final int platform;
    public final boolean isNeedKeyGuard;
    public final String enterSource;

    private Info(Builder builder) {
        this.isDebug = builder.isDebug;
        this.appId = builder.appId;
        this.appPackageName = builder.appPackageName;
        this.appVerCode = builder.appVerCode;
        this.appVerName = builder.appVerName;
        this.userLoginTime = builder.userLoginTime;
        this.appOUIDStatus = builder.appOUIDStatus;
        this.touristMode = builder.touristMode;
        this.advanceMode = builder.advanceMode;
        this.region = builder.region;
        this.platform = builder.platform;
        this.isNeedKeyGuard = builder.isNeedKeyGuard;
        this.enterSource = builder.enterSource;
    }

    public void exit() {
    }

}
