/*
 * Groups the getters for the shared ad services, from identity and info through filtering,
 * installs, downloads, config and cache. AdContext extends this interface, and AdContextImpl
 * forwards each of these calls to an instance given at construction, so one instance serves both
 * its copies.
 */
package com.ixtavio.mobad;

import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.cmn.service.downloader.DownloadMgr;
import com.ixtavio.mobad.cmn.service.pkginstall.PkgInstallMgr;
import com.ixtavio.mobad.model.tasks.AdCacheManager;
import com.ixtavio.mobad.service.id.IdentityIdManager;

/**
 * 上下文服务接口
 */
public interface IContextServices
{
    IdentityIdManager getIdentityIdManager();
    
    InfoManager getInfoManager();
    
    AccountManager getAccountManager();
    
    StatisticManager getStatisticManager();
    
    WatchManager getWatchManager();
    
    AdFilterManager getAdFilterManager();
    
    AdFilterReporter getAdFilterReporter();
    
    PkgInstallMgr getPkgInstallMgr();
    
    DownloadMgr getDownloadMgr();
    
    ICustomProvider getInfoProvider();

    ConfigModel getConfigModel();

    AdCacheManager getAdCacheManager();

    ControlConfig getControlConfig();
}
