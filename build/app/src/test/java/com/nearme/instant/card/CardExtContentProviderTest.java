package com.nearme.instant.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.MediaStore;

import app.core.DownloadApi;
import app.core.OapsClientTest;
import app.core.PackageNameConstants;

import app.core.CardServiceApi;
import app.core.v100800.CardClients;
import app.core.v100800.HostLocationClient;
import app.core.v100800.LocationResultListener;
import app.core.v100800.RemoteReceiver;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.net.UrlConfig;
import com.nearme.instant.platform.impl.NearmePackageBinderImpl;
import com.nearme.instant.media.TransitEntryActivity;
import com.nearme.instant.account.IAccountProvider;
import com.nearme.instant.oppoaccount.AccountProvider;
import com.nearme.instant.oppoaccount.RemoteAccountProvider;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.features.BridgeCall;
import org.brivirel.bridge.Response;
import org.brivirel.features.Media;
import org.brivirel.features.nearme.net.task.NearmeDownloadTask;
import org.brivirel.runtime.ICommonRpcCallback;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Card processes ask the platform's card provider for its services, as their clients call it. */
@RunWith(RobolectricTestRunner.class)
public class CardExtContentProviderTest {
    private static final int HOST_UID = 10131;
    private static final Uri PROVIDER = Uri.parse("content://com.nearme.instant.card.CardExtContentProvider");

    private Application app;
    private Object cardService;

    /** FileProvider keeps each authority's roots, read from an earlier test's data folder: forget them. */
    private static void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        forgetFileRoots();
        setRegion("CN");
        cardService = ProviderManager.getDefault().getProvider("CardServiceProvider");
        // The card service knows this app's own package as a card host.
        ProviderManager.getDefault().addProvider("CardServiceProvider", new CardServiceApi() {
            @Override
            public String getCardWhiteList() {
                return "";
            }

            @Override
            public boolean inCardWhiteList(String pkg) {
                return false;
            }

            @Override
            public boolean checkPackage(String pkg) {
                return app.getPackageName().equals(pkg);
            }

            @Override
            public boolean isConfigReady() {
                return true;
            }
        });
        shadowOf(app.getPackageManager()).setPackagesForUid(HOST_UID, app.getPackageName());
        ShadowBinder.setCallingUid(HOST_UID);
        CardClients.client.service = null;
    }

    @After
    public void tearDown() throws Exception {
        ProviderManager.getDefault().addProvider("CardServiceProvider", cardService);
        ShadowBinder.reset();
        setRegion(null);
        // The card side keeps the download service it got; later tests ask their own provider.
        CardClients.client.service = null;
    }

    @Test
    public void aPagesPhotoIsTakenByTheHostAndReachesThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.cardphoto");
        new Media().invoke(page.request("system.media", "takePhoto", "{}"));

        // The host's media service opens its router screen, which asks the camera for the photo.
        Intent router = shadowOf(app).getNextStartedActivity();
        assertEquals(TransitEntryActivity.class.getName(), router.getComponent().getClassName());
        ActivityController<TransitEntryActivity> screen = Robolectric.buildActivity(TransitEntryActivity.class, router).setup();
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes the photo through the "<package>.file" provider's cache root.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.nearme.instant.platform.file", output.getAuthority());
        Files.write(new File(app.getCacheDir(), output.getPath().substring("/cache/".length())).toPath(), new byte[123]);
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);

        assertTrue(page.awaitAnswers(1));
        assertEquals(0, page.answers.get(0).getCode());
        JSONObject photo = (JSONObject) page.answers.get(0).getContent();
        assertTrue(photo.getString("uri"), photo.getString("uri").startsWith("internal://tmp/photo"));
        assertEquals(123, photo.getLong("size"));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aPagesDownloadIsFetchedByTheHostAndReachesThePageAsAnAppFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news.zip", exchange -> {
            byte[] body = "zip".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BridgeCall page = new BridgeCall(activity, "com.example.carddownload");
            new NearmeDownloadTask().invoke(page.request("nearme.downloadtask", "downloadFile",
                    "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/news.zip\"}"));

            assertTrue(page.awaitAnswers(1));
            JSONObject answer = (JSONObject) page.answers.get(0).getContent();
            assertEquals(200, answer.getInt("statusCode"));
            File file = page.applicationContext.getUnderlyingFile(answer.getString("fileUri"));
            assertEquals("zip", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCardsWifiScanIsStartedByTheHostOnlyWithWifiOn() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Bundle request = new Bundle();
        request.putInt("type", 1);
        request.putString("method", "startScan");

        wifi.setWifiEnabled(false);
        Bundle off = new RemoteReceiver(null).call(request);
        wifi.setWifiEnabled(true);
        Bundle on = new RemoteReceiver(null).call(request);

        assertEquals(1001, off.getInt("code"));
        assertEquals(0, on.getInt("code"));
        assertEquals("success", on.getString("msg"));
    }

    @Test
    public void aCardsLocationRequestIsAnsweredWithTheDevicesFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location[] answer = new Location[1];

        new HostLocationClient().requestLocation(new LocationResultListener() {
            @Override
            public void onGetLocation(Location location) {
                answer[0] = location;
            }

            @Override
            public void onResponse(int requestId, Response response) {
            }
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        assertEquals(31.23, answer[0].getLatitude(), 1e-9);
        assertEquals(121.47, answer[0].getLongitude(), 1e-9);
    }

    @Test
    public void aCardsAccountQuestionsAreAnsweredByTheHostsAccount() {
        RemoteAccountProvider account = new RemoteAccountProvider();

        // Nobody is signed in on the host: its account answers "-1" for the token.
        assertEquals("-1", account.getToken());
    }

    /** The card's account binder (createAccountProvider) answers from the host's signed-in account. */
    @Test
    public void aCardAsksTheHostsAccountBinderWhetherSomeoneIsSignedIn() throws Exception {
        Object previous = ProviderManager.getDefault().getProvider(AccountProvider.PROVIDER_TAG);
        String[] token = {"T-1"};
        ProviderManager.getDefault().addProvider(AccountProvider.PROVIDER_TAG, Proxy.newProxyInstance(
                AccountProvider.class.getClassLoader(), new Class<?>[] {AccountProvider.class},
                (proxy, method, args) -> method.getName().equals("isLogin") ? Boolean.TRUE
                        : method.getName().equals("getToken") ? token[0] : null));
        try {
            IBinder account = app.getContentResolver().call(PROVIDER, "createAccountProvider", null, null)
                    .getBinder("result");
            assertTrue(isLogin(account));
            // Signed in without a token ("-1") counts as not signed in.
            token[0] = "-1";
            assertFalse(isLogin(account));
        } finally {
            ProviderManager.getDefault().addProvider(AccountProvider.PROVIDER_TAG, previous);
        }
    }

    /** isLogin as the card's binder proxy sends it. */
    private static boolean isLogin(IBinder account) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(IAccountProvider.Stub.DESCRIPTOR);
        assertTrue(account.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0));
        reply.readException();
        return reply.readInt() != 0;
    }

    @Test
    public void aCallerThatIsNoCardHostGetsNothing() {
        ShadowBinder.setCallingUid(10987);
        shadowOf(app.getPackageManager()).setPackagesForUid(10987, "com.example.other");

        assertNull(app.getContentResolver().call(PROVIDER, "createSystemProvider", null, null));
    }

    @Test
    public void dataUsageWithoutThePlatformsPermissionIsAnsweredAsAFailure() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        Bundle[] failure = new Bundle[1];
        String[] session = new String[1];
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        extras.putString("session", "cb-1");
        extras.putBinder("callback", new ICommonRpcCallback.Stub() {
            @Override
            public void onSuccess(String method, Bundle bundle) {
            }

            @Override
            public void onFailure(String method, Bundle bundle) {
                session[0] = method;
                failure[0] = bundle;
                answered.countDown();
            }
        });

        Bundle result = app.getContentResolver().call(PROVIDER, "queryDataUsage", null, extras);

        assertTrue(result.getBoolean("result"));
        assertTrue(answered.await(30, TimeUnit.SECONDS));
        assertEquals("cb-1", session[0]);
        assertEquals(2, failure[0].getInt("code"));
        assertEquals("platform no permission", failure[0].getString("msg"));
    }

    /** The host's package binder, as a card process gets it from the provider; a new one over a new store client. */
    private INearmePackageProvider hostPackages() {
        DownloadApi.InstanceHolder.instance = new DownloadApi();
        NearmePackageBinderImpl.InstanceHolder.INSTANCE = new NearmePackageBinderImpl();
        // Past the binder's cached support answer.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Bundle result = app.getContentResolver().call(PROVIDER, "createNearmePackageProvider", null, null);
        return INearmePackageProvider.Stub.asInterface(result.getBinder("result"));
    }

    private static IOnChangeCallback recordInto(List<String> changes) {
        return new IOnChangeCallback.Stub() {
            @Override
            public void onChange(String pkg, int status, float percent, int errorCode) {
                changes.add(pkg + ":" + status + ":" + errorCode);
            }
        };
    }

    @Test
    public void withoutTheStoreACardsPackageDownloadIsNotSupportedAndNothingStarts() throws Exception {
        INearmePackageProvider packages = hostPackages();
        List<String> changes = new ArrayList<>();

        assertFalse(packages.support());
        packages.start("com.example.game", "stat", "con", "ref", recordInto(changes));
        packages.getStatus("com.example.game", recordInto(changes));

        assertTrue(changes.isEmpty());
    }

    @Test
    public void withTheStoreButNoDownloadTokenTheCardHearsTheTokenFailure() throws Exception {
        PackageInfo market = new PackageInfo();
        market.packageName = PackageNameConstants.getMarketPackage();
        market.versionCode = 90000;
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        market.applicationInfo.enabled = true;
        market.applicationInfo.metaData = new Bundle();
        market.applicationInfo.metaData.putInt("oaps_version_code", 319);
        shadowOf(app.getPackageManager()).installPackage(market);
        ProviderInfo store = new ProviderInfo();
        store.authority = "oaps_mk";
        Robolectric.buildContentProvider(OapsClientTest.StoreProvider.class).create(store);
        List<String> reports = new ArrayList<>();
        Object statistics = ProviderManager.getDefault().getProvider("statistics");
        ProviderManager.getDefault().addProvider("statistics", Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if ("statisEvent3".equals(method.getName())) {
                        reports.add(args[1] + "/" + args[2]);
                    }
                    return null;
                }));
        BridgeCall.useSharedPreferencesStore();
        // The token server refuses every request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String host = UrlConfig.HOST;
        UrlConfig.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            INearmePackageProvider packages = hostPackages();
            List<String> changes = new ArrayList<>();

            assertTrue(packages.support());
            packages.start("com.example.game", "stat", "con", "ref", recordInto(changes));

            // Failed (4) with the token error (-10008 as 408); the download is dropped.
            assertEquals("[com.example.game:4:408]", changes.toString());
            assertEquals("[2031/1002, 2031/1001]", reports.toString());
        } finally {
            UrlConfig.HOST = host;
            ProviderManager.getDefault().addProvider("statistics", statistics);
            server.stop(0);
        }
    }
}
