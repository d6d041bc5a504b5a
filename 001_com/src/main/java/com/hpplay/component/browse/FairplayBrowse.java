/*
 * Discovers devices that advertise the "_raop._tcp" mDNS service and hands each usable one to a
 * caller-supplied listener as JSON with result code 8. startBrowse creates or reuses a Browse and
 * starts it with an inner MDNSListener that keeps its own reference to the listener. That listener
 * cleans the instance name, picks an IPv4 address and filters by port before reporting. release
 * closes the browse and drops the listener, and most browse errors trigger it too.
 */
package com.hpplay.component.browse;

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

public class FairplayBrowse {
    public static final String TAG = "FairplayBrowse";
    /**
     * The standard bonjour service for finding airplay.
     */
    private static final String Airplay_DNS_TYPE = "_raop._tcp";

    private Browse mBrowse;
    private IBrowseResultListener mListener;
    private String skyworthFeature = "101101001111111111111111111";
    private long FEATURE_HOMEKIT = 0x400000000000L;
    private static final String IPADDRESS_PATTERN =
            "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    /**
     * Logs and swallows any close failure, then always clears the field so a later startBrowse
     * creates a new Browse.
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
     * Reuses an existing Browse but starts it with a fresh wrapper tied to the given listener.
     * Errors are only logged.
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
         * Set once in the constructor, so clearing the outer field in release() does not affect
         * it.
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
            // Only an IOException reading "no route to host" (any case) is tolerated; any other
            // error releases the browse.
            if (e instanceof IOException && "no route to host".equalsIgnoreCase(e.getMessage())) {
                return;
            }
            CLog.w(TAG, e);
            release();
        }

        /**
         * Takes a long and returns its binary digits, for example 5 becomes "101".
         */
        public String hexToBinary(long l) {
            return Long.toBinaryString(l);
        }

        public boolean isValidIPAddress(String value) {
            // Each octet must be 0–255 in dotted-quad IPv4 form; IPv6 text never matches.
            Pattern patt = Pattern.compile(IPADDRESS_PATTERN);
            Matcher matcher = patt.matcher(value);
            return matcher.matches();
        }

        @Override
        public void serviceDiscovered(Object netService, ServiceInstance serviceInstance) {
            Map map = serviceInstance.getTextAttributes();
            if (map == null) {
                return;
            }
            //airplay字段过滤
            if (mListener != null) {
                try {
                    String deviceName = serviceInstance.getName().getInstance();
                    // Keeps only the text after the first "@": "AB12@Living Room" becomes "Living
                    // Room", and "a@b@c" becomes "b". A name ending in "@" splits to one element,
                    // so index 1 throws and the outer catch drops the device.
                    if(deviceName.contains("@")){
                        deviceName = deviceName.split("@")[1];
                    }
                    InetAddress[] inetAddresses = serviceInstance.getAddresses();
                    JSONObject json = new JSONObject(map);
                    CLog.i(TAG, "==============="+deviceName+"  "+json.toString());
                    // Written after the TXT map is copied, so it replaces any TXT key of the same
                    // name.
                    json.put("devicename", deviceName);
                    // Falls back to the first address unless an IPv4 one appears; an empty array
                    // throws and nothing is reported.
                    String deviceip = inetAddresses[0].getHostAddress();
                    for (int i = 0; i < inetAddresses.length; i++) {
                        if (isValidIPAddress(inetAddresses[i].getHostAddress())) {
                            deviceip = inetAddresses[i].getHostAddress();
                            break;
                        }
                    }
                    if (!isValidIPAddress(deviceip)) {
                        return;
                    }
                    int port = serviceInstance.getPort();
                    // Port 7000 and every port from 52244 to 52266 inclusive are dropped, for
                    // example 52250 is filtered while 52267 is reported.
                    if(port==7000||(port>=52244&&port<=52266)){
                        CLog.i(TAG, "=========filter device======" + deviceName);
                        return;
                    }
                    json.put("deviceip", deviceip);
                    // The instance port is stored under the "raop" key.
                    json.put("raop", port);
                    CLog.i(TAG, "===============" + deviceName+" feature "+" port:  "+port );
                    mListener.onBrowseResultCallback(8, json);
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
