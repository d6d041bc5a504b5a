package com.nearme.transaction;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * Told how a transaction ended.
 */
@DoNotProGuard
public interface TransactionListener<T> {

    /**
     * @param type       任务类型
     * @param id         任务ID
     * @param code       结果码
     * @param resultData 结果对象
     */
    void onTransactionSucess(int type, int id, int code, T resultData);

    /**
     * @param type       任务类型
     * @param id         任务ID
     * @param code       失败错误码
     * @param resultData 失败原因
     */
    void onTransactionFailed(int type, int id, int code, Object resultData);
}
