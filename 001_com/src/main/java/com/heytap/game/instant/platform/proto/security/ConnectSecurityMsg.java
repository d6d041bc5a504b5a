package com.heytap.game.instant.platform.proto.security;

import io.protostuff.Tag;

/**
 * Description: protobuf message for security connection.
 */
public class ConnectSecurityMsg {

    /**
     * encrypt message
     */
    @Tag(1)
    private String msg;

    /**
     * Indicates to which environment the user wants to connect.
     */
    @Tag(2)
    private int env;

    public int getEnv() {
        return env;
    }

    /**
     * Null unless set by the caller or by the one-argument constructor.
     */
    public String getMsg() {
        return msg;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The no-argument constructor is kept for reflective creation during deserialization.
     */
    public ConnectSecurityMsg() {
    }
    @Override
    public String toString() {
        // env is an int but is printed inside quotes, for example env='2'.
        return "ConnectSecurityMsg{" +
                "msg='" + msg + '\'' +
                ", env='" + env + '\'' +
                '}';
    }

    public ConnectSecurityMsg(String msg) {
        this.msg = msg;
    }
}
