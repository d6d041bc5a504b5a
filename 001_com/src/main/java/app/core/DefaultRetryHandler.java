package app.core;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.Request;

import java.io.IOException;

/**
 * Retry handler a request gets when its caller set none: a request that failed on an I/O error is sent
 * once more; any other failure, or a second one, is passed on.
 */
public class DefaultRetryHandler implements RequestParams {
    private static final int MAX_RETRY_COUNT = 1;

    private int retryCount = 0;

    @Override
    public void retry(Request request, BaseDALException exception) throws BaseDALException {
        if (retryCount >= MAX_RETRY_COUNT || !(exception.getCause() instanceof IOException)) {
            throw exception;
        }
        retryCount++;
    }
}
