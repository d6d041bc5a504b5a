package com.baidu.cpu.booster.stats;

/**
 * Desc: will be invoked when exception occurs.
 */
public interface IExceptionApi {
    /**
     * do exception handler.
     */
    void doExceptionHandler(String msg, Throwable throwable);
}
