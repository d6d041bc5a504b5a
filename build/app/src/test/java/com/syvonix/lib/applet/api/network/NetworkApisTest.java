package com.syvonix.lib.applet.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.syvonix.lib.applet.api.AppletApiCase;

import java.net.InetAddress;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/** The applet's network APIs, called by name: the local address, a download's own checks, background fetch data, and the applet's domain lists for requests, uploads and sockets. */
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

    /** The store info a loaded applet carries: requests only to 127.0.0.1:1, never to bad.example.com. */
    private void loadDomains() {
        host.getFinAppInfo().setInfo(Collections.singletonMap("finStoreApp", "{\"customData\":{\"appRuntimeDomain\":{"
                + "\"service\":{\"request\":[\"http://127.0.0.1:1\",\"https://bad.example.com\"]},"
                + "\"blacklist\":{\"domains\":[\"https://bad.example.com\"]}}}}"));
    }

    @Test
    public void requestsOutsideTheAppletsDomainsAreRefused() throws Exception {
        loadDomains();
        assertEquals("request:fail url not in domain list",
                call("request", new JSONObject().put("url", "https://other.example.com/a")).result.getString("errMsg"));
        assertEquals("request:fail url in blacklist",
                call("request", new JSONObject().put("url", "https://bad.example.com/a")).result.getString("errMsg"));
    }

    @Test
    public void uploadsAndSocketsOutsideTheAppletsDomainsAreRefused() throws Exception {
        loadDomains();
        assertEquals("uploadFile:fail url not in domain list", call("uploadFile", new JSONObject().put("url", "https://other.example.com/u")
                .put("filePath", "file:" + Environment.getExternalStorageDirectory() + "/a.png").put("name", "file")).result.getString("errMsg"));
        assertEquals("createSocketTask:fail invalid url \"https://other.example.com/s\"",
                call("createSocketTask", new JSONObject().put("url", "https://other.example.com/s")).result.getString("errMsg"));
        assertEquals("createSocketTask:fail url not in domain list",
                call("createSocketTask", new JSONObject().put("url", "wss://other.example.com/s")).result.getString("errMsg"));
    }

    @Test
    public void uploadsReadNoFileOfTheHostOutsideTheApplet() throws Exception {
        loadDomains();
        String secret = "file:" + app.getFilesDir() + "/secret.txt";
        assertEquals("uploadFile:fail Path is outside of the applet directory: " + secret, call("uploadFile",
                new JSONObject().put("url", "http://127.0.0.1:1/u").put("filePath", secret).put("name", "file")).result.getString("errMsg"));
    }

    @Test
    public void aRequestToAListedDomainIsSent() throws Exception {
        loadDomains();
        Answer answer = call("request", new JSONObject().put("url", "http://127.0.0.1:1/a"));
        for (int i = 0; i < 3000 && answer.kind == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(answer.result.getString("errMsg"), answer.result.getString("errMsg").contains("127.0.0.1"));
    }
}
