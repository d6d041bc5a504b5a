package com.nearme.transaction;

import app.core.Scheduler2;

import com.nearme.common.proguard.annotations.DoNotProGuard;

import java.util.concurrent.TimeUnit;

/**
 * Starts transactions on a scheduler, at once or after a delay.
 */
@DoNotProGuard
public interface ITransactionManager {
    void startTransaction(BaseTransaction transaction, Scheduler2 scheduler);

    void startTransaction(BaseTransaction transaction, Scheduler2 scheduler, long delay, TimeUnit unit);
}
