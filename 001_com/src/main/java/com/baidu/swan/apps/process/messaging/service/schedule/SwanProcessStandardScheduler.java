/*
 * Picks processes for Standard mode, where main-process entries are never handed out as free or
 * LRU choices. Scans go in plain ascending index order 0..END and skip missing, non-swan,
 * main-process and occupied entries. Launch selection prefers a preload-ready process, then the
 * first online free one, then the lowest-index free one, then the LRU non-main entry other than
 * the current process, and finally P0. Preload selection returns null once any free process is
 * already ready.
 */
package com.baidu.swan.apps.process.messaging.service.schedule;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.messaging.service.SwanClientPuppet;

public class SwanProcessStandardScheduler extends BaseSwanProcessScheduler implements ISwanProcessSchedule {

    public SwanProcessStandardScheduler(){
        super(SwanProcSchedulerMode.Standard);
    }

    @NonNull
    @Override
    public SwanClientPuppet computeNextAvailableProcess(@Nullable SwanAppProcessInfo preSwanAppProcessInfo) {
        SwanClientPuppet firstEmptyClient = null;
        SwanClientPuppet connectedEmptyClient = null;
        // Unlike the mixed scheduler, there is no rotation, so lower indices are always tried
        // first.
        for (int i = 0; i <= SwanAppProcessInfo.PROCESS_ID_END; i++) {
            SwanClientPuppet client = getProcessMap().get(SwanAppProcessInfo.indexOf(i));
            if (client == null) {
                continue;
            }
            // skip invalid or occupied process
            if (!client.getProcess().isSwanAppProcess()
                    || client.getProcess().isSwanAppInMainProcess()
                    || client.hasAppOccupied()) {
                continue;
            }
            // 首先检查预加载完成的进程
            if (client.isPreloadReady()) {
                if (DEBUG) {
                    Log.i(TAG, "computeNextAvailableProcess: firstPreloadedClient=" + client);
                }
                return client;
            }
            if (connectedEmptyClient == null && client.isProcessOnline()) {
                connectedEmptyClient = client;
            }
            if (firstEmptyClient == null) {
                firstEmptyClient = client;
            }
        }

        if (connectedEmptyClient != null) {
            if (DEBUG) {
                Log.i(TAG, "computeNextAvailableProcess: firstConnectedEmptyClient=" + connectedEmptyClient);
            }
            return connectedEmptyClient;
        }

        //没有在线的空闲进程时,返回序号最小的空闲进程
        if (firstEmptyClient != null) {
            if (DEBUG) {
                Log.i(TAG, "computeNextAvailableProcess: firstEmptyClient=" + firstEmptyClient);
            }
            return firstEmptyClient;
        }

        //所有进程都被占用时,按 LRU 顺序返回首个与 preSwanAppProcessInfo 不同的非主进程
        for (SwanClientPuppet client : getProcessMap().values()) {
            if (preSwanAppProcessInfo != null && preSwanAppProcessInfo.index == client.getProcess().index) {
                continue;
            }
            // Main-process entries are skipped, so the first hit is the least recently resorted
            // non-main process that is not the current one.
            if (client == null || client.getProcess().isSwanAppInMainProcess()) {
                continue;
            }
            // 返回最近最少使用的进程
            if (DEBUG) {
                Log.i(TAG, "computeNextAvailableProcess: lruClient=" + client);
            }
            return client;
        }
        // P0 is reached only if every entry is main-process or equals the current process.
        if (DEBUG) {
            Log.i(TAG, "computNextAvailableProcess: P0");
        }
        // 全部占用的情况下, 返回 P0 进程
        return getClientObj(SwanAppProcessInfo.P0);
    }

    /**
     * 返回第一个可预加载的空闲进程,已有预加载完成的空闲进程时返回 null
     */
    @Nullable
    @Override
    public SwanClientPuppet computeNextPreloadProcess() {
        SwanClientPuppet firstPreloadableClient = null;
        for (int i = 0; i <= SwanAppProcessInfo.PROCESS_ID_END; i++) {
            SwanClientPuppet client = getProcessMap().get(SwanAppProcessInfo.indexOf(i));
            if (client == null) {
                continue;
            }
            // skip invalid or occupied process
            if (!client.getProcess().isSwanAppProcess()
                    || client.getProcess().isSwanAppInMainProcess()
                    || client.hasAppOccupied()) {
                continue;
            }
            // 首先检查预加载进程, 如果已经有空闲进程则不需要预加载进程了,直接返回null
            if (client.isPreloadReady()) {
                if (DEBUG) {
                    Log.i(TAG, "computeNextPreloadProcess: return null by found empty process=" + client);
                }
                return null;
            } else {
                if (firstPreloadableClient == null) {
                    firstPreloadableClient = client;
                }
            }
        }
        if (DEBUG) {
            Log.i(TAG, "computeNextPreloadProcess: firstPreloadableClient=" + firstPreloadableClient);
        }
        // Null also results when every slot is occupied or excluded.
        return firstPreloadableClient;
    }


    /**
     * 强制使用主进程时返回 MAIN, 否则先按 appId 查找已有的进程,
     * 没有或查到的是 MAIN 时计算下一个可用进程
     */
    @NonNull
    @Override
    public synchronized SwanClientPuppet getAvailableProcessInfo(@Nullable String targetAppId, boolean isForceToMain,
                                                                 @Nullable SwanAppProcessInfo currentProcess) {
        if (isForceToMain) {
            return getClientObj(SwanAppProcessInfo.MAIN);
        }

        SwanClientPuppet client = findSwanAppClientByAppId(targetAppId);
        // An app found bound to MAIN is moved to a freshly computed process, with currentProcess
        // passed as the one to avoid in the LRU fallback.
        if (client == null || client.getProcess() == SwanAppProcessInfo.MAIN) {
            client = computeNextAvailableProcess(currentProcess);
        }
        return client;
    }
}
