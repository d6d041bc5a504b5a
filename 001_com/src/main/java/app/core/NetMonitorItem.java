package app.core;

import com.nearme.network.monitor.NetError;

/**
 * One attempt of a monitored request: which try it was, what answered, and how it ended
 * (result 1 success, -1 failure).
 */
public class NetMonitorItem {
    public String url;
    public int callTime;
    public int code;
    public String protocol;
    public int result;
    public NetError netError;

    @Override
    public String toString() {
        return callTime + "|" + url + "|" + code + "|" + protocol + "|" + result + "|"
                + (netError == null ? "" : netError.type + ":" + netError.message);
    }
}
