package com.heytap.log;

import android.content.Context;

import com.heytap.log.consts.LogLevel;

import java.io.File;

/**
 * What a Logger is set up with: the business its logs belong to, the app id and secret the upload
 * is signed with, where the log files go (the app's files dir) and the console/file levels.
 */
public class Settings {

    public interface IImeiProvider {
        String getImei();
    }

    public interface IOpenIdProvider {
        String getDuid();

        String getOuid();

        String getGuid();
    }

    private String business;
    private String mdpName;
    private String mdpSecret;
    private String path;
    private String logNamePrefix = "";
    private int consoleLogLevel = LogLevel.NONE;
    private int fileLogLevel = LogLevel.VERBOSE;
    private int fileExpireDays = 7;
    private INetAvailable netAvailable;
    private String tracePkg;
    private boolean debug;
    private IImeiProvider imeiProvider;
    private IOpenIdProvider openIdProvider;
    private Context context;

    public String getBusiness() {
        return business;
    }

    public String getMdpName() {
        return mdpName;
    }

    public String getMdpSecret() {
        return mdpSecret;
    }

    public String getPath() {
        return path;
    }

    public String getLogNamePrefix() {
        return logNamePrefix;
    }

    public int getConsoleLogLevel() {
        return consoleLogLevel;
    }

    public int getFileLogLevel() {
        return fileLogLevel;
    }

    public int getFileExpireDays() {
        return fileExpireDays;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getTracePkg() {
        return tracePkg;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;
        private final Settings settings = new Settings();

        public Builder(Context context, String business, String appId, String secret, IImeiProvider imeiProvider, IOpenIdProvider openIdProvider) {
            this.context = context;
            settings.business = business;
            settings.mdpName = appId;
            settings.mdpSecret = secret;
            settings.imeiProvider = imeiProvider;
            settings.openIdProvider = openIdProvider;
        }

        public Builder logNamePrefix(String prefix) {
            settings.logNamePrefix = prefix == null ? "" : prefix;
            return this;
        }

        public Builder consoleLogLevel(int level) {
            settings.consoleLogLevel = level;
            return this;
        }

        public Builder fileLogLevel(int level) {
            settings.fileLogLevel = level;
            return this;
        }

        public Builder fileExpireDays(int days) {
            settings.fileExpireDays = days;
            return this;
        }

        public Builder setNetAvailable(INetAvailable netAvailable) {
            settings.netAvailable = netAvailable;
            return this;
        }

        public Builder setTracePkg(String tracePkg) {
            settings.tracePkg = tracePkg;
            return this;
        }

        public Builder setDebug(boolean debug) {
            settings.debug = debug;
            return this;
        }

        public Settings build() {
            return build(context);
        }

        /**
         * Log files go to files/hlog/&lt;business&gt; of the app (the folder name is this build's: the
         * tree names none); no files dir leaves the path empty, which HLog.initHLog refuses.
         */
        public Settings build(Context context) {
            settings.context = context;
            File filesDir = context == null ? null : context.getFilesDir();
            settings.path = filesDir == null ? null : new File(filesDir, "hlog/" + settings.business).getAbsolutePath();
            return settings;
        }
    }
}
