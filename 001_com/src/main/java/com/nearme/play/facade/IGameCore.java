package com.nearme.play.facade;

import com.nearme.play.context.SdkCallback;
import com.nearme.play.context.SdkCallback2;
import com.nearme.play.game.CoreInfo;

/**
 * minigame core part -- > host app. 负责引擎内核等补充业务的下载，
 */
public interface IGameCore extends IFacade {
    
    /**
     * 查询原生包游戏更新信息。
     *
     * @param cb      cb
     * @param pkg     pkg
     * @param netWork netWork
     */
    void queryGameUpdate(SdkCallback cb, String pkg, boolean netWork);
    
    /**
     * 下载原生包。
     *
     * @param cb  cb
     * @param pkg pkg
     */
    void downloadGame(SdkCallback2 cb, String pkg);
    
    /**
     * 下载原生包分包。
     *
     * @param cb          cb
     * @param pkg         pkg
     * @param packageName packageName
     * @param md5         md5
     */
    void downloadSubPackage(SdkCallback2 cb, String pkg, String packageName, String md5);
    
    /**
     * 检查动态内核升级。
     *
     * @param forceUpdate 是否强制拉取服务器。
     * @param cb          cb
     */
    void queryRemoteDynaCore(boolean forceUpdate, SdkCallback<CoreInfo> cb);
    
    
    /**
     * 下载动态内核升级。
     */
    void downloadDynaCore(SdkCallback2 cb, CoreInfo info);
}
