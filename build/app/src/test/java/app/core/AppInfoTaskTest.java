package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.net.UrlConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The server check of an app (AppInfoTask, which the pre-launch check runs with the local version
 * id): the app's status at its version, or a scanned preview version's, is fetched and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTaskTest {
    private HttpServer server;
    private String release;
    private final List<String> queries = new ArrayList<>();
    private final List<Object> outcomes = new ArrayList<>();
    private final AppInfoUpdateTask.Callback callback = new AppInfoUpdateTask.Callback() {
        @Override
        public void onSuccess(AdPosInfo info) {
            outcomes.add(info);
        }

        @Override
        public void onFail() {
            outcomes.add("fail");
        }
    };

    @Before
    public void setUp() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        BridgeCall.useSharedPreferencesStore();
        NetworkManager.serializer = CokaService.getInstance(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        release = UrlConfig.HOST;
        UrlConfig.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        UrlConfig.HOST = release;
        server.stop(0);
    }

    private void serve(String path, InstantStatusDto status) {
        server.createContext(path, exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = new ProtostuffSerializer().serialize(status);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static InstantStatusDto status(String pkg, long id, int state) {
        InstantStatusDto status = new InstantStatusDto();
        status.setPkgName(pkg);
        status.setId(id);
        status.setvId(id == 0 ? 0 : 4);
        status.setState(state);
        return status;
    }

    @Test
    public void thePreLaunchCheckFetchesAndSavesTheAppsStatusAtItsVersion() throws Exception {
        serve("/update/instant", status("com.example.info", 9, 2));
        AtomicBoolean done = new AtomicBoolean();

        LaunchPermissionChecker.runTaskAsync("com.example.info", 3L, () -> done.set(true));
        for (int i = 0; i < 1500 && !done.get(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(done.get());
        assertEquals("[pkg=com.example.info&vid=3]", queries.toString());
        AdPosInfo saved = AppStateManager.getInstance().getAppInfo("com.example.info");
        assertEquals(9, saved.getId());
        assertTrue(saved.isUpdate());
        assertFalse(MMKVUtil.getInstance().getRemoteAppOffLine("com.example.info"));
    }

    @Test
    public void aScannedPreviewVersionIsFetchedByItsId() {
        serve("/update/preview", status("com.example.preview", 5, 1));
        MMKVUtil.getInstance().setScanPreviewRpkVerId("com.example.preview", "88");

        AdPosInfo info = new AppInfoTask("com.example.preview", -1L).setCallback(callback).onTask();

        assertEquals("[&previewRpkVerId=88&token=]", queries.toString());
        assertEquals(5, info.getId());
        assertEquals(1, outcomes.size());
        assertEquals(5, ((AdPosInfo) outcomes.get(0)).getId());
    }

    @Test
    public void anUnavailableAnswerKeepsTheSavedInfoMarkedOffline() {
        AppStateManager.getInstance().saveAppInfo(AdPosInfo.fromStatusDto(status("com.example.gone", 6, 1)));
        serve("/update/instant", status("com.example.gone", 0, 0));

        AdPosInfo info = new AppInfoTask("com.example.gone", -1L).setCallback(callback).onTask();

        assertFalse(info.isInfoValid());
        AdPosInfo kept = (AdPosInfo) outcomes.get(0);
        assertEquals(6, kept.getId());
        assertEquals(0, kept.getStatus());
        assertEquals(0, AppStateManager.getInstance().getAppInfo("com.example.gone").getStatus());
        assertTrue(MMKVUtil.getInstance().getRemoteAppOffLine("com.example.gone"));
    }

    @Test
    public void anUnreachableServerFailsTheCheck() {
        UrlConfig.HOST = "http://127.0.0.1:1";

        AdPosInfo info = new AppInfoTask("com.example.unreached", -1L).setCallback(callback).onTask();

        assertEquals("[fail]", outcomes.toString());
        assertEquals("com.example.unreached", info.getPkgName());
        assertFalse(info.isInfoValid());
    }
}
