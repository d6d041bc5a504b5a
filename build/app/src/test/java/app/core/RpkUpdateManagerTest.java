package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.net.UrlConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.brivirel.LauncherActivity;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.features.BridgeCall;
import org.brivirel.platform.R;
import org.brivirel.runtime.Runtime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app screen looks for an update of its app while it runs (RpkUpdateManager): a newer version
 * on the server is downloaded while the update prompt shows, and the prompt's answer restarts the
 * app on it, or tells that the download failed.
 */
@RunWith(RobolectricTestRunner.class)
public class RpkUpdateManagerTest {
    private Application context;
    private HttpServer server;
    private String host;
    private String release;
    private final AtomicInteger archiveRequests = new AtomicInteger();
    private final AtomicBoolean serving = new AtomicBoolean(true);

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppUtil.setContext(context);
        BridgeCall.useSharedPreferencesStore();
        Runtime.getInstance().onCreate(context);
        RpkUpdateManager.INSTANCE = null;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkManager.serializer = CokaService.getInstance(context);
        release = UrlConfig.HOST;
        UrlConfig.HOST = host;
    }

    @After
    public void tearDown() {
        UrlConfig.HOST = release;
        server.stop(0);
    }

    private static byte[] rpk(String pkg, String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"package\":\"" + pkg + "\",\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** Version 1 of the app installed here; the server serves version 2 of it (while serving), which version 1 must not skip. */
    private void installAndServe(String pkg) throws Exception {
        File dir = ApplicationContext.getResourceDir(context, pkg);
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "manifest.json").toPath(),
                ("{\"package\":\"" + pkg + "\",\"name\":\"Old\"}").getBytes(StandardCharsets.UTF_8));
        LocalAppInfo local = AppStateManager.getInstance().getLocalAppInfo(pkg);
        local.setVersionId(1);
        local.setAppType(1);
        AppStateManager.getInstance().saveLocalAppInfo(local);

        byte[] archive = rpk(pkg, "New");
        InstantStatusDto status = new InstantStatusDto();
        status.setPkgName(pkg);
        status.setId(7);
        status.setvId(2);
        status.setVersionCode(2);
        status.setMinMandatoryUpdateVId(1);
        status.setUrl(host + "/new.rpk");
        status.setSize(archive.length);
        status.setMd5(HashUtil.toHex(MessageDigest.getInstance("MD5").digest(archive)));
        server.createContext("/update/instant", exchange -> answer(exchange, new ProtostuffSerializer().serialize(status)));
        server.createContext("/new.rpk", exchange -> {
            if (!serving.get()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            archiveRequests.incrementAndGet();
            answer(exchange, archive);
        });
        server.start();
        // the server's info on the app as the update check last fetched it
        RpkUpdateManager.getInstance().cacheRemoteInfo(pkg, AdPosInfo.fromStatusDto(status));
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static LauncherActivity open(String pkg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra(LauncherActivity.EXTRA_APP, pkg);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    private static AlertDialog shownDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMandatoryUpdateIsDownloadedAndTheAppRestartsOnItOnceConfirmed() throws Exception {
        String pkg = "com.example.updated";
        installAndServe(pkg);

        LauncherActivity activity = open(pkg);
        await(() -> "downloaded".equals(DownloadStateStore.getInstance().getStatus(pkg)) && shownDialog() != null);
        AlertDialog prompt = shownDialog();
        assertEquals(context.getString(R.string.instant_update_confirm),
                prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        int fetched = archiveRequests.get();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(context).peekNextStartedActivity() != null);

        Intent restarted = shadowOf(context).getNextStartedActivity();
        assertNotNull(restarted);
        assertEquals(LauncherActivity.class.getName(), restarted.getComponent().getClassName());
        assertEquals(pkg, restarted.getStringExtra(LauncherActivity.EXTRA_APP));
        assertTrue(activity.isFinishing());
        assertEquals("New", new ApplicationContext(context, pkg).getName());
        // the install took the archive the update had downloaded
        assertEquals(fetched, archiveRequests.get());
    }

    @Test
    public void aFailedDownloadShowsTheFailureDialogWhoseRetryRestartsTheAppOnTheUpdate() throws Exception {
        String pkg = "com.example.unserved";
        serving.set(false);
        installAndServe(pkg);

        LauncherActivity activity = open(pkg);
        await(() -> "-1".equals(RpkUpdateManager.getInstance().mDownloadState) && shownDialog() != null);
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog failure = shownDialog();
        assertTrue(failure.isShowing());
        assertEquals(context.getString(R.string.instant_update_again),
                failure.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(RpkUpdateManager.MODE_FORCE_UPDATE_FAIL, RpkUpdateManager.getInstance().mMode);
        assertFalse(activity.isFinishing());
        assertEquals("Old", new ApplicationContext(context, pkg).getName());

        // the server serves the package again: the retry downloads it and restarts the app on it
        serving.set(true);
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(context).peekNextStartedActivity() != null);

        assertEquals(pkg, shadowOf(context).getNextStartedActivity().getStringExtra(LauncherActivity.EXTRA_APP));
        assertTrue(activity.isFinishing());
        assertEquals("New", new ApplicationContext(context, pkg).getName());
    }

    @Test
    public void packageFetchAnswersTheServerStateBeforeDownloading() {
        RpkUpdateManager manager = RpkUpdateManager.getInstance();
        AdPosInfo offline = new AdPosInfo();
        offline.setState(-1);
        AdPosInfo incompatible = valid();
        incompatible.setMinPlatCode(99999);
        AdPosInfo game = valid();
        game.setAppType(2);

        assertEquals(301, manager.fetchPackageFile("com.example.x", null, 1).getResultCode());
        assertEquals(308, manager.fetchPackageFile("com.example.x", offline, 1).getResultCode());
        assertEquals(301, manager.fetchPackageFile("com.example.x", new AdPosInfo(), 1).getResultCode());
        assertEquals(111, manager.fetchPackageFile("com.example.x", incompatible, 1).getResultCode());
        assertEquals(-1, manager.fetchPackageFile("com.example.x", game, 1).getResultCode());
    }

    @Test
    public void aDownloadWithoutTheServerInfoReportsFailure() {
        RpkUpdateManager manager = RpkUpdateManager.getInstance();
        manager.mActivityRef = new WeakReference<>(null);

        // a retry whose remote info could not be fetched
        manager.downloadPackage("com.example.x", null, 1);

        assertEquals(RpkUpdateManager.DOWNLOAD_FAIL, manager.mDownloadState);
    }

    private static AdPosInfo valid() {
        AdPosInfo info = new AdPosInfo();
        info.setPkgName("com.example.x");
        info.setId(1);
        info.setVId(1);
        return info;
    }
}
