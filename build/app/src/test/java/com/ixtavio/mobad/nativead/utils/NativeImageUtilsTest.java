package com.ixtavio.mobad.nativead.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ixtavio.cmn.media.MaterialCacheUtils;
import com.ixtavio.mobad.downloader.FileLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeImageUtilsTest {

    @Test
    public void anImageIsDownloadedToTheMaterialCacheAndDeliveredScaledOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileLoader.getInstance().init(app);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/logo.png";
        List<Bitmap> delivered = new ArrayList<>();
        List<Integer> failures = new ArrayList<>();
        CountDownLatch decoded = new CountDownLatch(1);
        try {
            NativeImageUtils.getInstance().loadImage(app, url, 10, 10, new NativeImageUtils.IImageListener() {
                @Override
                public void onSuccess(Bitmap result) {
                    delivered.add(result);
                }

                @Override
                public void onFail(int statusCode) {
                    failures.add(statusCode);
                }

                @Override
                public boolean isInterrupt() {
                    decoded.countDown();
                    return false;
                }
            });
            assertTrue(decoded.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        for (int i = 0; i < 3000 && delivered.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(new File(MaterialCacheUtils.getFileSavePathByUrl(app, url)).isFile());
        assertEquals(new ArrayList<Integer>(), failures);
        assertEquals(1, delivered.size());
        assertEquals(20, delivered.get(0).getWidth());
        assertEquals(10, delivered.get(0).getHeight());
    }

    @Test
    public void anEmptyUrlFailsAtOnceWithStatusTwo() {
        List<Integer> failures = new ArrayList<>();
        NativeImageUtils.getInstance().loadImage(RuntimeEnvironment.getApplication(), "", 10, 10, new NativeImageUtils.IImageListener() {
            @Override
            public void onSuccess(Bitmap result) {
            }

            @Override
            public void onFail(int statusCode) {
                failures.add(statusCode);
            }

            @Override
            public boolean isInterrupt() {
                return false;
            }
        });
        assertEquals(1, failures.size());
        assertEquals(2, (int) failures.get(0));
    }
}
