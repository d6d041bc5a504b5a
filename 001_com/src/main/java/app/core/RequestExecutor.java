package app.core;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;

/**
 * Runs one request to its parsed result.
 */
public interface RequestExecutor<T> {

    T execute(BaseRequest<T> request) throws BaseDALException;
}
