/*
 * Caches the device's network state, read from NetworkUtil when the single instance is built and
 * replaced when NetworkUtil reports a change through onNetWorkStateChanged. Listeners are notified
 * only when the name, operator or extra of the new state differs from the cached one. The getters
 * all classify the cached state the same way: null is unknown, the name "unavailable" (any case)
 * is no network, "wifi" is Wi-Fi, and any other name counts as mobile.
 */
package app.core;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.util.LogUtility;
import com.nearme.common.util.Singleton;

import java.util.ArrayList;
import java.util.List;

public class NetStateMonitor implements NetworkUtil.OnNetWorkStateChanged {

    public interface NetStateListener {
        void onStateChanged();
    }

    /**
     * Codes returned by getNetworkTypeCode. TYPE_UNKNOWN is used only for a null state; an
     * unrecognised name maps to TYPE_MOBILE.
     */
    public static final int TYPE_NONE = -1;

    public static final int TYPE_WIFI = 0;

    public static final int TYPE_MOBILE = 1;

    public static final int TYPE_UNKNOWN = 2;

    public static final String TAG = "NetState";

    /**
     * Creates the instance on first getInstance; the Void parameter is ignored.
     */
    public static Singleton<NetStateMonitor, Void> SINGLETON = new Singleton<NetStateMonitor, Void>() {
        @Override
        public NetStateMonitor create(Void param) {
            return new NetStateMonitor();
        }
    };

    public List<NetStateListener> listeners = new ArrayList<NetStateListener>();

    /**
     * Null means the state is not known. It is set in the constructor and replaced in
     * onNetWorkStateChanged.
     */
    public NetworkUtil.NetworkState currentState = null;

    public static NetStateMonitor getInstance() {
        return SINGLETON.getInstance(null);
    }

    /**
     * Builds a log string. Example: a Wi-Fi state with detail d gives "wifi<d>", and a mobile
     * state gives "detail<name|extra|operator>".
     */
    public static String describeState(NetworkUtil.NetworkState state) {
        if (state == null) {
            return "unknown";
        }

        if ("unavailable".equalsIgnoreCase(state.getName())) {
            return "none";
        }

        if ("wifi".equalsIgnoreCase(state.getName())) {
            return state.getName() + "<" + state.getDetail() + ">";
        }
        return state.getDetail() + "<" + state.getName() + "|" + state.getExtra() + "|" + state.getOperator() + ">";
    }

    public NetStateMonitor() {
        super();
        this.currentState = NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext());
        LogUtility.debug(TAG, "CurrentNetState: " + describeState(currentState));
    }

    public NetworkUtil.NetworkState getNetworkState() {
        return this.currentState;
    }

    /**
     * Mobile gives the fixed tag "XG_NET", Wi-Fi gives the state's detail, and no network or
     * unknown gives null.
     */
    public String getNetTag() {
        int type = getNetworkTypeCode();
        if (type == TYPE_MOBILE) {
            return "XG_NET";
        } else if (type == TYPE_WIFI) {
            return currentState.getDetail();
        } else {
            return null;
        }
    }

    /**
     * Empty for unknown or no network, the detail for Wi-Fi, otherwise "extra|operator".
     */
    public String getNetworkDetail() {
        if (currentState == null) {
            return "";
        }

        if (currentState != null && "unavailable".equalsIgnoreCase(currentState.getName())) {
            return "";
        }

        if ("wifi".equalsIgnoreCase(currentState.getName())) {
            return currentState.getDetail();
        }

        return currentState.getExtra() + "|" + currentState.getOperator();
    }

    /**
     * For mobile this returns the state's detail, not a fixed type name.
     */
    public String getNetworkType() {
        if (currentState == null) {
            return "unknown";
        }

        if (currentState != null && "unavailable".equalsIgnoreCase(currentState.getName())) {
            return "unavailable";
        }

        if ("wifi".equalsIgnoreCase(currentState.getName())) {
            return "wifi";
        }

        return currentState.getDetail();
    }

    public int getNetworkTypeCode() {
        if (currentState == null) {
            return TYPE_UNKNOWN;
        }

        if (currentState != null && "unavailable".equalsIgnoreCase(currentState.getName())) {
            return TYPE_NONE;
        }

        if ("wifi".equalsIgnoreCase(currentState.getName())) {
            return TYPE_WIFI;
        }

        return TYPE_MOBILE;
    }

    /**
     * True for any known state that is not "unavailable", whether Wi-Fi or mobile.
     */
    public boolean isConnected() {
        return currentState != null
                && !"unavailable".equalsIgnoreCase(currentState.getName());
    }

    /**
     * Detail is not compared, so a change in detail alone is not reported and the cached state
     * keeps its old detail.
     */
    public final boolean isStateChanged(NetworkUtil.NetworkState before, NetworkUtil.NetworkState after) {
        if (before == null && after == null) {
            return false;
        }
        return before == null || after == null
                || !isSameString(before.getName(), after.getName()) || !isSameString(before.getOperator(), after.getOperator())
                || !isSameString(before.getExtra(), after.getExtra());
    }

    /**
     * Null-safe equality: two nulls are equal, while null against a string is not.
     */
    public final boolean isSameString(String str1, String str2) {
        if (str1 == null && str2 == null) return true;
        if (str1 == null) {
            return false;
        }

        return str1.equals(str2);
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice; removeListener drops one
     * occurrence per call.
     */
    public void addListener(NetStateListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(NetStateListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onNetWorkStateChanged(NetworkUtil.NetworkState networkState) {
        if (isStateChanged(this.currentState, networkState)) {
            LogUtility.debug(TAG, "NetStateChange from: " + describeState(this.currentState) + " to: " + describeState(networkState));

            // The new state is cached before notification, so listeners read it through the
            // getters.
            this.currentState = networkState;
            // Listeners are notified from a snapshot, so a listener may add or remove listeners
            // during notification.
            for (NetStateListener listener : new ArrayList<NetStateListener>(listeners)) {
                listener.onStateChanged();
            }
        }
    }
}
