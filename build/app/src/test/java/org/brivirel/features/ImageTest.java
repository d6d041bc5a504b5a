package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {
    private BridgeCall page;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.image");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        save(bitmap, "a.png", Bitmap.CompressFormat.PNG);
        save(bitmap, "a.jpg", Bitmap.CompressFormat.JPEG);
    }

    private void save(Bitmap bitmap, String name, Bitmap.CompressFormat format) throws Exception {
        try (OutputStream out = new FileOutputStream(new File(page.applicationContext.getFilesDir(), name))) {
            bitmap.compress(format, 90, out);
        }
    }

    private Response call(String action, String params) throws Exception {
        int before = page.answers.size();
        page.invoke(Image.FEATURE_NAME, action, params);
        assertTrue(page.awaitAnswers(before + 1));
        return page.answers.get(before);
    }

    private JSONObject info(String uri) throws Exception {
        return (JSONObject) call("getInfo", "{\"uri\":\"" + uri + "\"}").getContent();
    }

    @Test
    public void getInfoAnswersTheImagesSize() throws Exception {
        JSONObject info = info("internal://files/a.png");

        assertEquals(40, info.getInt("width"));
        assertEquals(20, info.getInt("height"));
        assertEquals(new File(page.applicationContext.getFilesDir(), "a.png").length(), info.getLong("size"));
    }

    @Test
    public void compressAndOperationsWriteANewImage() throws Exception {
        String compressed = ((JSONObject) call("compress",
                "{\"uri\":\"internal://files/a.png\",\"ratio\":2,\"format\":\"PNG\"}").getContent()).getString("uri");
        String operated = ((JSONObject) call("applyOperations", "{\"uri\":\"internal://files/a.png\",\"operations\":["
                + "{\"action\":\"crop\",\"x\":0,\"y\":0,\"width\":30,\"height\":20},{\"action\":\"rotate\",\"degree\":90}]}")
                .getContent()).getString("uri");

        assertTrue(compressed.startsWith("internal://tmp/") && compressed.endsWith(".png"));
        assertEquals(20, info(compressed).getInt("width"));
        assertEquals(10, info(compressed).getInt("height"));
        assertEquals(20, info(operated).getInt("width"));
        assertEquals(30, info(operated).getInt("height"));
    }

    @Test
    public void exifAttributesAreWrittenAndReadBack() throws Exception {
        assertEquals(Response.CODE_SUCCESS, call("setExifAttributes",
                "{\"uri\":\"internal://files/a.jpg\",\"attributes\":{\"Make\":\"Acme\"}}").getCode());

        JSONObject answer = (JSONObject) call("getExifAttributes", "{\"uri\":\"internal://files/a.jpg\"}").getContent();

        assertEquals("Acme", answer.getJSONObject("attributes").getString("Make"));
        assertEquals(Response.CODE_IO_ERROR, call("getInfo", "{\"uri\":\"internal://files/none.png\"}").getCode());
    }

    @Test
    public void editWhoseCropPageTheTreeDoesNotHoldAnswersThePageNoSuchAction() throws Exception {
        assertEquals(Response.NO_ACTION, call("edit", "{\"uri\":\"internal://files/a.png\"}"));
    }
}
