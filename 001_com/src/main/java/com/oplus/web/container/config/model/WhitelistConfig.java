package com.oplus.web.container.config.model;

/**
 * One white list entry: its type (an InfoType value), the domain or package it names, and the
 * highest HostSecurityLevel value it grants.
 */
public class WhitelistConfig {
    public String whitelistType;
    public String whitelistContent;
    public int riskLevel;
}
