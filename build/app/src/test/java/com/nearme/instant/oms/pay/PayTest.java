package com.nearme.instant.oms.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.CpOrderInfo;
import app.core.LocalStatistics;
import app.core.NetworkManager;
import app.core.PaymentProvider;
import app.core.ProcessLauncherRouter;
import app.core.ProtostuffSerializer;
import app.core.StatisticsProviderImpl;
import com.heytap.cdo.jits.domain.dto.pay.PreOrderRequestDto;
import com.heytap.cdo.jits.domain.dto.pay.PreOrderResultDto;
import com.heytap.msp.sdk.SdkAgent;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.nearme.CokaService;
import com.nearme.instant.net.UrlConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.MetaDataSet;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private ProviderManager previous;
    private Activity activity;
    private BridgeCall page;
    private FeatureExtension pay;

    @Before
    public void setUp() throws Exception {
        previous = BridgeCall.Providers.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.shop");
        pay = (FeatureExtension) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData(Pay.featureName).getModule())
                .getDeclaredConstructor().newInstance();
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    private static String order(int price) throws Exception {
        JSONObject orderInfo = new JSONObject()
                .put("cpOrderId", "order-1").put("productName", "coins").put("productDesc", "100 coins")
                .put("callBackUrl", "https://shop.example/notify").put("price", price)
                .put("timestamp", 1700000000000L).put("sign", "s");
        return new JSONObject().put("orderInfo", orderInfo.toString()).toString();
    }

    @Test
    public void payGoesThroughThePayProviderAndFailsWithoutASignedInAccount() throws Exception {
        // As AppProviderManager registers it: by class name, app.core.PayProviderImpl.
        LocalStatistics.register(PaymentProvider.PROVIDER_NAME, ProviderManager.getDefault());
        List<String> events = new CopyOnWriteArrayList<>();
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl() {
            @Override
            public void statisEvent(String pkg, String category, String name, long value, Map<String, String> params) {
                events.add(pkg + " " + category + "/" + name);
            }
        });
        try {
            assertNull(pay.invoke(page.request(Pay.featureName, Pay.payAction, order(600))));

            assertTrue(page.awaitAnswers(1));
            assertEquals(6002, page.answers.get(0).getCode());
            assertEquals("get token failed", page.answers.get(0).getContent());
            // the pay's start and its failure are reported for the paying app
            assertTrue(events.contains("com.example.shop 2016/601"));
            assertTrue(events.contains("com.example.shop 2016/606"));
        } finally {
            SdkAgent.destroy();
        }
    }

    @Test
    public void aSignedInPayPostsTheOrderToThePayServerAndFailsWhenItRefusesThePreOrder() throws Exception {
        List<PreOrderRequestDto> posted = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/jits/pay/v1/order", exchange -> {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            posted.add(new ProtostuffSerializer().deserialize(body.toByteArray(), PreOrderRequestDto.class,
                    new PreOrderRequestDto()));
            byte[] refusal = new ProtostuffSerializer().serialize(
                    new com.heytap.cdo.jits.domain.dto.base.Response<>("500", "refused"));
            exchange.sendResponseHeaders(200, refusal.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(refusal);
            }
        });
        server.start();
        String release = UrlConfig.HOST;
        UrlConfig.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkManager.serializer = CokaService.getInstance(activity.getApplication());
        // the account app's answers for a signed-in user
        AccountAgent.register(activity, (AccountAgentInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccountAgentInterface.class},
                (proxy, method, args) -> "isLogin".equals(method.getName()) ? Boolean.TRUE
                        : "getToken".equals(method.getName()) ? "tok-1" : null));
        LocalStatistics.register(PaymentProvider.PROVIDER_NAME, ProviderManager.getDefault());
        try {
            pay.invoke(page.request(Pay.featureName, Pay.payAction, order(600)));

            assertTrue(page.awaitAnswers(1));
        } finally {
            AccountAgent.register(activity, null);
            UrlConfig.HOST = release;
            server.stop(0);
            SdkAgent.destroy();
        }
        assertEquals(6001, page.answers.get(0).getCode());
        assertEquals("get preOrder failed", page.answers.get(0).getContent());
        assertEquals("order-1", posted.get(0).getCpOrderId());
        assertEquals(Long.valueOf(600), posted.get(0).getPrice());
        assertEquals("tok-1", posted.get(0).getToken());
        assertEquals("com.example.shop", posted.get(0).getPkgName());
    }

    @Test
    public void aPreOrderedPayThatThePaySdkCannotStartAnswersItsFailure() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/jits/pay/v1/order", exchange -> {
            PreOrderResultDto order = new PreOrderResultDto();
            order.setOrderId("pay-1");
            byte[] answer = new ProtostuffSerializer().serialize(
                    com.heytap.cdo.jits.domain.dto.base.Response.create(order, "200", "ok"));
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String release = UrlConfig.HOST;
        UrlConfig.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkManager.serializer = CokaService.getInstance(activity.getApplication());
        AccountAgent.register(activity, (AccountAgentInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccountAgentInterface.class},
                (proxy, method, args) -> "isLogin".equals(method.getName()) ? Boolean.TRUE
                        : "getToken".equals(method.getName()) ? "tok-1" : null));
        LocalStatistics.register(PaymentProvider.PROVIDER_NAME, ProviderManager.getDefault());
        try {
            pay.invoke(page.request(Pay.featureName, Pay.payAction, order(600)));

            assertTrue(page.awaitAnswers(1));
        } finally {
            AccountAgent.register(activity, null);
            UrlConfig.HOST = release;
            server.stop(0);
            SdkAgent.destroy();
        }
        // the stand-in pay SDK answers every start as failed
        assertEquals(-1, page.answers.get(0).getCode());
    }

    @Test
    public void payHandsTheOrderOnAndAnswersThePayServicesFailureOrBlocksWhileItIsPending() throws Exception {
        Checkout checkout = new Checkout();
        ProviderManager.getDefault().addProvider(PaymentProvider.PROVIDER_NAME, checkout);

        pay.invoke(page.request(Pay.featureName, Pay.payAction, order(600)));
        assertEquals("order-1", checkout.orders.get(0).getCpOrderId());
        assertEquals(600, checkout.orders.get(0).getAmount());
        checkout.listeners.get(0).onFail(6001, "get preOrder failed");
        assertEquals(6001, page.answers.get(0).getCode());

        // An answered payment lets the next one through at once; a pending one blocks the next.
        pay.invoke(page.request(Pay.featureName, Pay.payAction, order(600)));
        pay.invoke(page.request(Pay.featureName, Pay.payAction, order(600)));
        assertEquals(2, checkout.orders.size());
        assertEquals(Response.CODE_TOO_MANY_REQUEST, page.answers.get(1).getCode());
    }

    @Test
    public void payRejectsABadOrderBeforeThePayServiceSeesIt() throws Exception {
        Checkout checkout = new Checkout();
        ProviderManager.getDefault().addProvider(PaymentProvider.PROVIDER_NAME, checkout);

        pay.invoke(page.request(Pay.featureName, Pay.payAction, order(0)));
        pay.invoke(page.request(Pay.featureName, Pay.payAction, "{}"));

        assertEquals(202, page.answers.get(0).getCode());
        assertEquals(200, page.answers.get(1).getCode());
        assertTrue(checkout.orders.isEmpty());
    }

    @Test
    public void requestPaymentOpensTheCashierAndAnswersAnErrorWhenItIsCancelled() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        // As AppProviderManager registers them.
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        ProviderManager.getDefault().addProvider("CompatComponentProvider", new ProcessLauncherRouter());
        ProviderManager.getDefault().addProvider(PaymentProvider.PROVIDER_NAME, new Checkout());
        LocalStatistics.register("OPPOAccountProvider", ProviderManager.getDefault());
        String params = new JSONObject().put("orderinfo", new JSONObject().put("payinfo",
                new JSONObject().put("prePayToken", "pt-1").put("detailCode", "dc-1")).toString()).toString();

        assertNull(pay.invoke(page.request(Pay.featureName, Pay.requestPaymentAction, params)));

        Intent cashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        Bundle extras = cashier.getBundleExtra(Pay.extraParamsKey);
        assertEquals("pt-1", extras.getString(Pay.prePayTokenKey));
        assertEquals("dc-1", extras.getString(Pay.detailCodeKey));
        assertEquals("com.example.shop", extras.getString("pkgName"));
        assertEquals("", extras.getString(Pay.tokenKey));

        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, cashier).setup().get();
        payActivity.postCallbackToInterface(false, 200, "user cancel", true);
        assertTrue(payActivity.isFinishing());
        page.hybridManager.onActivityResult(1, shadowOf(payActivity).getResultCode(),
                shadowOf(payActivity).getResultIntent());

        assertEquals(1, page.answers.size());
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
    }

    /** The test's own pay service: keeps each order and its listener, and answers only when the test does. */
    private static final class Checkout implements PaymentProvider {
        final List<CpOrderInfo> orders = new ArrayList<>();
        final List<PaymentListener> listeners = new ArrayList<>();

        @Override
        public void requestPaymentSession(Context context, CpOrderInfo order, String pkg, PaymentListener listener) {
            orders.add(order);
            listeners.add(listener);
        }

        @Override
        public void startPayment(String token, String detailCode, String ouid, PaymentCallback callback) {
        }

        @Override
        public String getAppId(String paymentChannel) {
            return "";
        }
    }
}
