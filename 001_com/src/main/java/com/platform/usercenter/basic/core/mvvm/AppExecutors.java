package com.platform.usercenter.basic.core.mvvm;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executor for disk work of the user-center modules.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor mDiskIO = Executors.newSingleThreadExecutor();

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return mDiskIO;
    }
}
