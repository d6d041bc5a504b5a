package app.core;

import org.objenesis.instantiator.ObjectInstantiator;

/**
 * 模块内服务提供者接口。
 */
public interface ServiceProvider {

    <T> T findService(Class<T> type);

    <T> ObjectInstantiator<T> findWrapper(Class<T> type);
}
