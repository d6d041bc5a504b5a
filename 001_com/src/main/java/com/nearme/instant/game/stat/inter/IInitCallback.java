package com.nearme.instant.game.stat.inter;

/**
 * @Desc 引擎初始化回调
 *
 */
public interface IInitCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败回调
     * @param error 错误码
     * @param msg 错误日志
     */
    void onFail(int error, String msg);
}
