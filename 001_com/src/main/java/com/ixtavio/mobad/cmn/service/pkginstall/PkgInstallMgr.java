package com.ixtavio.mobad.cmn.service.pkginstall;

import android.content.Context;

import com.ixtavio.mobad.core.data.model.data.AdItemData;

/**
 * 安装包事件管理: one per process, reached through the ad context's services; the presenters and
 * reward-video listeners hand on install and launch events of an ad's app through its Listener.
 */
public class PkgInstallMgr {
    private static volatile PkgInstallMgr sInstance;
    private static final byte[] LOCK = new byte[0];
    private final Context mContext;

    /**
     * Receives the events of an ad's app: launched from the ad, launched from the ad's web page,
     * install completed.
     */
    public interface Listener {
        void notifyLaunchEvent(AdItemData adItemData, String extra);

        void notifyLaunchEventFromWeb(AdItemData adItemData, String extra);

        void notifyInstallCompletedEvent(AdItemData adItemData, String extra);
    }

    private PkgInstallMgr(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on first creation; later calls ignore it.
     */
    public static PkgInstallMgr getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new PkgInstallMgr(context);
                }
            }
        }
        return sInstance;
    }
}
