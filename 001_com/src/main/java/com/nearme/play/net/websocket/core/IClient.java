/*
 * Connection contract for socket clients: connect, close with an optional code, reconnect, and
 * register one handler per ClientEvent type; sending is inherited from ISender.
 */
package com.nearme.play.net.websocket.core;

import javax.net.ssl.SSLSocketFactory;

public interface IClient extends ISender
{

    void close();

    void close(int code);

    void connect(String ip, int port);

    void connectUrl(String url);

    void forceReconnect();

    boolean isClosed();

    void reconnect();

    void setDeviceStateProvider(IDevicesStateProvider deviceStateProvider);

    void setEventHandler(ClientEvent.EventType eventType, ClientEvent.DefaultEventHandler handler);

    void setParam(String key, Object value);

    void setSSLSocketFactory(SSLSocketFactory socketFactory);
}
