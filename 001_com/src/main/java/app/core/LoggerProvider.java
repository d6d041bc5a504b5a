package app.core;

import org.slf4j.ILoggerFactory;

/**
 * 日志工厂提供者。
 */
public interface LoggerProvider {
    /**
     * 获取日志工厂。
     *
     * @return 日志工厂。
     */
    ILoggerFactory getLoggerFactory();

    /**
     * 获取日志工厂名称。
     *
     * @return 日志工厂名称。
     */
    String getLoggerName();
}
