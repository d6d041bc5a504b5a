/*
 * Carries a single JSON text under tag 1 as configuration, with a getter, a setter and a toString
 * that prints it, and no parsing or checks.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class EnginerConfig {
    @Tag(1)
    private String cfgJson;

    public String getCfgJson() {
        return cfgJson;
    }

    public void setCfgJson(String cfgJson) {
        this.cfgJson = cfgJson;
    }

    @Override
    public String toString() {
        return "EnginerConfig{" +
                "cfgJson='" + cfgJson + '\'' +
                '}';
    }
}
