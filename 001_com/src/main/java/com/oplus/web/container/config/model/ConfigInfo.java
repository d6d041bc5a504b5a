package com.oplus.web.container.config.model;

import java.util.List;

/**
 * The web container's host configuration: its white list entries.
 */
public class ConfigInfo {
    public List<WhitelistConfig> whitelistConfig;
}
