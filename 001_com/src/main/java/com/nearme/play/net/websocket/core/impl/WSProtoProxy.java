/*
 * Turns outgoing objects into framed binary packets and sends each incoming packet to the handler
 * registered for its message id. serializerSend serializes the object and fills a MessageHeader
 * with version 7, the PROTOBUFF type, the current time and a sign built from connectId. It then
 * encodes the message with MessageEncoder and passes the bytes to the ISender. onRecv runs
 * MessageDecoder, logs the message and hands the raw body to the matching handler. A sender must
 * be set before sending, or nothing goes out. The name map, log blacklist and decoder only shape
 * the log output.
 */
package com.nearme.play.net.websocket.core.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.play.log.QGLog;
import com.nearme.play.net.util.ProtostuffUtils;
import com.nearme.play.net.websocket.core.IClient;
import com.nearme.play.net.websocket.core.IDecoder;
import com.nearme.play.net.websocket.core.IProtoHandler;
import com.nearme.play.net.websocket.core.IProtoProxy;
import com.nearme.play.net.websocket.core.ISender;
import com.nearme.play.net.websocket.core.message.Message;
import com.nearme.play.net.websocket.core.message.MessageHeader;
import com.nearme.play.net.websocket.core.message.MsgType;
import com.nearme.play.net.websocket.core.protocol.MessageDecoder;
import com.nearme.play.net.websocket.core.protocol.MessageEncoder;
import com.nearme.play.net.websocket.encrypt.WSEncryptUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class WSProtoProxy implements IProtoProxy {

    /**
     * Holds one handler per message id; registering the same id again replaces the earlier
     * handler.
     */
    private HashMap<Integer, IProtoHandler> mHandlerMap = new HashMap<>();
    private static final String LOG_TAG = "WSProtoProxy";

    private ISender mSender;
    /**
     * Protocol version written into every outgoing header.
     */
    private final static int version = 7;

    private IDecoder mDecoder;
    /**
     * Message ids whose send and receive debug logs are suppressed; null means every message is
     * logged.
     */
    private ArrayList<Integer> mLogBlackList;
    /**
     * Id-to-name lookup used only to label log lines; an id missing from it logs its name as null.
     */
    private HashMap<Integer, String> msgMap;



    /**
     * Holds the result of WSEncryptUtil.safe_a for the string given to setConnectEncryptStr, and
     * feeds each outgoing sign; it stays null until that setter runs.
     */
    private String connectId;

    @Override
    public void setMsgMap(HashMap<Integer, String> map) {
        msgMap = map;
    }
    @Override
    public void setConnectEncryptStr(String str) {
        connectId = WSEncryptUtil.safe_a(str);
    }

    @Override
    public void setLogBlackList(ArrayList<Integer> blacklist) {
        mLogBlackList = blacklist;
    }

    @Override
    public void setDecoder(IDecoder decoder) {
        this.mDecoder = decoder;
    }

    @Override
    public void setSender(ISender sender) {
        this.mSender = sender;
    }

    @Override
    public boolean containsHandler(int msgId) {
        return mHandlerMap.containsKey(msgId);
    }

    @Override
    public boolean isClosed() {
        // Assumes the sender also implements IClient; any other sender makes this cast throw
        // ClassCastException.
        IClient client = (IClient)mSender;
        return client.isClosed();
    }

    /**
     * Any exception from serializing, encoding or sending is caught and logged here, so callers
     * get no signal that a message was dropped.
     */
    private void send(int msgId , Object pb) {
        try {
            byte[] body = null;
            // A null object or an empty string is sent as a zero-length body; anything else goes
            // through ProtostuffUtils.serialize.
            if (pb != null && !((pb instanceof String) && TextUtils.isEmpty((String) pb))) {
                body = ProtostuffUtils.serialize(pb);
            } else {
                body = new byte[0];
            }
            Message msg = new Message();
            MessageHeader header = new MessageHeader();
            header.setMsgId(msgId);
            header.setMsgType(MsgType.PROTOBUFF);
            header.setVersion(version);
            header.setEncryptType((short) 0);
            header.setMsgBodyLen(body != null?body.length:0);
            // The sign is computed from this exact millisecond value, which the header also
            // carries, so both come from one reading.
            long timeStamp = System.currentTimeMillis();
            header.setTimeStamp(timeStamp);
            header.setMsgSign(WSEncryptUtil.safe_b(connectId, timeStamp+""));

            msg.setHeader(header);
            msg.setBody(body==null?new byte[0]:body);
            // Encoding runs even when no sender is set; the packet is then built and discarded.
            ByteBuffer sendBuffer = MessageEncoder.encode(msg);
            if(mSender!=null) {
                String name = "";
                if (msgMap != null) {
                    name = msgMap.get(msgId);
                }
                // The blacklist only silences logging; blacklisted messages are still sent.
                if (mLogBlackList == null || !mLogBlackList.contains(header.getMsgId())) {
                    QGLog.d(LOG_TAG, "[WSProtoProxy.sendMsg ]  id=%d  name=%s", msgId, name);
                    QGLog.d(LOG_TAG, "[WSProtoProxy.sendMsg ]  header=%s", header);
                    QGLog.d(LOG_TAG, "[WSProtoProxy.sendMsg ]  body=%s", pb == null ? "null" : pb.toString());
                    QGLog.d(LOG_TAG, "-----------------------------------------------------------------------------------------------------------");
                }
                mSender.send(sendBuffer.array());
            }

        }catch (Exception e) {
            QGLog.e(LOG_TAG, "[WSProtoProxy.send]"+e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void onRecv(byte[] byteRecv) {
        // Declared outside the try so the catch can log the id, or -1 when no header was read,
        // e.g. a null byteRecv makes decode return null and getHeader throw.
        MessageHeader header = null;
        String name = "", text = "";
        try {
            Message msgIn = MessageDecoder.decode(byteRecv);
            header = msgIn.getHeader();

            IProtoHandler handler = mHandlerMap.get(header.getMsgId());
            if (msgMap != null) {
                name = msgMap.get(header.getMsgId());
            }
            Object body = null;
            // The decoded object only builds the log text; the handler below receives the raw body
            // bytes.
            if (mDecoder != null && msgIn.getBody() != null) {
                body = mDecoder.decode(header.getMsgId(), msgIn.getBody());
                text = body!=null?body.toString():"null";
            }

            if (mLogBlackList == null || !mLogBlackList.contains(header.getMsgId())) {
                QGLog.d(LOG_TAG, "[WSProtoProxy.onRecv  ]  id=%d, name=%s", header.getMsgId(), name);
                QGLog.d(LOG_TAG, "[WSProtoProxy.onRecv  ]  body=%s", text);
                QGLog.d(LOG_TAG, "-----------------------------------------------------------------------------------------------------------");
            }

            // Messages with no registered handler are logged and then dropped.
            if (handler != null) {
                if (msgIn.getBody() != null) {
                    byte[] msg = msgIn.getBody();
                    handler.handle(header.getMsgId(), msg);
                } else {
                    handler.handle(header.getMsgId(), null);
                }
            }
        }catch (Exception e) {
            // Decode errors such as a length mismatch or an oversized body end up here, are logged
            // at debug level and are not rethrown.
            QGLog.d(LOG_TAG, "[WSProtoProxy.onRecv  ]  id=%d, name=%s ,errMessage=%s", header != null ? header.getMsgId() : -1, name, Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }
    @Override
    public void registHandler(int msgId, IProtoHandler handler) {
        mHandlerMap.put(msgId, handler);
    }

    @Override
    public void unregisterHandler(int msgId) {
        if(mHandlerMap.containsKey(msgId)) {
            mHandlerMap.remove(msgId);
        }
    }

    @Override
    public void serializerSend(int msgId, Object pb) {
        send(msgId, pb);
    }


}
