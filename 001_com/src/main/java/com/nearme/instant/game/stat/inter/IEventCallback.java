package com.nearme.instant.game.stat.inter;

/**
 * @Desc 事件统计结果回调
 *
 */
public interface IEventCallback {
    /**
     * 成功
     * @param result 返回的日志
     */
    void onSuccess(String result);

    /**
     * 失败
     * @param error 错误码
     * @param msg 错误日志
     */
    void onFail(int error, String msg);
}
