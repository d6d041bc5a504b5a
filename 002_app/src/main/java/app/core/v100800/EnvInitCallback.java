package app.core.v100800;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.service.stats.NearmeStats;
import org.brivirel.statistics.IEventCallback;
import org.brivirel.statistics.IInitCallback;

/**
 * Answers a nearme.stats request (initEnv, recordEvent) once the "statistics" provider is done
 * with it: success, or the provider's code and message.
 */
public final class EnvInitCallback implements IInitCallback, IEventCallback {
    private final Request request;

    public EnvInitCallback(NearmeStats feature, Request request) {
        this.request = request;
    }

    @Override
    public void onSuccess() {
        request.getCallback().callback(Response.SUCCESS);
    }

    @Override
    public void onSuccess(String eventId) {
        onSuccess();
    }

    @Override
    public void onFail(int code, String msg) {
        CallbackResponses.sendError(code, msg, request.getCallback());
    }
}
