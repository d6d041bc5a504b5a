package com.nearme.scheduler;

import app.core.Scheduler2;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * The schedulers that transactions run on.
 */
@DoNotProGuard
public interface ISchedulers {
    Scheduler2 computation();

    Scheduler2 io();

    Scheduler2 mainThread();

    Scheduler2 newThread();
}
