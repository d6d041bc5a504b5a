/*
 * Builds and wires a user-trace pipeline. Builder collects settings in a DeviceIdProvider and
 * resolves a cache directory per process; build then creates the manager and calls init. init
 * turns the options into a TraceConfig and creates one ManagerProxy scheduler shared by the
 * LogDispatcher sender, the LogUploader engine and the DataCollector data source.
 * registerCallbacks then attaches lifecycle, network, log-receiver and flusher hooks to that data
 * source. Public methods forward events, records and sampling settings to the engine or sender,
 * and skip quietly when a component is null. release unregisters hooks, and clearState drops every
 * component.
 */
package app.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nearme.log.core.receiver.LogReceiver;
import com.nearme.log.network.NetworkChangeReceiver;
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户行为跟踪管理器
 * 负责管理应用的用户行为数据收集、处理与上报
 */
public final class UserTraceManager {

    /** 应用上下文 */
    public Context appContext;
    
     /** 跟踪处理服务 */
    public LogUploader traceEngine;
    
    /** 上报线程处理器 */
    public ManagerProxy scheduler;
    
    /** 数据发送器 */
    public LogDispatcher sender;
    
    /** 是否启用调试 */
    public static boolean debugEnabled;
    
    /** 源配置 */
    public TraceConfig config;
    
    /** 数据源 */
    public TraceDataSource dataSource;
    
    /** 网络监控器 */
    public NetworkChangeReceiver networkTracker;
    
    /** 生命周期跟踪器 */
    public ActivityLifecycleTracker lifecycleTracker;
    
    /** 数据接收器 */
    public LogReceiver logReceiver;
    
    //---------- 公共接口方法 ----------
    
    /**
     * 支持多实例
     */
    public static Builder builder() {
        // Each call returns a fresh Builder, and each build returns a separate manager. No shared
        // instance exists.
        return new Builder();
    }

    /**
     * 启用/禁用调试日志
     * @param enabled 是否启用
     */
    public static void setDebugEnabled(boolean enabled) {
        // Static, so the flag applies to every manager. In this class it only decides whether
        // release prints exceptions.
        debugEnabled = enabled;
    }
    
    /**
     * 检查是否启用了调试日志
     * @return 是否启用
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
    
    /**
     * 跟踪用户行为事件
     * @param eventName 事件名称
     * @param description 事件描述
     * @param callback 上传回调
     */
    public final void trackEvent(String eventName, String description, LogUploader.TraceCallback callback) {
        // Dropped silently before init or after clearState, when traceEngine is null.
        if (traceEngine != null) {
            traceEngine.trackEvent(eventName, description, callback);
        }
    }
    
    //---------- 初始化方法 ----------
    
    private UserTraceManager() {
    }

    /**
     * 初始化源组件
     * @param context 应用上下文
     * @param options 初始化选项
     */
    public final void init(Context context, DeviceIdProvider options) {
        // 如果选项为null，创建默认选项
        if (options == null) {
            // Builder.build always passes its own options. This default covers direct calls with
            // null.
            options = new DeviceIdProvider();
        }
        
        // 保存应用上下文引用
        if (context != null) {
            // Only the application context is kept. With a null context, appContext stays null and
            // registerCallbacks skips the lifecycle hook.
            appContext = context.getApplicationContext();
            ProcessUtil.init(appContext); // 初始化工具类
        }
        
        // 创建源配置
        TraceConfig.Builder configBuilder = new TraceConfig.Builder();
        configBuilder.workspace = options.getCacheDir();
        configBuilder.appId = options.getAppId();
        // The remaining fields are set on the builder that setAttrs returns, and that builder
        // produces config.
        TraceConfig.Builder attrsBuilder = configBuilder.setAttrs(options.getFlags());
        attrsBuilder.baseUrl = options.getServerUrl();
        attrsBuilder.key = "0123456789012345".getBytes();
        attrsBuilder.iv = "0123456789012345".getBytes();
        config = attrsBuilder.build();
        
        // 初始化调度器
        scheduler = new ManagerProxy(config);
        
        // 初始化发送器
        sender = new LogDispatcher(scheduler);
        // The interval option goes to the sender's level and the limit option to its rate. Both
        // can be changed later through applySampleLevel and applySampleRate.
        sender.setLevel(options.getInterval());
        sender.setRate(options.getLimit());
        
        // 初始化跟踪引擎
        traceEngine = new LogUploader(options);
        traceEngine.setSender(sender);
        traceEngine.setScheduler(scheduler);
        
        // 创建数据源
        dataSource = new DataCollector(scheduler);
        
        // 注册回调
        registerCallbacks();
    }
    
    /**
     * 注册回调监听器
     */
    public final void registerCallbacks() {

        // 注册Activity生命周期回调
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
        // Stored so release can unregister the same callback object.
        lifecycleTracker = tracker;
        Context context = appContext;
        TraceDataSource source = dataSource;
        if (context != null) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(tracker.lifecycleCallback);
            // The tracker's listener list is replaced by a new list holding one
            // ActivityTraceCallback bound to the data source.
            tracker.listeners = new ArrayList<>();
            tracker.listeners.add(new ActivityTraceCallback(source));
        }
        
        // 注册网络监听器
        if (networkTracker == null) {
            networkTracker = new NetworkChangeReceiver(dataSource);
            networkTracker.register(appContext);
        }
        
        // 注册日志接收器
        logReceiver = new LogReceiver(dataSource);
        logReceiver.register(appContext);
        
        // The flusher is not kept in a field, so release does not detach it.
        new TraceFlusher(dataSource).attach(appContext);
    }
    
    //---------- 核心功能方法 ----------
    
    /**
     * 释放资源
     */
    public final void release() {
        // 注销日志接收器
        if (logReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered. That case is caught
            // and printed only in debug mode.
            try {
                appContext.unregisterReceiver(logReceiver);
            } catch (Exception e) {
                if (isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
            logReceiver = null;
        }
        
        // 注销生命周期回调
        if (lifecycleTracker != null) {
            // The tracker reference is cleared even when no context remains to unregister it.
            if (appContext != null) {
                Application app = (Application) appContext.getApplicationContext();
                app.unregisterActivityLifecycleCallbacks(lifecycleTracker.lifecycleCallback);
            }
            lifecycleTracker = null;
        }
        
        // 清空应用上下文
        appContext = null;
    }
    
    /**
     * 清除所有状态
     */
    public final void clearState() {
        // Components are dropped first, then release unregisters hooks, and the scheduler is
        // cleared last.
        traceEngine = null;
        sender = null;
        dataSource = null;
        
        release();
        scheduler = null;
    }
    
    /**
     * true stops the scheduler and false starts it again. Nothing happens before init or after
     * clearState.
     */
    public final void dispatchBackground(boolean flag) {
        if (scheduler != null) {
            if (flag) {
                scheduler.stop();
            } else {
                scheduler.start();
            }
        }
    }
    
    /**
     * Needs config from init, or the field read fails with a NullPointerException. Returns null
     * when the log directory is missing or is a file, and listFiles can also return null on an I/O
     * error.
     */
    public final File[] listCacheFiles() {
        // 获取工作区目录
        File workDir = new File(config.logDir);
        
        // 检查目录有效性
        if (workDir.exists() && !workDir.isFile()) {
            // 返回目录下的所有文件
            return workDir.listFiles();
        }
        
        return null;
    }
    
    public final TraceTarget getSender() {
        // Never returns null. Without a sender, callers get a new LogDispatcher built with a null
        // scheduler.
        return sender != null ? sender : new LogDispatcher(null);
    }
    
    public final void applySampleRate(int rate) {
        // The field is read once into a local, so a concurrent clearState cannot null it between
        // the check and the call.
        LogBase s = sender;
        if (s != null) {
            s.setRate(rate);
        }
    }
    
    public final void applySampleLevel(int level) {
        LogBase s = sender;
        if (s != null) {
            s.setLevel(level);
        }
    }

    /**
     * 注册监听器
     */
    public final void registerListener(LogUploader.UploadCallback listener) {
        if (traceEngine != null) {
            traceEngine.addUploadCallback(listener);
        }
    }
    
    /**
     * 检查用户是否匹配标识
     * @param cfg 用户跟踪配置
     * @param openId 开放ID
     * @param imei 设备IMEI
     * @return 是否匹配
     */
    public final boolean matchesUser(UserTraceConfigDto cfg, String openId, String imei) {
        // Either identifier may match on its own, and an empty identifier never matches. For
        // example, if openId is empty, imei "A1" matches a config whose IMEI is "A1", whatever its
        // openId is. A null cfg gives false.
        return cfg != null && ((!TextUtils.isEmpty(openId) && TextUtils.equals(openId, cfg.getOpenId())) || 
                               (!TextUtils.isEmpty(imei) && TextUtils.equals(imei, cfg.getImei())));
    }
    
    /**
     * 提交一条跟踪记录
     */
    public final void trackRecord(String method, String url, long statusCode, long payloadSize, boolean cache, String useGzip) {
        if (traceEngine != null) {
            // The constructor takes the arguments in a different order from this method: url comes
            // after cache. The record is queued with 0 as the second argument.
            LogUploader.RequestRecord record = new LogUploader.RequestRecord(method, statusCode, payloadSize, cache, url, useGzip);
            traceEngine.enqueue(record, 0);
        }
    }
    
    //---------- 构建方法 ----------
    
    /**
     * 用户行为跟踪管理器构建器
     */
    public static class Builder {
        /** 初始化选项 */
        public DeviceIdProvider options;

        /** 未经进程路径处理的缓存目录 */
        private String baseCacheDir;

        /**
         * 构造函数
         */
        public Builder() {
            // Options start from a DeviceIdProvider with its defaults. Each setter below writes
            // straight into it.
            options = new DeviceIdProvider();
        }
             /**
         * 设置跟踪类型
         * @param flags 跟踪类型标志
         * @return 构建器实例
         */
        public Builder setFlags(int flags) {
            options.setFlags(flags);
            return this;
        }
        /**
         * 构建用户行为跟踪管理器
         * @param context 应用上下文
         * @return 用户行为跟踪管理器实例
         */
        public UserTraceManager build(Context context) {
            // 验证App ID是否存在
            if (TextUtils.isEmpty(options.getAppId()) || context == null || context.getFilesDir() == null) {
                // Returns null rather than throwing when the app id is empty, the context is null
                // or the files directory is unavailable.
                return null;
            }
            
            // 更新缓存目录为进程优化路径
            if (baseCacheDir == null) {
                baseCacheDir = options.getCacheDir() == null ? "" : options.getCacheDir();
            }
            String workspace = baseCacheDir;
            // An empty base falls back to the app's files directory.
            if (workspace == null || workspace.isEmpty()) {
                // 使用默认文件目录
                options.setCacheDir(resolveProcessPath(context, context.getFilesDir().getAbsolutePath()));
            } else {
                // 使用自定义目录
                options.setCacheDir(resolveProcessPath(context, workspace));
            }
            
            // 创建实例并初始化
            UserTraceManager instance = new UserTraceManager();
            // The builder's own options object is passed to init.
            instance.init(context, options);
            
            return instance;
        }
        
        /**
         * 解析进程相关路径，实现多进程隔离目录
         * @param context 应用上下文
         * @param basePath 基础路径
         * @return 优化后的路径
         */
        public final String resolveProcessPath(Context context, String basePath) {
            // 获取当前进程名称
            if (TextUtils.isEmpty(ProcessNameCache.processName)) {
                // 获取当前进程ID
                int pid = android.os.Process.myPid();
                
                // 获取当前进程名称
                String processName = null;
                ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                
                if (processes != null && !processes.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == pid) {
                            processName = process.processName;
                            break;
                        }
                    }
                }
                
                // 缓存进程名称
                ProcessNameCache.processName = processName;
            }
            
            // 使用缓存的进程名称
            String processName = ProcessNameCache.processName;
            
            // 添加进程名称到路径
            if (TextUtils.isEmpty(processName)) {
                // Without a process name, the base path is used unchanged.
                return basePath;
            }
            
            // Example: base "/data/files" in process "com.app:push" gives
            // "/data/files/com.app:push/", with a trailing slash.
            return basePath + "/" + processName + "/";
        }
        
        /**
         * 设置区间值
         * @param interval 区间值
         * @return 构建器实例
         */
        public Builder setInterval(int interval) {
            options.setInterval(interval);
            return this;
        }
        
        /**
         * 设置采样率
         * @param limit 采样率
         * @return 构建器实例
         */
        public Builder setLimit(int limit) {
            options.setLimit(limit);
            return this;
        }
        
        /**
         * 设置应用ID和名称
         * @param appId 应用ID
         * @return 构建器实例
         */
        public Builder setAppId(String appId) {
            // The same value is used as both the app id and the app name.
            options.setAppId(appId);
            options.setAppName(appId);
            return this;
        }
        
        
        /**
         * 设置服务器URL
         * @param serverUrl 服务器URL
         * @return 构建器实例
         */
        public Builder setServerUrl(String serverUrl) {
            options.setServerUrl(serverUrl);
            return this;
        }
        
        /**
         * 设置缓存目录
         * @param cacheDir 缓存目录路径
         * @return 构建器实例
         */
        public Builder setCacheDir(String cacheDir) {
            options.setCacheDir(cacheDir);
            // Also recorded as the base, so build resolves the process path from this value.
            baseCacheDir = cacheDir;
            return this;
        }
        
        /**
         * 设置IMEI信息提供者
         * @param callback IMEI信息提供者
         * @return 构建器实例
         */
        public Builder setCallback(DeviceIdProvider.ImeiProvider callback) {
            options.setCallback(callback);
            return this;
        }
        
        /**
         * 设置ID提供者
         * @param rule ID提供者
         * @return 构建器实例
         */
        public Builder setRule(DeviceIdProvider.IdProvider rule) {
            options.setRule(rule);
            return this;
        }
        
        /**
         * 设置标签
         * @param tag 标签
         * @return 构建器实例
         */
        public Builder setTag(String tag) {
            options.setTag(tag);
            return this;
        }
        
        /**
         * 设置网络客户端
         * @param filter 网络客户端
         * @return 构建器实例
         */
        public Builder setFilter(LogNetworkClient filter) {
            options.setFilter(filter);
            return this;
        }
    }
}
