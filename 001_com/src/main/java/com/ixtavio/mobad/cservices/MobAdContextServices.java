/*
 * Supplies the SDK's context-level services. Eight Mob* wrappers are created once in the
 * constructor, and each getter returns the same stored object every time. The cache, download,
 * identity, custom info and package install managers are not stored; they are fetched through
 * their own getInstance methods on each call. Only the application context is kept, never the
 * context that was passed in.
 */
package com.ixtavio.mobad.cservices;

import android.content.Context;

import com.ixtavio.mobad.AccountManager;
import com.ixtavio.mobad.AdFilterManager;
import com.ixtavio.mobad.AdFilterReporter;
import com.ixtavio.mobad.ConfigModel;
import com.ixtavio.mobad.ControlConfig;
import com.ixtavio.mobad.IContextServices;
import com.ixtavio.mobad.InfoManager;
import com.ixtavio.mobad.StatisticManager;
import com.ixtavio.mobad.WatchManager;
import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.cmn.service.downloader.DownloadMgr;
import com.ixtavio.mobad.cmn.service.pkginstall.PkgInstallMgr;
import com.ixtavio.mobad.model.tasks.AdCacheManager;
import com.ixtavio.mobad.service.id.IdentityIdManager;
import com.ixtavio.mobad.service.info.CustomInfoController;

public class MobAdContextServices implements IContextServices {

    private StatisticManager mStatisticManager;
    private AccountManager mAccountManager;
    private ConfigModel mConfigModel;
    private ControlConfig mControlConfig;
    private InfoManager mInfoManager;
    private WatchManager mWatchManager;
    private AdFilterManager mAdFilterManager;
    private AdFilterReporter mAdFilterReporter;

    /**
     * Always holds the application context taken in the constructor, so these services do not hold
     * on to a shorter-lived context such as an Activity.
     */
    private Context mContext;

    /**
     * All eight wrappers are built eagerly here. The given context must be non-null, or
     * getApplicationContext throws a NullPointerException.
     */
    public MobAdContextServices(Context context) {
        this.mContext = context.getApplicationContext();
        this.mStatisticManager = new MobStatisticManager();
        this.mAccountManager = new MobAccountManager();
        this.mConfigModel = new MobConfigModel();
        this.mControlConfig = new MobControlConfig();
        this.mWatchManager = new MobWatchManager();
        this.mAdFilterManager = new MobAdFilterManager();
        this.mAdFilterReporter = new MobAdFilterReporter();
        this.mInfoManager = new MobInfoManager();
    }

    @Override
    public AdCacheManager getAdCacheManager() {
        // Hands the application context to the cache manager singleton, which receives it on every
        // call.
        return AdCacheManager.getInstance(mContext.getApplicationContext());
    }

    @Override
    public DownloadMgr getDownloadMgr() {
        // Unlike the stored wrappers below, the download and package install managers are looked
        // up through getInstance each time.
        return DownloadMgr.getInstance(mContext);
    }

    @Override
    public IdentityIdManager getIdentityIdManager() {
        return IdentityIdManager.getInstance();
    }

    @Override
    public ICustomProvider getInfoProvider() {
        return CustomInfoController.getInstance();
    }

    @Override
    public PkgInstallMgr getPkgInstallMgr() {
        return PkgInstallMgr.getInstance(mContext);
    }

    /**
     * Returns the single MobAccountManager built in the constructor, so all callers share one
     * object.
     */
    @Override
    public AccountManager getAccountManager() {
        return mAccountManager;
    }

    @Override
    public AdFilterManager getAdFilterManager() {
        return mAdFilterManager;
    }

    @Override
    public AdFilterReporter getAdFilterReporter() {
        return mAdFilterReporter;
    }

    @Override
    public ConfigModel getConfigModel() {
        return mConfigModel;
    }

    @Override
    public ControlConfig getControlConfig() {
        return mControlConfig;
    }

    @Override
    public InfoManager getInfoManager() {
        return mInfoManager;
    }

    @Override
    public StatisticManager getStatisticManager() {
        return mStatisticManager;
    }

    @Override
    public WatchManager getWatchManager() {
        return mWatchManager;
    }
}
