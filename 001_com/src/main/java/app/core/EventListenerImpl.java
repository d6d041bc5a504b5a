package app.core;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Remembers, for each call, the address it last connected to.
 */
public class EventListenerImpl extends EventListener {
    public final Map<Call, String> targetIps = Collections.synchronizedMap(new WeakHashMap<Call, String>());

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            targetIps.put(call, inetSocketAddress.getAddress().getHostAddress());
        }
    }

    public String getTargetIp(Call call) {
        return call == null ? null : targetIps.get(call);
    }
}
