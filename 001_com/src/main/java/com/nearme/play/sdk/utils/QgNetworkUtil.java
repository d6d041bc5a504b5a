/*
 * Classifies the active network into an enum value and tells registered listeners when
 * connectivity changes. init registers one broadcast receiver. Each broadcast collapses into a
 * single pending message on a background HandlerThread, which classifies the network there and
 * forwards the result to the main looper, where every listener in the set is called. The query
 * methods classify synchronously on the caller's thread each time. Every classification also
 * writes operator, detail and extra onto the shared enum constant it returns.
 */
package com.nearme.play.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.nearme.common.util.Singleton;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class QgNetworkUtil {
    public static final String NETCHANGEDACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * The constants are process-wide, so these fields are shared by all callers and overwritten by
     * each later classification that returns the same constant; a held reference sees the values
     * from the latest call.
     */
    public enum NetworkState {
        UNAVAILABLE("unavailable"),
        NET_2G("2g"),
        NET_3G("3g"),
        NET_4G("4g"),
        WIFI("wifi");

        /**
         * 连接类型
         **/
        private String name;

        /**
         * 运营商
         **/
        private String operator;

        /**
         * 网络详情类型
         **/
        private String detail;

        /**
         * 额外信息
         **/
        private String extra;

        private NetworkState(String name) {
            this.name = name;
        }

        public String getDetail() {
            return detail;
        }

        public String getExtra() {
            return extra;
        }

        public String getName() {
            return name;
        }

        public String getOperator() {
            return operator;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }

    public interface OnNetWorkStateChanged {
        void onNetWorkStateChanged(NetworkState state);
    }

    /**
     * Started in the static block below when the class is loaded; all classification for
     * broadcasts runs on it at background priority.
     */
    private static final HandlerThread sHandlerThread = new HandlerThread("thread_networkutil", Process.THREAD_PRIORITY_BACKGROUND);
    private static boolean isInitialized = false;
    private static final Handler sUiHandler;
    private static final Handler sWorkHandler;
    private static final Singleton<BroadcastReceiver, Void> sReceiver;
    static {
        sHandlerThread.start();
        // The message content is ignored: any message means classify now, using the application
        // context.
        sWorkHandler = new Handler(sHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                NetworkState state = getNetworkState(com.nearme.common.util.AppUtil.getAppContext());
                // A state still waiting for the main thread is dropped, so listeners get only the
                // newest one.
                sUiHandler.removeMessages(0);

                Message message = Message.obtain();
                message.what = 0;
                message.obj = state;
                sUiHandler.sendMessage(message);
                return true;
            }
        });

        sUiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Object object = msg.obj;
                // Only NetworkState payloads reach listeners. The set is copy-on-write, so
                // listeners added or removed inside a callback do not change this loop.
                if (object instanceof NetworkState) {
                    for (OnNetWorkStateChanged onNetWorkStateChanged : set) {
                        if (onNetWorkStateChanged != null) {
                            onNetWorkStateChanged.onNetWorkStateChanged((NetworkState) object);
                        }
                    }
                }
                return true;
            }
        });

        // init and destory both fetch the receiver through sReceiver.getInstance(null) to register
        // and unregister it.
        sReceiver = new Singleton<BroadcastReceiver, Void>() {
            @Override
            public BroadcastReceiver create(Void aVoid) {
                return new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Remove-then-send collapses a burst of broadcasts into one pending
                        // classification.
                        sWorkHandler.removeMessages(0);
                        sWorkHandler.sendEmptyMessage(0);
                    }
                };
            }
        };
    }

    /**
     * Doubles as the registered flag: non-null once init has run, and reset by destory so init can
     * register again.
     */
    private volatile IntentFilter filter;
    /**
     * Listeners are kept by equals, so adding the same one twice keeps one entry.
     */
    private static final Set<OnNetWorkStateChanged> set = new CopyOnWriteArraySet<OnNetWorkStateChanged>();

    private static volatile QgNetworkUtil instance;

    /**
     * Lazy singleton with double-checked locking on the class; the volatile field makes the built
     * instance visible to other threads.
     */
    public static QgNetworkUtil getInstance() {
        if (instance == null) {
            synchronized(QgNetworkUtil.class) {
                if (instance == null) {
                    instance = new QgNetworkUtil();
                }
            }
        }
        return instance;
    }

    private static NetworkState getNetworkState(Context context) {
        NetworkState state = null;
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network counts as up when it is connected, connecting, or roaming.
            if (networkInfo != null
                    && (networkInfo.isConnectedOrConnecting() || networkInfo
                            .isRoaming())) {
                // Types other than Wi-Fi and mobile leave the state null, which ends as
                // UNAVAILABLE below.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    state = NetworkState.WIFI;
                }

                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subName = networkInfo.getSubtypeName();
                    // Known subtypes map directly, e.g. LTE gives NET_4G and HSPA gives NET_3G. An
                    // unlisted subtype falls to the name check, where a name of "WCDMA" gives
                    // NET_3G and anything else gives NET_2G.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            state = NetworkState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            state = NetworkState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            state = NetworkState.NET_4G;
                            break;
                        default:
                            // For example, a 2G network (GSM, GPRS, EDGE) - "2G"
                            // a 3G network (UMTS, HSDPA, HSPAP) - "3G"
                            // a 4G network (LTE) - "4G"
                            if (subName.equalsIgnoreCase("TD-SCDMA")
                                    || subName.equalsIgnoreCase("WCDMA")
                                    || subName.equalsIgnoreCase("CDMA2000")) {
                                state = NetworkState.NET_3G;
                            } else {
                                state = NetworkState.NET_2G;
                            }
                    }
                    state.setExtra(getExtra(networkInfo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No active network, a disconnected one, an unhandled type, or an exception above all end
        // here as UNAVAILABLE.
        if (state == null) {
            state = NetworkState.UNAVAILABLE;
        }
        // Wi-Fi gets the fixed extra "wifi" and the network's extra info as detail. Any other
        // state with network info, including UNAVAILABLE for a disconnected network, gets that
        // extra info as extra and the subtype name as detail.
        if (state == NetworkState.WIFI) {
            state.setExtra("wifi");
            state.setDetail(networkInfo != null ? getExtra(networkInfo) : null);
        } else if (networkInfo != null) {
            state.setExtra(getExtra(networkInfo));
            state.setDetail(networkInfo.getSubtypeName());
        }

        // The operator is looked up outside the try block on every path; a null or empty name
        // becomes "unknown".
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperatorName();
        if (operator == null || operator.length() == 0) {
            operator = "unknown";
        }

        state.setOperator(operator);
        return state;
    }

    /**
     * Falls back to the subtype name when the network has no extra info.
     */
    private static String getExtra(NetworkInfo networkInfo) {
        String extraInfo = networkInfo.getExtraInfo();
        if (extraInfo == null) {
            extraInfo = networkInfo.getSubtypeName();
        }
        return extraInfo;
    }

    private QgNetworkUtil() {
    }

    public void addNetWorkStateChangedListener(OnNetWorkStateChanged netWorkStateChanged) {
        set.add(netWorkStateChanged);
    }

    public boolean checkNetWorkStateChangedListener(OnNetWorkStateChanged netWorkStateChanged) {
        return set.contains(netWorkStateChanged);
    }

    /**
     * Clears all listeners, then unregisters the receiver; the catch covers a receiver that was
     * never registered, for which unregisterReceiver throws.
     */
    public void destory(Context context) {
        set.clear();
        try {
            context.unregisterReceiver(sReceiver.getInstance(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        filter = null;
    }

    public NetworkState getCurrentNetworkState(Context context) {
        return getNetworkState(context);
    }

    /**
     * Registers the receiver at most once until destory; on API 33 (TIRAMISU) and later, the
     * overload that takes a flags value is used.
     */
    public void init(Context context) {
        if (filter == null) {
            synchronized (QgNetworkUtil.class) {
                if (filter == null) {
                    filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            context.registerReceiver(sReceiver.getInstance(null), filter, 0x4);
                        } else {
                            context.registerReceiver(sReceiver.getInstance(null), filter);
                        }
                    } catch (Throwable e) {
                        // A failed registration is only printed, and filter stays set, so later
                        // init calls do not try again until destory.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each of these checks runs a full classification and rewrites the fields on the returned
     * constant.
     */
    public boolean is2GNetwork(Context context) {
        return getNetworkState(context) == NetworkState.NET_2G;
    }

    public boolean is3GNetwork(Context context) {
        return getNetworkState(context) == NetworkState.NET_3G;
    }

    public boolean is4GNetwork(Context context) {
        return getNetworkState(context) == NetworkState.NET_4G;
    }

    /**
     * Asks the system directly rather than classifying; any error gives false.
     */
    public boolean isMeteredNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.isActiveNetworkMetered();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True for NET_2G, NET_3G or NET_4G.
     */
    public boolean isMobileNetWork(Context context) {
        NetworkState state = getNetworkState(context);
        return state != NetworkState.UNAVAILABLE && state != NetworkState.WIFI;
    }

    public boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != NetworkState.UNAVAILABLE;
    }

    /**
     * Case-sensitive substring test: "cmwap" gives true, while "CMWAP" and null give false.
     */
    public boolean isWapConnection(String paramString) {
        if ((paramString == null) || (!paramString.contains("wap"))) {
            return false;
        }
        return true;
    }

    /**
     * Combines Wi-Fi by classification with the system's metered flag; a metering error counts as
     * not metered, so isWifiNoMeteredNetwork is true in that case.
     */
    public boolean isWifiAndMeteredNetwork(Context context) {
        return isWifiNetwork(context) && isMeteredNetwork(context);
    }

    public boolean isWifiNetwork(Context context) {
        return getNetworkState(context) == NetworkState.WIFI;
    }

    public boolean isWifiNoMeteredNetwork(Context context) {
        return isWifiNetwork(context) && !isMeteredNetwork(context);
    }

    public void removeNetWorkStateChangedListener(OnNetWorkStateChanged netWorkStateChanged) {
        set.remove(netWorkStateChanged);
    }
}
