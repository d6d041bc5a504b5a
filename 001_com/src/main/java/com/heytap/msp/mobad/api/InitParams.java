package com.heytap.msp.mobad.api;

/**
 * What MobAdManager.init is told about the host app and its user; made with the Builder.
 */
public class InitParams {
    public final String packageName;
    public final String versionName;
    public final int versionCode;
    public final boolean appOUIDStatus;
    public final String extra;
    public final boolean debug;
    public final Builder.Region region;
    public final IInstantInteractor instantInteractor;
    public final long userLoginTimestamp;
    public final boolean touristMode;
    public final String token;
    public final Builder.VIPStatus vipStatus;
    public final IVIPHandler vipHandler;
    public final ClassifyByAgeProvider classifyByAgeProvider;
    public final int advanceMode;
    public final IAddDesktopInteraction addDesktopInteraction;
    public final String enterSource;
    public final String adTraceData;
    public final MobCustomController customController;

    private InitParams(Builder builder) {
        packageName = builder.packageName;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        appOUIDStatus = builder.appOUIDStatus;
        extra = builder.extra;
        debug = builder.debug;
        region = builder.region;
        instantInteractor = builder.instantInteractor;
        userLoginTimestamp = builder.userLoginTimestamp;
        touristMode = builder.touristMode;
        token = builder.token;
        vipStatus = builder.vipStatus;
        vipHandler = builder.vipHandler;
        classifyByAgeProvider = builder.classifyByAgeProvider;
        advanceMode = builder.advanceMode;
        addDesktopInteraction = builder.addDesktopInteraction;
        enterSource = builder.enterSource;
        adTraceData = builder.adTraceData;
        customController = builder.customController;
    }

    public static class Builder {

        public enum Region {
            CN
        }

        public enum VIPStatus {
            UNKNOWN
        }

        private String packageName;
        private String versionName;
        private int versionCode;
        private boolean appOUIDStatus = true;
        private String extra = "";
        private boolean debug = false;
        private Region region = Region.CN;
        private IInstantInteractor instantInteractor;
        private long userLoginTimestamp;
        private boolean touristMode = false;
        private String token;
        private VIPStatus vipStatus = VIPStatus.UNKNOWN;
        private IVIPHandler vipHandler;
        private ClassifyByAgeProvider classifyByAgeProvider;
        private int advanceMode = 0;
        private IAddDesktopInteraction addDesktopInteraction;
        private String enterSource;
        private String adTraceData;
        private MobCustomController customController;

        public Builder setAppInfo(String packageName, String versionName, int versionCode) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
            return this;
        }

        public Builder setAppOUIDStatus(boolean status) {
            this.appOUIDStatus = status;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setIInstantInteractor(IInstantInteractor instantInteractor) {
            this.instantInteractor = instantInteractor;
            return this;
        }

        public Builder setUserLoginTimestamp(long userLoginTimestamp) {
            this.userLoginTimestamp = userLoginTimestamp;
            return this;
        }

        public Builder setTouristMode(boolean touristMode) {
            this.touristMode = touristMode;
            return this;
        }

        public Builder setAccount(String token, VIPStatus vipStatus, IVIPHandler vipHandler) {
            this.token = token;
            this.vipStatus = vipStatus;
            this.vipHandler = vipHandler;
            return this;
        }

        public Builder setClassifyByAgeProvider(ClassifyByAgeProvider classifyByAgeProvider) {
            this.classifyByAgeProvider = classifyByAgeProvider;
            return this;
        }

        public Builder setAdvanceModel(int advanceMode) {
            this.advanceMode = advanceMode;
            return this;
        }

        public Builder setAddDesktopInteraction(IAddDesktopInteraction interaction) {
            this.addDesktopInteraction = interaction;
            return this;
        }

        public Builder setEnterSource(String enterSource, String adTraceData) {
            this.enterSource = enterSource;
            this.adTraceData = adTraceData;
            return this;
        }

        public Builder setMobCustomController(MobCustomController controller) {
            this.customController = controller;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
