/*
 * Picks processes for the Mixed mode, where main-process entries stay eligible. Both scans visit
 * indices in the rotated order END, 0, 1, …, END-1 and skip slots with no puppet, non-swan
 * processes and occupied ones. Launch selection prefers a preload-ready process, then an online
 * free one, then any free one, then the LRU entry other than the previous process, and finally P0.
 * Preload selection backs off whenever a ready free process already exists.
 */
package com.baidu.swan.apps.process.messaging.service.schedule;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.messaging.service.SwanClientPuppet;

import java.util.LinkedHashMap;

public class SwanProcessMixScheduler extends BaseSwanProcessScheduler implements ISwanProcessSchedule {

    public SwanProcessMixScheduler() {
        super(SwanProcSchedulerMode.Mixed);
    }


    // 将遍历顺序轮转为 END, 0, 1, ..., END-1
    private int calculateRealIndex(int i) {
        // Indices above the limit pass through unchanged; for 0..END, (i + END) % (END + 1) maps 0
        // to END, 1 to 0 and END to END-1.
        int processLimit = SwanAppProcessInfo.PROCESS_ID_END;
        if (i > processLimit) {
            return i;
        }
        return ((i + processLimit) % (processLimit + 1));
    }

    /**
     * 依次优先返回: 预加载完成的空闲进程、在线的空闲进程、空闲进程、
     * 与 preSwanAppProcessInfo 不同的最近最少使用的进程, 最后返回 P0
     */
    @Override
    @NonNull
    public SwanClientPuppet computeNextAvailableProcess(@Nullable SwanAppProcessInfo preSwanAppProcessInfo) {
        int processLimit = SwanAppProcessInfo.PROCESS_ID_END;
        SwanClientPuppet firstEmptyClient = null;
        SwanClientPuppet connectedEmptyClient = null;
        for (int j = 0; j <= processLimit; j++) {
            int realIndex = calculateRealIndex(j);
            // Slots whose info never entered the map give null and are skipped.
            SwanClientPuppet client = getProcessMap().get(SwanAppProcessInfo.indexOf(realIndex));
            if (client == null) {
                continue;
            }
            // skip invalid or occupied process
            if (!client.getProcess().isSwanAppProcess() || client.hasAppOccupied()) {
                continue;
            }

            // 首先检查预加载完成的进程
            if (client.isPreloadReady()) {
                if (DEBUG) {
                    Log.i(TAG, "computeNextAvailableProcess: firstPreloadedClient=" + client);
                }
                return client;
            }
            // Only the first online free process in scan order is kept, and it outranks the first
            // free one kept below.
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

        if (firstEmptyClient != null) {
            if (DEBUG) {
                Log.i(TAG, "computeNextAvailableProcess: firstEmptyClient=" + firstEmptyClient);
            }
            return firstEmptyClient;
        }

        // Reached only when every scanned process is occupied; unlike the standard scheduler,
        // main-process entries are not skipped, so MAIN, seeded at the head, is returned while it
        // has not been resorted and is not the previous process.
        for (SwanClientPuppet client : getProcessMap().values()) {
            if (preSwanAppProcessInfo != null && preSwanAppProcessInfo.index == client.getProcess().index) {
                continue;
            }
            if (client == null) {
                continue;
            }
            // 返回最近最少使用的进程
            if (DEBUG) {
                Log.i(TAG, "computeNextAvailableProcess: lruClient=" + client);
            }
            return client;
        }
        // P0 is reached only when every map entry was skipped, e.g. the map holds nothing but the
        // previous process.
        if (DEBUG) {
            Log.i(TAG, "computeNextAvailableProcess: P0");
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
        int processLimit = SwanAppProcessInfo.PROCESS_ID_END;
        SwanClientPuppet firstPreloadableClient = null;
        for (int j = 0; j <= processLimit; j++) {
            int i = calculateRealIndex(j);
            SwanClientPuppet client = getProcessMap().get(SwanAppProcessInfo.indexOf(i));
            if (client == null) {
                continue;
            }
            // skip invalid or occupied process
            if (!client.getProcess().isSwanAppProcess() || client.hasAppOccupied()) {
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
        // Null also results when every slot is occupied or skipped.
        return firstPreloadableClient;
    }


    /**
     * 强制使用主进程时返回 MAIN, 否则先按 appId 查找已有的进程, 没有时计算下一个可用进程
     */
    @NonNull
    @Override
    public SwanClientPuppet getAvailableProcessInfo(@Nullable String targetAppId, boolean isForceToMain,
                                                    @Nullable SwanAppProcessInfo preSwanAppProcessInfo) {
        if (isForceToMain) {
            return getClientObj(SwanAppProcessInfo.MAIN);
        }

        // An app already bound to a process keeps it, including MAIN.
        SwanClientPuppet client = findSwanAppClientByAppId(targetAppId);
        if (client != null) {
            return client;
        }

        client = computeNextAvailableProcess(preSwanAppProcessInfo);
        return client;
    }

    /**
     * Runs from the base constructor before the swan-process loop, so MAIN heads the map.
     */
    @Override
    public void setUpProcessMapOrder(@NonNull LinkedHashMap<SwanAppProcessInfo, SwanClientPuppet> processMap) {
        // MAIN 进程放在首位
        processMap.put(SwanAppProcessInfo.MAIN, new SwanClientPuppet(SwanAppProcessInfo.MAIN));
    }
}
