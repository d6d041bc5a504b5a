package app.core;

import java.util.concurrent.ExecutorService;

/**
 * 一个用于描述线程池配置的接口。
 */
public interface ExecutorConfig {

    /**
     * 获取核心线程数。
     */
    int getCorePoolSize();

    /**
     * 获取最大线程数。
     */
    int getMaxPoolSize();

    /**
     * 生成线程名称。
     *
     * @param basePriority 线程优先级
     * @param index 线程的序号
     * @return 线程名称。
     */
    String getThreadName(int basePriority, int index);

    /**
     * 获取线程池服务。
     *
     * @return 返回创建的服务
     */
    ExecutorService getExecutor();
}
