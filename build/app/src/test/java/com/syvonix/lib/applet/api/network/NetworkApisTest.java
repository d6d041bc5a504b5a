package com.syvonix.lib.applet.api.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syvonix.lib.applet.api.AppletApiCase;

import java.net.InetAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

/** The applet's network APIs, called by name: the local address, a download's own checks, and background fetch data. */
public class NetworkApisTest extends AppletApiCase {

    @Test
    public void localIpIsTheWifiAddressInDottedForm() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        assertEquals("192.168.1.23", call("getLocalIPAddress", new JSONObject()).result.getString("localip"));
    }

    @Test
    public void downloadsGoToTheUserDirectoryFromWebUrlsOnly() throws Exception {
        assertEquals("downloadFile:fail permission denied, open finfile://tmp_a.png", call("downloadFile",
                new JSONObject().put("url", "https://cdn.example.com/a.png").put("filePath", "finfile://tmp_a.png")).result.getString("errMsg"));
        assertEquals("downloadFile:fail Not a web url(ftp://example.com/a)",
                call("downloadFile", new JSONObject().put("url", "ftp://example.com/a")).result.getString("errMsg"));
        assertEquals(APP_ID, call("getNonBusinessDomainHtmlParams", new JSONObject()).result.getString("appName"));
    }

    @Test
    public void backgroundFetchNeedsATokenAndAKnownFetchType() throws Exception {
        assertEquals("setBackgroundFetchToken:fail token is invalid",
                call("setBackgroundFetchToken", new JSONObject()).result.getString("errMsg"));
        assertEquals("getBackgroundFetchToken:fail token not found",
                call("getBackgroundFetchToken", new JSONObject()).result.getString("errMsg"));

        assertEquals("getBackgroundFetchData:fail data not found",
                call("getBackgroundFetchData", new JSONObject().put("fetchType", "pre")).result.getString("errMsg"));
        assertEquals("getBackgroundFetchData:fail invalid fetchType",
                call("getBackgroundFetchData", new JSONObject().put("fetchType", "token")).result.getString("errMsg"));
    }
}
