package com.ixtavio.mobad.service.config;

/**
 * 公共配置: the per-session config that ServiceManager hands out; a new one comes with each
 * ServiceManager after exit.
 */
public class CommonConfig {
}
