/*
 * Sits between an ISender and the message handlers: incoming raw bytes go to onRecv, and handlers
 * are registered and removed by message id. Outgoing objects are serialized and sent together with
 * their message id.
 */
package com.nearme.play.net.websocket.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * proto
 */

public interface IProtoProxy {

    void setSender(ISender client);

    void setDecoder(IDecoder reflectDecoder);

    void onRecv(byte[] bytes);

    void registHandler(int msgId, IProtoHandler handler);

    boolean containsHandler(int msgId);

    void unregisterHandler(int msgId);

    /**
     * encode and send
     * @param msgId message id
     * @param obj message to serialize
     */
    void serializerSend(int msgId, Object obj);

    boolean isClosed();

    void setMsgMap(HashMap<Integer, String> msgIdNameMap);

    void setLogBlackList(ArrayList<Integer> msgIdKeys);

    void setConnectEncryptStr(String connectEncryptStr);
}
