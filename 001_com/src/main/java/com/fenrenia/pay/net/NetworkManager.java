package com.fenrenia.pay.net;

import android.content.Context;

import com.fenrenia.pay.entity.PayInfo;

import app.core.Interceptor2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pay SDK's own network manager: one per process, holding the app context, the host's network
 * (when the host hands one in) and the request interceptors the host adds.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private Context context;
    private app.core.NetworkManager innerNetwork;
    private final List<Interceptor2> interceptors = new CopyOnWriteArrayList<>();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void initWithNetwork(Context context, app.core.NetworkManager innerNetwork) {
        init(context);
        this.innerNetwork = innerNetwork;
    }

    public void addInterceptor(Interceptor2 interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    /**
     * Asks the pay server (URLConfig.getTokenUrl()) for the order's pre-pay token. Stand-in: the pay
     * server is a billing service that is not rebuilt here, so no token is given and the order stays
     * unpaid.
     */
    public String requestPrePayToken(PayInfo payInfo) {
        return null;
    }
}
