/*
 * Classifies the active connection into one of five NetworkState constants and notifies registered
 * listeners when connectivity changes. After init registers a broadcast receiver, each
 * connectivity or Wi-Fi state broadcast posts message 0 to a background handler thread. That
 * thread queries the state and forwards it to the main looper, where each listener is called. The
 * enum constants carry mutable detail, extra and operator fields that every query overwrites, so
 * all holders of a constant see the latest values. destory clears the listeners and unregisters
 * the receiver.
 */
package com.nearme.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 基础工具类，包括产生网络的事件通知
 */
public class NetworkUtil {

    public final static String NETCHANGEDACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Each constant is one shared instance whose detail, extra and operator change at runtime,
     * while name is fixed. The synchronized accessors lock the constant itself, the same monitor
     * getNetworkState holds while writing, so a reader never sees one field updated mid-write.
     */
    public enum NetworkState {
        UNAVAILABLE("unavailable"),
        NET_2G("2g"),
        NET_3G("3g"),
        NET_4G("4g"),
        WIFI("wifi"),
        ;

        private String detail;
        private String name;
        private String extra;
        private String operator;

        NetworkState (String name){
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public synchronized String getDetail(){
            return detail;
        }

        public synchronized void setDetail(String detail){
            this.detail = detail;
        }

        public synchronized String getExtra() {
            return extra;
        }

        public synchronized void setExtra(String extra) {
            this.extra = extra;
        }

        public synchronized String getOperator() {
            return operator;
        }

        public synchronized void setOperator(String operator) {
            this.operator = operator;
        }
    }

    public interface OnNetWorkStateChanged {
        void onNetWorkStateChanged(NetworkState networkState);
    }

    /**
     * CopyOnWriteArraySet lets the main thread iterate while listeners are added or removed from
     * other threads. A listener added twice is stored once.
     */
    private static Set<OnNetWorkStateChanged> set = new CopyOnWriteArraySet<OnNetWorkStateChanged>();

    public static void addNetWorkStateChangedListener(OnNetWorkStateChanged listener) {
        set.add(listener);
    }

    public static void removeNetWorkStateChangedListener(OnNetWorkStateChanged listener) {
        set.remove(listener);
    }

    public static boolean checkNetWorkStateChangedListener(OnNetWorkStateChanged listener) {
        return set.contains(listener);
    }

    private static final HandlerThread sHandlerThread = new HandlerThread("thread_networkutil",Process.THREAD_PRIORITY_BACKGROUND);

    static {
        // This block sits before sWorkHandler in text order, so the thread is started before
        // getLooper runs for that handler. getLooper returns null for a thread that has not
        // started.
        sHandlerThread.start();
    }

    //在工作线程获取网络状态，再交给UI线程回调
    private static final Handler sWorkHandler = new Handler(sHandlerThread.getLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The state is queried on the worker thread. sUiHandler is only read when a message
            // arrives, which is after class initialization has finished.
            NetworkState state=getNetworkState(AppUtil.getAppContext());
            // Any state still waiting for delivery is dropped, so listeners receive only the
            // newest one.
            sUiHandler.removeMessages(0);

            Message message=Message.obtain();
            message.what=0;
            message.obj=state;
            sUiHandler.sendMessage(message);
            return true;
        }
    });

    //主要用来回调使用
    private static final Handler sUiHandler=new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof NetworkState) {
                NetworkState state = (NetworkState) msg.obj;
                // Listeners run on the main thread, and null entries are skipped.
                for (OnNetWorkStateChanged listener : set) {
                    if (listener != null) {
                        listener.onNetWorkStateChanged(state);
                    }
                }
            }

            return true;
        }
    });


    public static void init(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NETCHANGEDACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        try {
            // A failure to register is printed and ignored, and then listeners receive no
            // notifications.
            context.registerReceiver(sReceiver.getInstance(null), intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static final Singleton<BroadcastReceiver,Void> sReceiver=new Singleton<BroadcastReceiver, Void>() {
        @Override
        public BroadcastReceiver create(Void aVoid) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Removing the pending request first collapses a burst of broadcasts into a
                    // single state query.
                    sWorkHandler.removeMessages(0);
                    //请求
                    sWorkHandler.sendEmptyMessage(0);
                }
            };
        }
    };


    public static void destory(Context context) {
        // Every registered listener is removed, whichever caller added it.
        set.clear();
        try {
            // Unregistering works only if getInstance returns the receiver that init registered.
            // Any exception, such as an unregistered receiver, is printed and ignored.
            context.unregisterReceiver(sReceiver.getInstance(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static boolean isWifiNetwork(Context context) {
        NetworkState state = getNetworkState(context);
        return state == NetworkState.WIFI;
    }

    /**
     * 判断当前网络是否为计费网络，Wlan下可能为非计费网络
     */
    public static boolean isMeteredNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any failure, including a missing service, makes the network count as unmetered.
            return manager.isActiveNetworkMetered();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiNoMeteredNetwork(Context context) {
        // Each combined check runs getNetworkState, which also rewrites the shared fields of the
        // returned constant.
        return isWifiNetwork(context) && !isMeteredNetwork(context);
    }

    public static boolean isWifiAndMeteredNetwork(Context context) {
        return isWifiNetwork(context) && isMeteredNetwork(context);
    }

    public static boolean is2GNetwork(Context context) {
        NetworkState state = getNetworkState(context);
        return state == NetworkState.NET_2G;
    }

    public static boolean is3GNetwork(Context context) {
        NetworkState state = getNetworkState(context);
        return state == NetworkState.NET_3G;
    }

    public static boolean is4GNetwork(Context context) {
        NetworkState state = getNetworkState(context);
        return state == NetworkState.NET_4G;
    }

    public static boolean isMobileNetWork(Context context) {
        NetworkState state = getNetworkState(context);
        // Only the three cellular constants pass this check.
        return (state != NetworkState.UNAVAILABLE) && (state != NetworkState.WIFI);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkState state = getNetworkState(context);
        return state != NetworkState.UNAVAILABLE;
    }

    public static boolean isWapConnection(String apn) {
        // The match is case-sensitive, so "apn.wap" gives true and "APN.WAP" gives false.
        return (apn != null && apn.contains("wap"));
    }

    public static NetworkState getCurrentNetworkState(Context context) {
        return getNetworkState(context);
    }

    private static String getExtra(NetworkInfo info) {
        // The subtype name is the fallback, and the result can still be null.
        String extra = info.getExtraInfo();
        if (extra == null) {
            extra = info.getSubtypeName();
        }
        return extra;

    }

    private static NetworkState getNetworkState(Context context) {
        NetworkState networkTypeName = null;
        NetworkInfo info = null;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivity.getActiveNetworkInfo();
            // A roaming network counts even when it is neither connected nor connecting.
            if (info != null && (info.isConnectedOrConnecting() || info.isRoaming())) {
                // Types other than Wi-Fi and mobile leave the result null, and it later becomes
                // UNAVAILABLE.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkTypeName = NetworkState.WIFI;
                }

                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                    String typeName = info.getSubtypeName();
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case 11:
                            networkTypeName = NetworkState.NET_2G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkTypeName = NetworkState.NET_3G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkTypeName = NetworkState.NET_4G;
                            break;

                        // 其他子类型按名称识别3G制式，否则视为2G
                        default:
                            // A subtype code not listed above with the name "WCDMA" gives NET_3G,
                            // and any other name gives NET_2G. A null typeName throws here; the
                            // exception is caught below, the result stays null, and it becomes
                            // UNAVAILABLE.
                            if (typeName.equalsIgnoreCase("TD-SCDMA")
                                    || typeName.equalsIgnoreCase("WCDMA")
                                    || typeName.equalsIgnoreCase("CDMA2000")) {
                                networkTypeName = NetworkState.NET_3G;
                            } else {
                                networkTypeName = NetworkState.NET_2G;
                                networkTypeName.setExtra(getExtra(info));
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception leaves networkTypeName as it was at the throw, which is null if it was
            // not yet assigned.
            e.printStackTrace();
        }

        if (networkTypeName == null) {
            networkTypeName = NetworkState.UNAVAILABLE;
        }

        // The operator query sits outside the try, so its exceptions reach the caller.
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = phone.getNetworkOperatorName();

        // When info is null, only the operator changes, so UNAVAILABLE keeps the extra and detail
        // from an earlier query.
        synchronized (networkTypeName) {
            if (networkTypeName == NetworkState.WIFI) {
                // For Wi-Fi, extra is always the literal "wifi" and detail takes the connection's
                // extra info. Other states take extra from getExtra and detail from the subtype
                // name.
                networkTypeName.setExtra("wifi");
                networkTypeName.setDetail(info != null ? getExtra(info) : null);
            } else if (info != null) {
                networkTypeName.setExtra(getExtra(info));
                networkTypeName.setDetail(info.getSubtypeName());
            }

            // A null or empty operator name is stored as "unknown".
            if (operator == null || operator.length() == 0) {
                networkTypeName.setOperator("unknown");
            } else {
                networkTypeName.setOperator(operator);
            }
        }

        return networkTypeName;
    }
}
