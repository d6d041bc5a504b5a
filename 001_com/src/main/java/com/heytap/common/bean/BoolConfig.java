package com.heytap.common.bean;

/**
 * A switch that can also be left unset, so the default decides.
 */
public enum BoolConfig {
    TRUE,
    FALSE,
    NONE
}
