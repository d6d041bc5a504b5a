package com.nearme.instant.platform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.NetworkManager;
import app.core.ProtostuffSerializer;

import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.account.AccountService;
import com.nearme.instant.account.AuthInfo;
import com.nearme.instant.net.UrlConfig;
import com.sun.net.httpserver.HttpServer;

import io.protostuff.Tag;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountProviderProxyTest {
    /** The server's app info as it sends it (AppInfoDTO's tags). */
    public static class ServerAppInfo {
        @Tag(1) public String pkgName;
        @Tag(2) public String appId;
        @Tag(3) public String appKey;
    }

    private Application app;
    private HttpServer server;
    private String releaseHost;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        NetworkManager.serializer = CokaService.getInstance(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/jits/auth/pkgInfo", exchange -> {
            ServerAppInfo info = new ServerAppInfo();
            info.pkgName = "com.example.signin";
            info.appId = "3001";
            info.appKey = "key-3001";
            byte[] body = new ProtostuffSerializer().serialize(info);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        releaseHost = UrlConfig.HOST_RELEASE;
        UrlConfig.HOST_RELEASE = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        UrlConfig.HOST_RELEASE = releaseHost;
        server.stop(0);
    }

    @Test
    public void authorizeWithNobodySignedInAnswersNotAuthorized() {
        // registered under its name as AppProviderManager does
        ProviderManager.getDefault().addProvider("AccountProvider", new AccountProviderProxy());
        AccountService provider = ProviderManager.getDefault().getProvider("AccountProvider");
        List<String> errors = new ArrayList<>();
        assertTrue(provider.startAuthorize(app, "com.example.signin", "token", "scope.baseProfile", "s1", "", "none", "page",
                new AccountService.AuthorizeCallback() {
                    @Override public void onStart() { }
                    @Override public void onUserCancel() { errors.add("cancel"); }
                    @Override public void onCode(AuthInfo authInfo) { errors.add("code"); }
                    @Override public void onToken(AuthInfo authInfo) { errors.add("token"); }
                    @Override public void onError(int errorCode, String errorMessage) { errors.add(errorCode + " " + errorMessage); }
                }));
        assertEquals(List.of("1001 not authorized"), errors);
    }
}
