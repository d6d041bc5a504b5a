package com.ixtavio.cmn.an.logan.api;

import android.content.Context;

/**
 * 日志初始化参数，只能通过 Builder 创建。级别 1~5 分别对应 verbose/debug/info/warn/error，6 表示关闭。
 */
public final class LogInitParams {
    public final Context context;
    public final String baseTag;
    public final String pkgName;
    public final int consoleLogLevel;
    public final int fileLogLevel;
    public final int fileExpireDays;
    public final IOpenIdProvider openIdProvider;

    private LogInitParams(Builder builder, Context context) {
        this.context = context;
        this.baseTag = builder.baseTag;
        this.pkgName = builder.pkgName;
        this.consoleLogLevel = builder.consoleLogLevel;
        this.fileLogLevel = builder.fileLogLevel;
        this.fileExpireDays = builder.fileExpireDays;
        this.openIdProvider = builder.openIdProvider;
    }

    /**
     * 日志上报所带的设备标识。
     */
    public interface IOpenIdProvider {
        String getDuid();

        String getOuid();
    }

    public static class Builder {
        private String baseTag = "";
        private String pkgName = "";
        private int consoleLogLevel = 6;
        private int fileLogLevel = 6;
        private int fileExpireDays = 7;
        private IOpenIdProvider openIdProvider;

        public Builder setBaseTag(String baseTag) {
            this.baseTag = baseTag;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder setConsoleLogLevel(int consoleLogLevel) {
            this.consoleLogLevel = consoleLogLevel;
            return this;
        }

        public Builder setFileLogLevel(int fileLogLevel) {
            this.fileLogLevel = fileLogLevel;
            return this;
        }

        public Builder setFileExpireDays(int fileExpireDays) {
            this.fileExpireDays = fileExpireDays;
            return this;
        }

        public Builder setOpenIdProvider(IOpenIdProvider openIdProvider) {
            this.openIdProvider = openIdProvider;
            return this;
        }

        public LogInitParams build(Context context) {
            return new LogInitParams(this, context);
        }
    }
}
