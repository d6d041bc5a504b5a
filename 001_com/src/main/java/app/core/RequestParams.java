package app.core;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.Request;

/**
 * Decides what a failed request does next: returning lets the engine send it again (the handler
 * may change the request first), throwing gives up with that error.
 */
public interface RequestParams {

    void retry(Request request, BaseDALException exception) throws BaseDALException;
}
