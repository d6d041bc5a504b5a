/*
 * Holds the host app's id, package, version, cover SDK version, entry source and Android Context.
 * Every service request is answered by delegating to the IContextServices passed in. Each public
 * construction also builds a second instance, bound to the Android application context, that
 * shares the same values and services.
 */
package com.ixtavio.mobad;

import android.content.Context;

import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.cmn.service.downloader.DownloadMgr;
import com.ixtavio.mobad.cmn.service.pkginstall.PkgInstallMgr;
import com.ixtavio.mobad.model.tasks.AdCacheManager;
import com.ixtavio.mobad.service.id.IdentityIdManager;

/**
 * 公共上下文对象
 */
public class AdContextImpl implements AdContext
{
    private String appId;
    private String appPkgName;
    private String appVersionName;
    private int appVersionCode;
    private int coverSDKVerCode;
    private String enterSource;
    private Context context;
    private AdContext applicationAdContext;
    /**
     * This provider supplies all service getters below. The application-scoped copy receives the
     * same reference, so both instances reach the same managers.
     */
    private IContextServices mContextServices;
    

    public AdContextImpl(Context context, String appId, String pkgName, int versionCode, String versionName, String enterSource, IContextServices services) 
    {
        // The cover SDK version defaults to this build's SDK_VER_CODE, so a caller that omits it
        // reports the version compiled into the SDK.
        this(context, appId, pkgName, versionCode, versionName, BuildConfig.SDK_VER_CODE, enterSource, services);        
    }
    
    public AdContextImpl(Context context, String appId, String pkgName, int versionCode, String versionName, int coverSDKVerCode, String enterSource, IContextServices services)
    {
        this.context = context;
        this.appId = appId;
        this.appPkgName = pkgName;
        this.appVersionCode = versionCode;
        this.appVersionName = versionName;
        this.coverSDKVerCode = coverSDKVerCode;
        this.enterSource = enterSource;
        this.mContextServices = services;

        // This runs last so the copy sees every field already assigned. If it ran earlier, the
        // copy would read nulls and zeros, and the null context would make the copy constructor
        // throw a NullPointerException.
        applicationAdContext = new AdContextImpl(this);
    }

    private AdContextImpl(AdContextImpl embedded)
    {
        // The copy is rebound to the Android application context rather than the caller's context.
        // The source context must be non-null here.
        this.context = embedded.context.getApplicationContext();
        this.appId = embedded.appId;
        this.appPkgName = embedded.appPkgName;
        this.appVersionName = embedded.appVersionName;
        this.appVersionCode = embedded.appVersionCode;
        this.coverSDKVerCode = embedded.coverSDKVerCode;
        this.enterSource = embedded.enterSource;
        this.mContextServices = embedded.mContextServices;
        // The copy points at itself instead of building another copy, which would recurse without
        // end. Calling getApplicationContext on the copy therefore returns that same copy.
        this.applicationAdContext = this;
    }
    
    public String getAppId()
    {
        return this.appId;
    }

    public String getAppPkgName()
    {
        return this.appPkgName;
    }

    public int getAppVersionCode()
    {
        return this.appVersionCode;
    }

    public String getAppVersionName()
    {
        return this.appVersionName;
    }

    public AdContext getApplicationContext()
    {
        // This returns the application-scoped copy made in the public constructor, or this object
        // when called on that copy.
        return this.applicationAdContext;
    }

    public Context getContext()
    {
        return this.context;
    }
    
    public int getCoverSDKVerCode()
    {
        return this.coverSDKVerCode;
    }
    
    public String getEnterSource()
    {
        return this.enterSource;
    }


    ///////////// 内部服务 /////////////
    
    public IdentityIdManager getIdentityIdManager()
    {
        // From here on, each service getter forwards to mContextServices without caching, so it
        // returns whatever the provider gives at call time. If services was null at construction,
        // each getter throws a NullPointerException.
        return mContextServices.getIdentityIdManager();
    }
    
    public InfoManager getInfoManager()
    {
        return mContextServices.getInfoManager();
    }
    
    public AccountManager getAccountManager()
    {
        return mContextServices.getAccountManager();
    }
    
    public StatisticManager getStatisticManager()
    {
        return mContextServices.getStatisticManager();
    }
    
    public WatchManager getWatchManager()
    {
        return mContextServices.getWatchManager();
    }
    
    public AdFilterManager getAdFilterManager()
    {
        return mContextServices.getAdFilterManager();
    }
    
    public AdFilterReporter getAdFilterReporter()
    {
        return mContextServices.getAdFilterReporter();
    }
    
    public PkgInstallMgr getPkgInstallMgr()
    {
        return mContextServices.getPkgInstallMgr();
    }
    
    public DownloadMgr getDownloadMgr()
    {
        return mContextServices.getDownloadMgr();
    }

    public ICustomProvider getInfoProvider()
    { 
        return mContextServices.getInfoProvider();
    }

    public ConfigModel getConfigModel()
    {
        return mContextServices.getConfigModel();
    }
    
    public AdCacheManager getAdCacheManager()
    {
        return mContextServices.getAdCacheManager();
    }

    public ControlConfig getControlConfig() {
        return mContextServices.getControlConfig();
    }
}
