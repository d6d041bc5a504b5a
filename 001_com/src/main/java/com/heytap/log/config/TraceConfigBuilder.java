/*
 * Collects level, console flag and maximum log size through chained setters that each return this
 * same builder. build then creates a TraceConfigDto from the stored values.
 */
package com.heytap.log.config;

import com.heytap.log.dto.TraceConfigDto;

/**
 * TraceConfig 构建器
 *
 */
public class TraceConfigBuilder {

    /**
     * 日志级别
     */
    private int level;

    /**
     * 是否打印到控制台
     */
    private int console;

    /**
     * 日志最大大小
     */
    private int maxLogSize;

    /**
     * 构建 TraceConfigDto（只带日志级别和控制台设置）
     *
     * @return TraceConfigDto
     */
    public TraceConfigDto build() {
        // Fields never set go in as the int default 0. maxLogSize is kept only in the builder,
        // where getMaxLogSize can read it.
        TraceConfigDto config = new TraceConfigDto();
        config.setLevel(level);
        config.setConsole(console);
        return config;
    }

    public int getConsole() {
        return console;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLogSize() {
        return maxLogSize;
    }

    /**
     * Returning this lets calls chain, e.g. setLevel(3).setConsole(1).build().
     */
    public TraceConfigBuilder setConsole(int console) {
        this.console = console;
        return this;
    }

    public TraceConfigBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public TraceConfigBuilder setMaxLogSize(int maxLogSize) {
        this.maxLogSize = maxLogSize;
        return this;
    }

}
