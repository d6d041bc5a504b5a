/*
 * Keeps one SwanClientPuppet per mini-program process in a LinkedHashMap whose iteration order
 * serves as the least-recently-used order that subclass schedulers read. The constructor first
 * lets the subclass seed leading entries through setUpProcessMapOrder. It then adds each non-null
 * process info from SwanAppProcessInfo.indices() that isSwanAppProcess. lruResortClient moves an
 * entry to the tail, so the head is the least recently resorted process.
 */
package com.baidu.swan.apps.process.messaging.service.schedule;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.messaging.service.SwanClientPuppet;
import com.baidu.swan.apps.process.messaging.service.SwanPuppetManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用于维护小程序进程信息的调度器基类
 */
@SuppressWarnings("unused")
public abstract class BaseSwanProcessScheduler implements ISwanProcessSchedule {

    protected static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    protected static final String TAG = "SwanPuppetManager";

    /* 保存小程序进程信息和进程通信代理 */
    @NonNull
    protected final LinkedHashMap<SwanAppProcessInfo, SwanClientPuppet> mProcessMap = new LinkedHashMap<>();
    private final SwanProcSchedulerMode mScheduleMode;

    /**
     * The hook runs before the loop so its entries sit at the head; if the loop later puts an
     * equal key, LinkedHashMap keeps that key's first position and only replaces the puppet.
     */
    public BaseSwanProcessScheduler(SwanProcSchedulerMode mode) {
        // 初始化小程序进程信息,设置map顺序
        setUpProcessMapOrder(mProcessMap);
        // 从基础表初始化小程序进程的 key-value map
        for (SwanAppProcessInfo swanAppProcessInfo : SwanAppProcessInfo.indices()) {
            if (swanAppProcessInfo == null) {
                continue;
            }
            if (swanAppProcessInfo.isSwanAppProcess()) {
                mProcessMap.put(swanAppProcessInfo, new SwanClientPuppet(swanAppProcessInfo));
            }
        }
        mScheduleMode = mode;
        if (DEBUG) {
            Log.i(TAG, "initializeProcessMap, mode=" + mode + " , map= " + mProcessMap);
        }
    }

    @Nullable
    public SwanClientPuppet findSwanAppClientByAppId(@Nullable String appId) {
        // When several puppets report the same appId, the last in map order wins; since
        // lruResortClient appends to the tail, that is the most recently resorted of them.
        List<SwanClientPuppet> clients = findSwanAppClientsByAppId(appId);
        if (clients.isEmpty()) {
            return null;
        }
        return clients.get(clients.size() - 1);
    }

    @NonNull
    public List<SwanClientPuppet> findSwanAppClientsByAppId(@Nullable String appId) {
        List<SwanClientPuppet> clients = new ArrayList<>();
        // A null or empty appId matches nothing and yields a new empty list, never null.
        if (TextUtils.isEmpty(appId)) {
            return clients;
        }
        for (SwanClientPuppet client : mProcessMap.values()) {
            if (TextUtils.equals(client.getAppId(), appId)) {
                clients.add(client);
            }
        }
        return clients;
    }

    public SwanClientPuppet getClientObj(@NonNull SwanAppProcessInfo swanAppProcess) {
        // 根据索引获取进程通信对象
        return mProcessMap.get(swanAppProcess);
    }

    /**
     * 将该进程移到 mProcessMap 的末尾,使 mProcessMap 的顺序满足最近最少使用原则,
     * 即 mProcessMap 中的第一个进程为最近最少使用的进程
     *
     * @param swanAppProcess lru client process
     */
    public void lruResortClient(SwanAppProcessInfo swanAppProcess) {
        // Remove-then-put appends the entry at the tail; an unknown key stays absent instead of
        // being inserted with a null puppet.
        SwanClientPuppet client = mProcessMap.remove(swanAppProcess);
        if (client != null) {
            mProcessMap.put(swanAppProcess, client);
        }
    }


    /**
     * 根据自定义条件，匹配过滤器，返回Process信息对象
     *
     * @param param  输入参数
     * @param filter 过滤器
     * @return 第一个匹配的进程通信对象,没有时返回 null
     */
    public <FILTER> SwanClientPuppet getClientObj(FILTER param, SwanPuppetManager.ClientFilter<FILTER> filter) {
        // Iteration follows LRU order, so the first accepted client is the least recently resorted
        // match.
        for (SwanClientPuppet client : mProcessMap.values()) {
            if (filter.accept(param, client)) {
                return client;
            }
        }
        return null;
    }

    /**
     * 获取当前小程序进程信息表
     */
    @NonNull
    public LinkedHashMap<SwanAppProcessInfo, SwanClientPuppet> getProcessMap() {
        // The live map is returned, so callers that modify it change the order every scheduler
        // method sees.
        return mProcessMap;
    }

    public SwanProcSchedulerMode getSchedulerMode() {
        return mScheduleMode;
    }

    /**
     * No-op by default; it is invoked from the base constructor, so an override runs before the
     * subclass's own field initializers.
     */
    public void setUpProcessMapOrder(@NonNull LinkedHashMap<SwanAppProcessInfo, SwanClientPuppet> processMap) {
    }
}
