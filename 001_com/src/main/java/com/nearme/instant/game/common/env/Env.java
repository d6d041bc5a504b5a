package com.nearme.instant.game.common.env;

/**
 * Any Env that env2String does not handle falls back to the release label.
 */
public enum Env {
    /** 正式环境 **/
    RELEASE,
    /** 测试环境 **/
    TEST,
    /** 开发环境 **/
    DEV,
}
