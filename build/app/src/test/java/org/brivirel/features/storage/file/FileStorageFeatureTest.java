package org.brivirel.features.storage.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.nio.ByteBuffer;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileStorageFeatureTest {
    private static final String FILE = FileStorageFeature.FEATURE_NAME;
    private BridgeCall page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.files");
    }

    /** One call as the page makes it, and its answer. */
    private Response call(String action, Object params) throws Exception {
        int before = page.answers.size();
        page.hybridManager.getExtensionManager().invokeWithCallback(FILE, action, params, null, 0,
                new Callback(null, "1", Extension.Mode.ASYNC) {
                    @Override
                    public void callback(Response response) {
                        page.answers.add(response);
                    }
                });
        assertTrue(page.awaitAnswers(before + 1));
        return page.answers.get(before);
    }

    @Test
    public void aWrittenTextIsReadAndListedInItsFolder() throws Exception {
        assertEquals(Response.CODE_SUCCESS, call("writeText",
                "{\"uri\":\"internal://files/notes/a.txt\",\"text\":\"hello\"}").getCode());
        call("writeText", "{\"uri\":\"internal://files/notes/a.txt\",\"text\":\" world\",\"append\":true}");

        Response read = call("readText", "{\"uri\":\"internal://files/notes/a.txt\"}");
        Response list = call("list", "{\"uri\":\"internal://files/notes\"}");

        assertEquals("hello world", ((JSONObject) read.getContent()).getString("text"));
        JSONArray files = ((JSONObject) list.getContent()).getJSONArray("fileList");
        assertEquals(1, files.length());
        assertEquals("internal://files/notes/a.txt", files.getJSONObject(0).getString("uri"));
        assertEquals(11, files.getJSONObject(0).getLong("length"));
    }

    @Test
    public void bytesAreWrittenAtTheirPositionAndReadBackInPart() throws Exception {
        SerializeObject write = new JavaSerializeObject().put("uri", "internal://cache/b.bin")
                .put("buffer", new JSArrayBuffer(new byte[]{1, 2, 3, 4}));
        call("writeArrayBuffer", write);
        call("writeArrayBuffer", new JavaSerializeObject().put("uri", "internal://cache/b.bin")
                .put("buffer", new JSArrayBuffer(new byte[]{9})).put("position", 2));

        Response read = call("readArrayBuffer", "{\"uri\":\"internal://cache/b.bin\",\"position\":1,\"length\":2}");

        ByteBuffer buffer = ((JSArrayBuffer) ((SerializeObject) read.getContent()).opt("buffer")).getByteBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        assertArrayEquals(new byte[]{2, 9}, bytes);
    }

    @Test
    public void onlyTheAppsOwnAreasAreWrittenAndMissingFilesAreErrors() throws Exception {
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT,
                call("writeText", "{\"uri\":\"/manifest.json\",\"text\":\"x\"}").getCode());
        assertEquals(Response.CODE_IO_ERROR, call("readText", "{\"uri\":\"internal://files/none.txt\"}").getCode());
        call("writeText", "{\"uri\":\"internal://files/d/e/f.txt\",\"text\":\"x\"}");

        assertEquals("internal://files/moved.txt",
                call("move", "{\"srcUri\":\"internal://files/d/e/f.txt\",\"dstUri\":\"internal://files/moved.txt\"}").getContent());
        assertEquals(Response.CODE_IO_ERROR, call("access", "{\"uri\":\"internal://files/d/e/f.txt\"}").getCode());
        call("writeText", "{\"uri\":\"internal://files/d/g.txt\",\"text\":\"y\"}");
        assertFalse(call("rmdir", "{\"uri\":\"internal://files/d\"}").getCode() == Response.CODE_SUCCESS);
        assertEquals(Response.CODE_SUCCESS, call("rmdir", "{\"uri\":\"internal://files/d\",\"recursive\":true}").getCode());
        assertEquals(Response.CODE_IO_ERROR, call("access", "{\"uri\":\"internal://files/d\"}").getCode());
    }
}
