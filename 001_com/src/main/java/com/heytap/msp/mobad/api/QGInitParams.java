/*
 * Immutable bundle of start-up settings for the ad SDK in the mini-game host. Callers fill a
 * Builder through chained setters and call build(), whose constructor copies every value once into
 * package-private final fields. QGMobAdManager.init in this package then reads those fields. It
 * passes most of them into a MobAdManager InitParams, and passes the login timestamps, package
 * name, OUID switch and ad flags to ServiceManager. Builder defaults give a usable object even
 * when few setters are called, as NONE shows.
 */
package com.heytap.msp.mobad.api;

import android.text.TextUtils;

public class QGInitParams {
    /**
     * These are the values Builder.setAdvanceModel is meant to take, but the setter stores any int
     * without checking it against these three.
     */
    public static final int ADVANCE_MODE_0 = 0;
    public static final int ADVANCE_MODE_1 = 1;
    public static final int ADVANCE_MODE_2 = 2;


    /**
     * 调试开关
     */
    final boolean debug;
    /**
     * This is the only public field, so code outside the package can read the advance mode
     * directly. The other fields are package-private and readable only from this package, for
     * example by QGMobAdManager.init.
     */
    public final int advanceMode;

    /**
     * 包名
     */
    final String packageName;

    /**
     * 版本号
     */
    final int versionCode;

    /**
     * 版本名
     */
    final String versionName;

    /**
     * 开关 true 启用, false 禁用
     */
    final boolean appOUIDStatus;

    /**
     * 用户登录的时间戳
     */
    final long userLoginTimestamp;

    /**
     * 当天第一次登录的时间戳
     */
    final long dayFirstLoginTimestamp;

    /**
     * 扩展字段
     */
    final String extra;

    /**
     * 游客模式开关 true 启用, false 禁用
     */
    final boolean touristMode;

    final MobCustomController customController;

    final IInstantInteractor instantInteractor;

    final IVIPHandler vipHandler;

    final InitParams.Builder.VIPStatus vipStatus;

    final String token;

    final String enterSource;
    final String adTraceData;

    final IAddDesktopInteraction addDesktopInteraction;

    final ClassifyByAgeProvider classifyByAgeProvider;

    /**
     * 广告标志位
     */
    final int adFlags;

    /**
     * Built at class initialisation from Builder defaults: debug false, advanceMode 0,
     * appOUIDStatus true, extra empty, touristMode false, vipStatus UNKNOWN, adFlags 0, and null
     * or 0 for every other field.
     */
    public static final QGInitParams NONE = new QGInitParams.Builder().setDebug(false).build();

    /**
     * Copies each builder value once, so setters called on the same builder after build() do not
     * change this instance. Object references such as the handlers are shared, not duplicated. The
     * builder's interaction field lands in addDesktopInteraction.
     */
    public QGInitParams(QGInitParams.Builder builder) {
        this.debug = builder.debug;
        this.appOUIDStatus = builder.appOUIDStatus;
        this.packageName = builder.packageName;
        this.versionName = builder.versionName;
        this.versionCode = builder.versionCode;
        this.userLoginTimestamp = builder.userLoginTimestamp;
        this.dayFirstLoginTimestamp = builder.dayFirstLoginTimestamp;
        this.extra = builder.extra;
        this.instantInteractor = builder.instantInteractor;
        this.adFlags = builder.adFlags;
        this.touristMode = builder.touristMode;
        this.token = builder.token;
        this.vipStatus = builder.vipStatus;
        this.vipHandler = builder.vipHandler;
        this.classifyByAgeProvider = builder.classifyByAgeProvider;
        this.advanceMode = builder.advanceMode;
        this.addDesktopInteraction = builder.interaction;
        this.enterSource = builder.enterSource;
        this.adTraceData = builder.adTraceData;
        this.customController = builder.customController;
    }

    @Override
    public String toString() {
        // Returns fixed text with no field values, so logging an instance shows neither the
        // account token nor the timestamps.
        return "InitParams{}";
    }

    /**
     * Values that are not set keep the defaults given on each field, and setters return this for
     * chaining, e.g. new Builder().setDebug(true).setAppInfo(pkg, name, 1).build().
     */
    public static class Builder {

        public int minorsMode;
        private boolean debug = false;


        private int advanceMode = 0;

        /**
         * 包名
         */
        private String packageName;

        /**
         * 版本号
         */
        private int versionCode;

        /**
         * 版本名
         */
        private String versionName;
        /**
         * 开关 true 启用, false 禁用
         */
        private boolean appOUIDStatus = true;

        /**
         * 用户登录的时间戳
         */
        private long userLoginTimestamp;

        /**
         * 当天第一次登录的时间戳
         */
        private long dayFirstLoginTimestamp;

        /**
         * 扩展字段
         */
        private String extra = "";


        /**
         * 游客模式开关 true 启用, false 禁用, 默认为禁用
         */
        private boolean touristMode = false;

        private IInstantInteractor instantInteractor;

        private String token;

        /**
         * Starts as UNKNOWN and changes only through setAccount, which also stores null if it is
         * given null.
         */
        private InitParams.Builder.VIPStatus vipStatus = InitParams.Builder.VIPStatus.UNKNOWN;

        private IVIPHandler vipHandler;

        private ClassifyByAgeProvider classifyByAgeProvider;

        /**
         * 广告标志位，默认为0
         */
        private int adFlags = 0;

        /**
         * 未成年模式开关
         */
        public int minorsModeEnable;


        /**
         * 未成年模式年龄范围
         */
        public int minorsModeAgeRange;


        private MobCustomController customController;

        private String enterSource, adTraceData;

        private IAddDesktopInteraction interaction;

        public Builder setAdFlags(int adFlags) {
            this.adFlags = adFlags;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAdvanceModel(int advanceModel) {
            this.advanceMode = advanceModel;
            return this;
        }


        public Builder setIInstantInteractor(IInstantInteractor instantInteractor) {
            this.instantInteractor = instantInteractor;
            return this;
        }


        public Builder setAddDesktopInteraction(IAddDesktopInteraction interaction) {
            this.interaction = interaction;
            return this;
        }

        /**
         * Sets both values together, so each call overwrites an earlier adTraceData even when only
         * enterSource is meant to change.
         */
        public Builder setEnterSource(String enterSource, String adTraceData) {
            this.enterSource = enterSource;
            this.adTraceData = adTraceData;
            return this;
        }

        public Builder setMobCustomController(MobCustomController controller) {
            this.customController = controller;
            return this;
        }

        /**
         * @param packageName     包名
         * @param versionName     版本名
         * @param versionCode     版本号
         * @return builder
         */
        public Builder setAppInfo(String packageName, String versionName, int versionCode) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
            return this;
        }


        /**
         * @param status true 启用, false 禁用
         * @return builder
         */
        public Builder setAppOUIDStatus(boolean status) {
            // Defaults to true, so the OUID switch stays on unless this is called with false.
            this.appOUIDStatus = status;
            return this;
        }

        /**
         * 设置用户的登录时间戳
         *
         * @param userLoginTimestamp 用户登录的时间戳
         * @return builder
         */
        public Builder setUserLoginTimestamp(long userLoginTimestamp) {
            this.userLoginTimestamp = userLoginTimestamp;
            return this;
        }



        /**
         * 设置当天第一次登录的时间戳
         */
        public Builder setDayFirstLoginTimestamp(long dayFirstLoginTimestamp) {
            this.dayFirstLoginTimestamp = dayFirstLoginTimestamp;
            return this;
        }

        /**
         * @param extra 扩展字段，为空时使用空串
         * @return builder
         */
        public Builder setExtra(String extra) {
            // The default is also an empty string, so extra is never null in a built object; for
            // example, setExtra(null) stores "".
            this.extra = TextUtils.isEmpty(extra) ? "" : extra;
            return this;
        }

        /**
         * 设置游客模式
         */
        public Builder setTouristMode(boolean touristMode) {
            this.touristMode = touristMode;
            return this;
        }




        /**
         * 设置登录用户账号相关信息
         *
         * @param openId     登录用户的标识
         * @param vipStatus  VIP状态
         * @param vipHandler VIP状态回调通知
         */
        public Builder setAccount(String openId, InitParams.Builder.VIPStatus vipStatus, IVIPHandler vipHandler) {
            // The openId argument is stored in the token field, which QGMobAdManager.init later
            // passes back to InitParams.Builder.setAccount.
            this.token = openId;
            this.vipStatus = vipStatus;
            this.vipHandler = vipHandler;
            return this;
        }

        public Builder setClassifyByAgeProvider(ClassifyByAgeProvider classifyByAgeProvider) {
            this.classifyByAgeProvider = classifyByAgeProvider;
            return this;
        }

        public QGInitParams build() {
            return new QGInitParams(this);
        }

    }



}
