package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The verify page asks for a captcha through the bridge; the server's refusal reaches the page with its code. */
@RunWith(RobolectricTestRunner.class)
public class GetCaptchaExecutorTest {

    @After
    public void tearDown() {
        VerifySystemAppInject.Companion.setMHasInit(false);
        CountryRepository.sServerUrl = null;
    }

    private static ApplicationIsEnabledExecutorTest.Answer call(ApplicationIsEnabledExecutorTest.Page page) throws Exception {
        ApplicationIsEnabledExecutorTest.Answer answer = new ApplicationIsEnabledExecutorTest.Answer();
        new JsApiManager(page).execute("verify_sys:getCaptcha", "{\"processToken\":\"pt-1\",\"type\":\"0\"}", answer);
        for (int i = 0; i < 3000 && answer.done.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(answer.done.await(1, TimeUnit.SECONDS));
        return answer;
    }

    @Test
    public void theServersRefusalIsHandedToThePageWithItsCode() throws Exception {
        ApplicationIsEnabledExecutorTest.Page page = new ApplicationIsEnabledExecutorTest.Page();
        StringBuilder body = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(in);
            body.append(exchange.getRequestURI().getPath()).append(' ').append(in.toString(StandardCharsets.UTF_8));
            byte[] reply = "{\"success\":false,\"error\":{\"code\":1112,\"message\":\"token expired\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/";
            VerifySystemAppInject.init(RuntimeEnvironment.getApplication(), url, url, false);

            ApplicationIsEnabledExecutorTest.Answer answer = call(page);

            assertEquals(0, answer.status);
            assertEquals(1112, answer.data.getInt("code"));
            assertEquals("token expired", answer.data.getString("message"));
            assertTrue(body.toString(), body.toString().startsWith("/api/captcha/getCaptchaHtml "));
            assertTrue(body.toString(), body.toString().contains("pt-1"));

            VerifySystemAppInject.Companion.setMHasInit(false); // an executor made while the SDK is not set up
            assertEquals(JsApiResponse.CODE_FAILED, call(page).status);
        } finally {
            server.stop(0);
        }
    }
}
