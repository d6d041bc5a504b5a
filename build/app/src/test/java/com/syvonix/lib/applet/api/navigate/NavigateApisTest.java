package com.syvonix.lib.applet.api.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.client.FinStoreConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Moving between applets, called by name as the applet's JS calls it: the rules checked before the main process is asked. */
public class NavigateApisTest extends AppletApiCase {

    private String errMsg(String name, JSONObject param) {
        return call(name, param).result.optString("errMsg");
    }

    @Test
    public void navigationNeedsAnotherAppletAndBackNeedsOneItCameFrom() throws Exception {
        assertEquals("navigateToMiniProgram:fail invalid appId", errMsg("navigateToMiniProgram", new JSONObject().put("path", "a")));
        assertEquals("navigateToMiniProgram:fail can not navigate to  myself",
                errMsg("navigateToMiniProgram", new JSONObject().put("appId", APP_ID)));
        assertEquals("goToMiniProgram:fail info is null", errMsg("goToMiniProgram", new JSONObject().put("appId", "fc1")));
        assertEquals("navigateBackMiniProgram:fail not MiniProgram can navigate back",
                errMsg("navigateBackMiniProgram", new JSONObject()));
        assertEquals("fail", call("manageAppletGetVersions", new JSONObject().put("appId", "fc1")).kind);
    }

    @Test
    public void favoritesNeedAUserAndReportsNeedAnEvent() throws Exception {
        assertEquals("favoriteAppletGetList:fail", errMsg("favoriteAppletGetList", new JSONObject().put("pageNo", 1)));
        assertEquals("fail", call("reportEvent", new JSONObject().put("data", new JSONObject())).kind);
        assertEquals("fail", call("reportApmMonitor", new JSONObject().put("eventType", "ErrorType")).kind);
        assertNull(call("reportApmMonitor", new JSONObject().put("eventType", "Other").put("eventName", "e")).kind);
    }

    /** manageAppletGetList asks the store (here a local one) for the user's applets and answers its data. */
    @Test
    public void managedAppletListIsTheStoresAnswerForTheUser() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String[] request = new String[2];
            Thread store = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    request[0] = in.readLine();
                    int length = 0;
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    char[] body = new char[length];
                    for (int read = 0; read < length; ) {
                        read += in.read(body, read, length - read);
                    }
                    request[1] = new String(body);
                    byte[] answer = "{\"list\":[{\"appId\":\"fc1\"}]}".getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(answer);
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            store.start();
            host.getFinAppConfig().setUserId("u1");
            host.getFinAppInfo().setFinStoreConfig(
                    new FinStoreConfig("key", "secret", "http://127.0.0.1:" + server.getLocalPort(), "", "", "", "MD5"));

            Answer list = call("manageAppletGetList", new JSONObject());
            for (int i = 0; i < 400 && list.kind == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("POST /api/v1/mop/runtime/manage/app-list HTTP/1.1", request[0]);
            assertTrue(request[1], request[1].contains(APP_ID) && request[1].contains("\"u1\""));
            assertEquals("fc1", list.result.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("appId"));
        }
    }
}
