package com.syvonix.lib.applet.modules.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    private static final class FileResult implements FileCallback {
        File file;
        boolean failed;

        @Override
        public void onLoadSuccess(File r) {
            file = r;
        }

        @Override
        public void onLoadFailure() {
            failed = true;
        }

        boolean done() {
            return file != null || failed;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/icon.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
            }
        });
        server.createContext("/missing.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", done.getAsBoolean());
    }

    @Test
    public void aNetworkImageIsDownloadedOnceAndThenServedFromTheDiskCache() throws Exception {
        ImageLoader loader = ImageLoader.Companion.get(app);
        String url = url("/icon.png");
        assertNull(loader.getDiskCacheFile(url));

        FileResult first = new FileResult();
        loader.load(url, first);
        await(first::done);
        FileResult second = new FileResult();
        loader.load(url, second);
        await(second::done);

        assertArrayEquals(IMAGE, Files.readAllBytes(first.file.toPath()));
        assertEquals(first.file, second.file);
        assertEquals(first.file, loader.getDiskCacheFile(url));
        assertEquals(1, hits.get());
    }

    @Test
    public void aFailedDownloadOrAMissingFileReportsFailure() throws Exception {
        ImageLoader loader = ImageLoader.Companion.get(app);
        FileResult notFound = new FileResult();
        loader.load(url("/missing.png"), notFound);
        await(notFound::done);
        FileResult noFile = new FileResult();
        loader.load(new File(app.getCacheDir(), "absent.png").getPath(), noFile);
        await(noFile::done);

        assertTrue(notFound.failed);
        assertNull(loader.getDiskCacheFile(url("/missing.png")));
        assertTrue(noFile.failed);
    }

    @Test
    public void aLocalImageIsDecodedIntoABitmap() throws Exception {
        File png = new File(app.getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap[] result = new Bitmap[1];
        ImageLoader.Companion.get(app).load("file://" + png.getPath(), new BitmapCallback() {
            @Override
            public void onLoadSuccess(Bitmap r) {
                result[0] = r;
            }

            @Override
            public void onLoadFailure() {
            }
        });
        await(() -> result[0] != null);

        assertNotNull(result[0]);
    }
}
