package com.heytap.log.config;

/**
 * 动态配置
 *
 */
public interface IDynConfig {

    /**
     * 获取 traceContext
     *
     * @return String
     */
    String getTraceContext();

    /**
     * 设置 nx-log 单独配置
     *
     * @param config config
     */
    void setNxLogConfig(String config);

}
