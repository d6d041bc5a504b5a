package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.brivirel.bridge.ApplicationContext;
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
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearmeImageTest {
    private static final String PKG = "com.example.qrshop";

    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeImage feature = new NearmeImage();

    @Before
    public void setUp() throws Exception {
        previousProxy = BridgeCall.Providers.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pages designed for the screen's own width: one design pixel is one pixel.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        File appDir = ApplicationContext.getResourceDir(activity, PKG);
        appDir.mkdirs();
        Files.write(new File(appDir, "manifest.json").toPath(),
                ("{\"package\":\"" + PKG + "\",\"name\":\"QR\",\"config\":{\"designWidth\":"
                        + screenWidth + "}}").getBytes(StandardCharsets.UTF_8));
        page = new BridgeCall(activity, PKG);
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    /** An 8x8 code whose only set module is the top-left one. */
    private static String topLeftModule() {
        byte[] rows = new byte[8];
        rows[0] = (byte) 0x80;
        return Base64.encodeToString(rows, Base64.NO_WRAP);
    }

    @Test
    public void createQRImageDrawsTheModulesInsideAWhiteMargin() throws Exception {
        feature.invoke(page.request(NearmeImage.FEATURE_NAME, NearmeImage.ACTION_CREATE_QR_IMAGE,
                "{\"data\":\"" + topLeftModule() + "\",\"width\":8,\"multi\":2,"
                        + "\"widthBlock\":1,\"color\":\"#ff0000\"}"));

        String uri = ((JSONObject) page.answers.get(0).getContent()).getString("uri");
        File png = page.applicationContext.getUnderlyingFile(uri);
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // (8 modules + 2 margin blocks) * 2 pixels a module
        assertEquals(20, image.getWidth());
        assertEquals(20, image.getHeight());
        assertEquals(Color.WHITE, image.getPixel(0, 0));
        assertEquals(Color.RED, image.getPixel(3, 3));
        assertEquals(Color.WHITE, image.getPixel(5, 3));
        assertEquals(new File(page.applicationContext.getCacheDir(), "qrcode"),
                png.getParentFile());
    }

    @Test
    public void theSameDataAgainGivesTheSameImage() throws Exception {
        String params = "{\"data\":\"" + topLeftModule() + "\",\"width\":8}";
        feature.invoke(page.request(NearmeImage.FEATURE_NAME,
                NearmeImage.ACTION_CREATE_QR_IMAGE, params));
        feature.invoke(page.request(NearmeImage.FEATURE_NAME,
                NearmeImage.ACTION_CREATE_QR_IMAGE, params));

        assertEquals(((JSONObject) page.answers.get(0).getContent()).getString("uri"),
                ((JSONObject) page.answers.get(1).getContent()).getString("uri"));
        File dir = new File(page.applicationContext.getCacheDir(), "qrcode");
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void theSameDataInAnotherSizeGivesANewImage() throws Exception {
        feature.invoke(page.request(NearmeImage.FEATURE_NAME, NearmeImage.ACTION_CREATE_QR_IMAGE,
                "{\"data\":\"" + topLeftModule() + "\",\"width\":8,\"multi\":1}"));
        feature.invoke(page.request(NearmeImage.FEATURE_NAME, NearmeImage.ACTION_CREATE_QR_IMAGE,
                "{\"data\":\"" + topLeftModule() + "\",\"width\":8,\"multi\":2}"));

        String uri = ((JSONObject) page.answers.get(1).getContent()).getString("uri");
        byte[] bytes = Files.readAllBytes(page.applicationContext.getUnderlyingFile(uri).toPath());
        // (8 modules + 2 * 4 margin blocks) * 2 pixels a module
        assertEquals(32, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void missingDataBadSizesAndShortDataAreRefused() {
        feature.invoke(page.request(NearmeImage.FEATURE_NAME,
                NearmeImage.ACTION_CREATE_QR_IMAGE, "{}"));
        feature.invoke(page.request(NearmeImage.FEATURE_NAME, NearmeImage.ACTION_CREATE_QR_IMAGE,
                "{\"data\":\"" + topLeftModule() + "\",\"width\":0}"));
        feature.invoke(page.request(NearmeImage.FEATURE_NAME, NearmeImage.ACTION_CREATE_QR_IMAGE,
                "{\"data\":\"" + topLeftModule() + "\",\"width\":8,\"multi\":2147483647}"));
        // 101 rows of 13 bytes are needed; 8 bytes are given
        feature.invoke(page.request(NearmeImage.FEATURE_NAME, NearmeImage.ACTION_CREATE_QR_IMAGE,
                "{\"data\":\"" + topLeftModule() + "\"}"));

        assertEquals("no data", page.answers.get(0).getContent());
        assertEquals("invalid size", page.answers.get(1).getContent());
        assertEquals("invalid size", page.answers.get(2).getContent());
        assertEquals("invalid data", page.answers.get(3).getContent());
        for (Response answer : page.answers) {
            assertEquals(202, answer.getCode());
        }
        assertTrue(page.answers.size() == 4);
    }
}
