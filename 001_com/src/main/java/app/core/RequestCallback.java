package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;

/**
 * Result of a request to the "quick_app_service" provider: the data with its type code, or the
 * failing response.
 */
public interface RequestCallback<T> {
    void onSuccess(int type, T data);

    void onFailure(int type, Response response);
}
