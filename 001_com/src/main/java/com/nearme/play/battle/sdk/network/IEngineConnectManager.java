package com.nearme.play.battle.sdk.network;

import android.content.Context;

import com.nearme.play.battle.sdk.IEngineConnectionCallback;
import com.nearme.play.net.websocket.core.IDecoder;
import com.nearme.play.net.websocket.core.IProtoProxy;
import com.nearme.play.net.websocket.listener.ConnectionListener;

public interface IEngineConnectManager {
    /**
     * Must be called before connectUrl and before the getters, which return null until init runs.
     */
    void init(Context context, ConnectionListener connectionListener, boolean useHttps);

    /**
     *
     * @param url 服务器连接地址
     */
    void connectUrl(String url);

    /**
     * Implementations may leave this as a no-op.
     */
    void connectNearmePlatform(Context context);

    /**
     *
     * @param context Android上下文
     * @param receiverMsgId 消息ID
     * @param entityClz 消息对应的bean类型
     * @param receiverAction broadcastReceiver动作
     */
    void registerWebsocketRspReceiver(Context context,
                                              int receiverMsgId, Class entityClz, String receiverAction);

    /**
     *
     * @param context Android上下文
     * @param msgId 消息ID，消息字段详见MsgIdDef
     * @param entity 消息对应的bean对象
     */
    void sendToPlatformRequest(Context context, int msgId, Object entity);

    /**
     *
     * @return IProtoProxy
     */
    IProtoProxy getProtoProxy();

    /**
     *
     * @return IDecoder
     */
    IDecoder getDecoder();

    /**
     * 设置事件回调
     *
     * @param callback 回调方法
     */
    void setEngineConnectionCallback(IEngineConnectionCallback callback);

}
