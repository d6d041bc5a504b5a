/*
 * Wraps two JSON texts for the client, a main config under tag 1 and a log config under tag 2,
 * kept as raw strings with no parsing here.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class ClientApolloCfg {

    @Tag(1)
    private String cfgJson;


    @Tag(2)
    private String logCfgJson;


    /**
     * Leaves both strings null; the one-argument constructor sets only cfgJson, and the
     * two-argument one sets both.
     */
    public ClientApolloCfg() {
    }

    @Override
    public String toString() {
        return "ClientApolloCfg{" +
                "cfgJson='" + cfgJson + '\'' +
                ", logCfgJson='" + logCfgJson + '\'' +
                '}';
    }

    public ClientApolloCfg(String cfgJson) {
        this.cfgJson = cfgJson;
    }

    public ClientApolloCfg(String cfgJson, String logCfgJson) {
        this.cfgJson = cfgJson;
        this.logCfgJson = logCfgJson;
    }

    public String getCfgJson() {
        return cfgJson;
    }

    public String getLogCfgJson() {
        return logCfgJson;
    }

    public void setCfgJson(String cfgJson) {
        this.cfgJson = cfgJson;
    }

    public void setLogCfgJson(String logCfgJson) {
        this.logCfgJson = logCfgJson;
    }
}
