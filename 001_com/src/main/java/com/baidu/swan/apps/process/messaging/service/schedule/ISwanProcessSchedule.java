/*
 * Declares the three choices a scheduler makes: which process an app should launch in, which free
 * process to hand out next, and which process to preload.
 */
package com.baidu.swan.apps.process.messaging.service.schedule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.messaging.service.SwanClientPuppet;

/**
 * Implemented by the mixed and standard schedulers, which differ in scan order and in whether
 * main-process entries qualify.
 */
public interface ISwanProcessSchedule {

    /**
     * 计算下一个可用的小程序进程
     */
    @NonNull
    SwanClientPuppet computeNextAvailableProcess(@Nullable SwanAppProcessInfo preSwanAppProcessInfo);

    /**
     * 先按 appId 查找已有的进程,没有时计算下一个可用进程
     */
    @NonNull
    SwanClientPuppet getAvailableProcessInfo(@Nullable String appId, boolean isForceToMain, @Nullable SwanAppProcessInfo preSwanAppProcessInfo);

    /**
     * 计算下一个需要预加载的进程,已有预加载完成的空闲进程时返回 null
     */
    @Nullable
    SwanClientPuppet computeNextPreloadProcess();
}
