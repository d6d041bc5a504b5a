/*
 * Discovers devices that advertise the "_airplay._tcp" mDNS service and hands each usable one to a
 * caller-supplied listener as JSON. startBrowse creates or reuses a Browse and starts it with an
 * inner MDNSListener that keeps its own reference to the listener. Each discovered instance
 * becomes a JSON object holding its TXT attributes plus name, IPv4 address and port. After a
 * TXT-based filter, the object is passed on with result code 7. release closes the browse and
 * drops the listener, and most browse errors trigger release as well.
 */
package com.hpplay.component.browse;

import android.text.TextUtils;

import com.hpplay.component.common.browse.IBrowseResultListener;
import com.hpplay.component.common.utils.CLog;
import com.hpplay.sdk.source.mdns.Browse;
import com.hpplay.sdk.source.mdns.DNSSDListener;
import com.hpplay.sdk.source.mdns.ServiceInstance;
import com.hpplay.sdk.source.mdns.xbill.dns.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AirplayBrowse {
    public static final String TAG = "AirplayBrowse";
    /**
     * The standard bonjour service for finding airplay.
     */
    private static final String Airplay_DNS_TYPE = "_airplay._tcp";

    private Browse mBrowse;
    private IBrowseResultListener mListener;
    private static final String IPADDRESS_PATTERN =
            "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
    private static final String AIRPLAY_PI = "2e388006-13ba-4041-9a67-25dd4a43d536";
    private static final String AIRPLAY_SRCVERS = "220.68";
    private static final String AIRPLAY_FEATURE = "0x527FFFF7,0x1E";

    /**
     * Logs and swallows any close failure, then clears the field in every case so the next
     * startBrowse builds a fresh Browse.
     */
    private void mdnsClose() {
        try {
            if (mBrowse != null) {
                mBrowse.close();
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        mBrowse = null;
    }

    /**
     * Returns null once the browse has been released or before it was ever created.
     */
    public String getErrorMsg() {
        if (mBrowse != null) {
            return mBrowse.getErrorMsg();
        }
        return null;
    }

    public void release() {
        mdnsClose();
        if (mListener != null) {
            mListener = null;
        }
    }

    /**
     * A repeat call reuses the existing Browse but starts it with a new wrapper bound to the
     * latest listener. Failures from construction or start are only logged, so the caller sees no
     * exception.
     */
    public void startBrowse(IBrowseResultListener listener) {
        try {
            this.mListener = listener;
            if (mBrowse == null) {
                CLog.i(TAG, "create new AIRPLAY service");
                mBrowse = new Browse(Airplay_DNS_TYPE);
            } else {
                CLog.i(TAG, "use old AIRPLAY service");
            }
            mBrowse.start(new MDNSListener(mListener));
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    public class MDNSListener implements DNSSDListener {

        /**
         * Captured at construction, so release() clearing the outer field leaves this reference
         * unchanged.
         */
        private IBrowseResultListener mListener;

        private MDNSListener(IBrowseResultListener listener) {
            mListener = listener;
        }

        @Override
        public void receiveMessage(Object o, Message message) {

        }

        @Override
        public void handleException(Object o, Exception e) {
            // An IOException whose message is "no route to host" (any case) is ignored and
            // browsing goes on; every other error closes the browse through release().
            if (e instanceof IOException && "no route to host".equalsIgnoreCase(e.getMessage())) {
                return;
            }
            CLog.w(TAG, e);
            release();
        }

        public boolean isValidIPAddress(String value) {
            Pattern patt = Pattern.compile(IPADDRESS_PATTERN);
            Matcher matcher = patt.matcher(value);
            return matcher.matches();
        }

        @Override
        public void serviceDiscovered(Object o, ServiceInstance serviceInstance) {
            // Instances without TXT attributes are skipped entirely.
            Map map = serviceInstance.getTextAttributes();
            if (map == null) {
                return;
            }
            //airplay字段过滤
            if (mListener != null) {
                try {
                    InetAddress[] inetAddresses = serviceInstance.getAddresses();
                    JSONObject json = new JSONObject(map);
                    json.put("devicename", serviceInstance.getName().getInstance());
                    CLog.i(TAG, " serviceDiscovered " + serviceInstance.toString());
                    // Starts with the first address and switches to the first IPv4 one found. An
                    // empty address array throws here and lands in the outer catch, so nothing is
                    // reported.
                    String deviceip = inetAddresses[0].getHostAddress();
                    for (int i = 0; i < inetAddresses.length; i++) {
                        if (isValidIPAddress(inetAddresses[i].getHostAddress())) {
                            deviceip = inetAddresses[i].getHostAddress();
                            break;
                        }
                    }
                    // The default may still be a non-IPv4 address when none matched, so the
                    // instance is dropped in that case.
                    if (!isValidIPAddress(deviceip)) {
                        return;
                    }
                    json.put("deviceip", deviceip);
                    json.put("raop", serviceInstance.getPort());
                    try {
                        // A device is dropped when its trimmed "pi" equals AIRPLAY_PI ignoring
                        // case and its trimmed "srcvers" is exactly "220.68". A missing key makes
                        // getString throw, but the inner catch only logs, so such a device is
                        // still reported.
                        String pi = json.getString("pi");
                        if (TextUtils.equals(pi.trim().toLowerCase(), AIRPLAY_PI.toLowerCase())) {
                            String srcvers = json.getString("srcvers");
                            if (TextUtils.equals(srcvers.trim(), AIRPLAY_SRCVERS)) {
                                CLog.i(TAG, "filter : " + serviceInstance.getName().getInstance());
                                return;
                            }
                        }
                    } catch (Exception e) {
                        CLog.w(TAG, e);
                    }
                    CLog.i(TAG, "airplay dev : " + serviceInstance.getName().getInstance() + " " + inetAddresses.length);
                    mListener.onBrowseResultCallback(7, json);
                } catch (Exception e) {
                    CLog.w(TAG, e);
                }
            }
        }

        @Override
        public void serviceRemoved(Object o, ServiceInstance serviceInstance) {
            CLog.d(TAG, "Service Removed - " + serviceInstance);
        }
    }

}
