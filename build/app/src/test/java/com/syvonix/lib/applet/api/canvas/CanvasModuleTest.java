package com.syvonix.lib.applet.api.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** The canvas's synchronous methods, called by name: text is measured in the font it is given, with no canvas needed. */
public class CanvasModuleTest extends AppletApiCase {

    private double width(String text) throws Exception {
        JSONObject answer = sync("drawCanvasSync", new JSONObject().put("canvasId", "c1").put("method", "measureText")
                .put("data", new JSONObject().put("text", text).put("font", "20px sans-serif")));
        assertEquals("measureText", answer.getJSONObject("data").getString("method"));
        return answer.getJSONObject("data").getDouble("width");
    }

    @Test
    public void measureTextGrowsWithTheText() throws Exception {
        double two = width("ab");
        assertTrue(two > 0);
        assertTrue(width("abcd") > two);
        assertEquals("drawCanvasSync:fail", sync("drawCanvasSync", new JSONObject().put("canvasId", "c1").put("method", "measureText")).getString("errMsg"));
    }

    @Test
    public void offscreenCanvasRightPartGoesToATempFile() throws Exception {
        assertEquals("success", call("invokeCanvasApi", new JSONObject().put("method", "createOffscreenCanvas")
                .put("canvasId", "off1").put("width", 100).put("height", 100)).kind);
        Answer answer = call("invokeCanvasApi", new JSONObject().put("method", "canvasToTempFilePath")
                .put("canvasId", "off1").put("x", 50).put("width", 100).put("height", 100));
        assertEquals("success", answer.kind);
        assertTrue(answer.result.getString("tempFilePath").startsWith("finfile://"));
    }
}
