package org.brivirel.widgets.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CanvasExtensionTest {
    /** system.canvas stands in the widget table, not the feature table: a page reaches it by that name. */
    @Test
    public void aPagesCanvasCallsReachTheWidgetTablesCanvas() throws Exception {
        BridgeCall page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.canvas");

        Response draw = page.invoke(CanvasExtension.FEATURE_NAME, CanvasExtension.ACTION_CANVAS_NATIVE_2D, "{}");
        page.invoke(CanvasExtension.FEATURE_NAME, CanvasExtension.ACTION_PRELOAD_IMAGE, "{}");

        assertEquals(Response.CODE_SUCCESS, draw.getCode());
        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
    }
}
