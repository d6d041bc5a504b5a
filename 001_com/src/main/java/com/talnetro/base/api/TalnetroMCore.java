package com.talnetro.base.api;

import android.content.Context;

/**
 * The reader/video module's core: TalnetroM.init hands it the application context and the init
 * config; the module's databases are opened with its context and database prefix.
 */
public final class TalnetroMCore {
    private static final TalnetroMCore INSTANCE = new TalnetroMCore();

    private Context context;

    private TalnetroMCore() {
    }

    public static TalnetroMCore getInstance() {
        return INSTANCE;
    }

    /** Keeps the context; true when the config passes its own init. */
    public boolean init(Context context, TalnetroMInitConfig config) {
        this.context = context;
        return config.init(context);
    }

    public Context getContext() {
        return context;
    }

    /** Chosen here: no prefix (the tree does not show one), so the file is DataRecordBase.db. */
    public String getDatabasePrefix() {
        return "";
    }
}
