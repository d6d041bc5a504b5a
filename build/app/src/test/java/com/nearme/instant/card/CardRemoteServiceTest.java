package com.nearme.instant.card;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import app.core.CardPackageManager;

import com.nearme.common.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.brivirel.card.ICardRemoteService;
import org.brivirel.card.IOnReadyListener;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card host binds the card service and gets a ready card's files through the platform's file provider. */
@RunWith(RobolectricTestRunner.class)
public class CardRemoteServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    private ProviderManager previous;

    private final IOnReadyListener listener = new IOnReadyListener.Stub() {
        @Override
        public void onReady(String pkgName, String fileUri, String manifestUri) {
            answers.add(pkgName + " " + fileUri + " " + manifestUri);
        }

        @Override
        public void onReadyFailed(String pkgName, int code, int step) {
            answers.add(pkgName + " failed " + code + " " + step);
        }
    };

    @Before
    public void setUp() {
        AppUtil.setApplicationContext(context);
        previous = BridgeCall.Providers.install();
        CardPackageManager.instance = null;
        CardPackageManager.getInstance().init(context);
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    private ICardRemoteService bind() {
        return ICardRemoteService.Stub.asInterface(
                Robolectric.buildService(CardRemoteService.class).create().get().onBind(new Intent()));
    }

    @Test
    public void readyCardIsHandedOutThroughTheFileProvider() throws Exception {
        CardPackageManager manager = CardPackageManager.getInstance();
        File archive = manager.getArchiveFile(context, "com.example.card", "/weather");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("weather/index.js"));
            zip.write("1".getBytes(StandardCharsets.UTF_8));
        }
        manager.installCardFromPath("com.example.card", "/weather", archive.getPath(), false);

        bind().ready("com.example.host", "com.example.card", "/weather", listener);

        assertEquals("[com.example.card content://com.nearme.instant.platform.file/card/com.example.card/weather"
                + " content://com.nearme.instant.platform.file/card/com.example.card/manifest.json]", answers.toString());
    }

    @Test
    public void aCardThatCannotBeInstalledIsReportedFailed() throws Exception {
        bind().ready("com.example.host", "com.example.none", "/news", listener);

        long end = System.nanoTime() + 30_000_000_000L;
        while (answers.isEmpty() && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        // no install provider: INSTALL_FAIL (-1), ERROR_CODE_HAVE_NO_PROVIDER (999)
        assertEquals("[com.example.none failed -1 999]", answers.toString());
    }
}
