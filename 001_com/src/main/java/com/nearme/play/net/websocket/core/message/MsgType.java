/*
 * Maps the wire type codes 1 and 2 to PROTOBUFF and JSON.
 */
package com.nearme.play.net.websocket.core.message;

public enum MsgType {
    PROTOBUFF(1),JSON(2);
    private int type;
    MsgType(int type) {
        this.type = type;
    }
    /**
     * Scans the constants one by one and returns null for any other code, e.g. 3.
     */
    public static MsgType toType(int type) {
        MsgType[] types = MsgType.values();
        for(MsgType msgType : types) {
            if(type == msgType.getType()) {
                return msgType;
            }
        }
        return null;
    }
    public int getType(){
        return this.type;
    }

}
