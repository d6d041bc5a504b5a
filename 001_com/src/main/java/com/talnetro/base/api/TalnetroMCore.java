package com.talnetro.base.api;

import android.content.Context;

/**
 * The reader/video module's core: TalnetroM.init hands it the application context and the init
 * config; the module's databases are opened with its context and database prefix.
 */
public final class TalnetroMCore {
    private static final TalnetroMCore INSTANCE = new TalnetroMCore();

    private Context context;
    private TalnetroMInitConfig config;

    private TalnetroMCore() {
    }

    public static TalnetroMCore getInstance() {
        return INSTANCE;
    }

    /** Keeps the context and the config; true when the config passes its own init. */
    public boolean init(Context context, TalnetroMInitConfig config) {
        this.context = context;
        this.config = config;
        return config.init(context);
    }

    /** The app id the init config set; null before init. */
    public String getAppId() {
        return config != null ? config.getAppId() : null;
    }

    /** Chosen here: the tree holds no channel id, so it is empty. */
    public String getChannelId() {
        return "";
    }

    public Context getContext() {
        return context;
    }

    /** Chosen here: no prefix (the tree does not show one), so the file is DataRecordBase.db. */
    public String getDatabasePrefix() {
        return "";
    }
}
