package app.core;

/**
 * 模块内服务提供者接口。
 */
public interface ServiceProvider {

    <T> T findService(Class<T> type);

    <T> Adapter<T> findWrapper(Class<T> type);
}
