package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

/**
 * 定义的实人策略接口
 */
interface IStrategyType {
    /**
     * 具体的实人处理方法函数
     */
    fun doVerifySysWork(type: String?, isRegetProcessToken: Boolean)
}
