package app.core;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The "banNetwork" provider. Nothing in the program turns a ban on, so the network stays open and
 * BanNetworkInterceptor always lets requests through.
 */
public class BanNetworkProvider implements OnlineGuard {

    @Override
    public Response intercept(Request httpRequest) {
        // Only asked while banned, which never happens; no answer to give.
        return null;
    }

    @Override
    public boolean isBanNetwork() {
        return false;
    }
}
