package com.heytap.mspsdk.ratelimit;

/**
 * 限流策略接口
 */
public interface RateLimitStrategy {

    /**
     * 获取接口的限流配置
     *
     * @param methodId 方法id
     * @return RateLimitConfig 对象，如果返回null则不对接口的调用做限制
     */
    RateLimitConfig getConfig(int methodId);
}
