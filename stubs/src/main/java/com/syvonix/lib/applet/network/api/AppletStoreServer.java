// Stand-in for the applet store server behind the applet SDK's REST API (com.syvonix.lib.applet.network.api.AppletApi).
// The API's endpoint paths are nowhere in the tree, so its calls can't be bound to real requests; this stand-in answers
// every call as a store that holds no applet and no data: HTTP 404 with an empty body, for the request the call names
// (the Retrofit base URL of the store plus the method name). Responses arrive on Retrofit's callback executor.
package com.syvonix.lib.applet.network.api;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class AppletStoreServer {

    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private AppletStoreServer() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Retrofit retrofit, Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return service.getName() + " (store-server stand-in)";
                }
            }
            Request request = new Request.Builder().url(retrofit.baseUrl().resolve(method.getName())).build();
            return new NotFoundCall<>(request, retrofit.callbackExecutor());
        });
    }

    private static final class NotFoundCall<T> implements Call<T> {

        private final Request request;
        private final Executor callbackExecutor;
        private volatile boolean executed;
        private volatile boolean canceled;

        NotFoundCall(Request request, Executor callbackExecutor) {
            this.request = request;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Response<T> execute() throws IOException {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
            if (canceled) {
                throw new IOException("Canceled");
            }
            okhttp3.Response raw = new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(404).message("Not Found").build();
            return Response.error(ResponseBody.create(MediaType.parse("application/json"), ""), raw);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            WORKER.execute(() -> {
                Response<T> response;
                try {
                    response = execute();
                } catch (Exception e) {
                    Runnable failure = () -> callback.onFailure(this, e);
                    deliver(failure);
                    return;
                }
                Response<T> answer = response;
                deliver(() -> callback.onResponse(this, answer));
            });
        }

        private void deliver(Runnable runnable) {
            if (callbackExecutor != null) {
                callbackExecutor.execute(runnable);
            } else {
                runnable.run();
            }
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new NotFoundCall<>(request, callbackExecutor);
        }

        @Override
        public Request request() {
            return request;
        }
    }
}
