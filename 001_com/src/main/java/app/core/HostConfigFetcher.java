/*
 * Fetches the dynamic host configuration with a synchronous Retrofit call built for the given base
 * URL. It unwraps the response envelope and returns the data part. Every failure becomes a null
 * return: an IO error, a non-successful status or a missing body.
 */
package app.core;

import com.platform.account.net.netrequest.bean.DynamicHostRequest;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.service.CloudInnerService;
import com.platform.account.net.netrequest.uc.CoreResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

// Fetches the dynamic host config via a blocking Retrofit call.
public class HostConfigFetcher {
    public static final String TAG = "CloudRepository";

    private HostConfigFetcher() {
    }

    public static DynamicHostResponse fetchDynamicHostConfig(String baseUrl) {
        DynamicHostRequest request = new DynamicHostRequest();
        Call<CoreResponse<DynamicHostResponse>> call = RetrofitFactory.create(baseUrl, CloudInnerService.class).getDynamicHostConfig(request);
        Response<CoreResponse<DynamicHostResponse>> response;
        try {
            // execute blocks the calling thread until the request finishes or fails.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        if (response == null) {
            CloudLogger.info(TAG, "getDynamicHostConfig, response is null");
            return null;
        }
        CloudLogger.info(TAG, "getDynamicHostConfig, response = " + response);
        // A non-successful HTTP status returns null silently. Only the response line logged above
        // records it.
        if (response.isSuccessful()) {
            CoreResponse<DynamicHostResponse> body = response.body();
            if (body == null) {
                CloudLogger.info(TAG, "getDynamicHostConfig, responseBody is null");
                return null;
            }
            CloudLogger.info(TAG, "getDynamicHostConfig, responseBody = " + response.raw());
            // The envelope's data can itself be null, so callers must handle null even when the
            // request succeeds.
            return body.getData();
        }
        return null;
    }
}
