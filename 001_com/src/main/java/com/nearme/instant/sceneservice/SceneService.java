/*
 * Declares the scene-service operations a client can call: near-field support checks, per-package
 * scope permission requests and storage, permission configuration lookup, scene status queries,
 * user profile lookup, and two listener registrations. The listen methods take the nested callback
 * interfaces, which are later called with each near-field event or integer scene status. Each
 * listen call pairs with a remove call that takes no listener, so the service identifies a
 * registration itself, not the listener object.
 */
package com.nearme.instant.sceneservice;

import app.core.PermissionCallback;

import com.oplus.deepthinker.sdk.app.awareness.capability.impl.NearFieldEvent;

public interface SceneService {
    String PROVIDER_NAME = "SceneServiceProvider";

    /**
     * 检查是否支持近距离
     */
    boolean isSuppoerNearField();

    /**
     * 注册个人场景授权
     *
     * @param packageName  应用包名
     * @param scope        scope组合字段，多个传参scope以“ ”连接，如下
     *                     "scope.home scope.travelMode scope.company"
     *                     scope.home:家的位置信息
     *                     scope.travelMode:出行方式（旅途时间/回家时间/去公司时间等）
     *                     scope.company:公司的位置信息
     */
    void requestPermission(String packageName, String scope, String description, PermissionCallback callback);

    /**
     * 服务配置（分区列表）下载
     */
    String requestConfigure(String packageName);

    /**
     * 近场事件结果监听注册
     */
    void listenNearField(String scope, NearFieldListener listener);

    /**
     * 用于删除近场事件注册
     */
    void removeListenNearField();

    /**
     * 保存权限授权配置
     */
    void savePermissions(String packageName, String configure);

    /**
     * 获取权限配置
     */
    String getPermissions(String packageName);

    /**
     * 判断当前场景服务是否在活动态
     */
    boolean getSceneStatus(String scope);

    /**
     * 返回用户画像信息
     */
    String getUserProfileInfo(String scope);

    /**
     * 场景状态结果监听注册
     */
    void listenSceneStatus(SceneStatusListener listener);

    /**
     * 场景状态结果监听注销
     */
    void removeListenSceneStatus();


    /**
     * 场景状态结果监听接口
     */
    interface SceneStatusListener {
        /**
         * 场景状态回调
         */
        void onSceneStatus(int status);
    }

    /**
     * 近场事件结果监听接口
     */
    interface NearFieldListener {
        /**
         * 近场事件回调
         * 包括当前处在哪个地铁站内/机场内等
         */
        void onNearFieldEvent(NearFieldEvent nearFieldEvent);
    }
}
