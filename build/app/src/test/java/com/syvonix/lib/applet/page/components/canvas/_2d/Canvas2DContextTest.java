package com.syvonix.lib.applet.page.components.canvas._2d;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep;
import com.syvonix.lib.applet.page.components.canvas.offscreen.OffScreenCanvasV8;

import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The 2D canvas's transforms: a rotation by a quarter turn, (0, 1, -1, 0) moved 5 to the right. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Canvas2DContextTest {

    private static final float[] ROTATED = {0, -1, 5, 1, 0, 0, 0, 0, 1};

    private final Canvas2DContext context = new Canvas2DContext(new OffScreenCanvasV8("c", Robolectric.buildActivity(Activity.class).get()));

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    private float[] drawn(String method, Function2<String, JSONArray, DrawStep> factory) throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        factory.invoke(method, new JSONArray("[0, 1, -1, 0, 5, 0]")).onDraw(canvas);
        return values(canvas.getMatrix());
    }

    @Test
    public void setTransformRotatesWithoutDistortion() throws Exception {
        assertArrayEquals(ROTATED, drawn("setTransform", new Canvas2DContextCanvasFactoryMapClosure2x10(context)), 1e-6f);
    }

    @Test
    public void transformRotatesWithoutDistortion() throws Exception {
        assertArrayEquals(ROTATED, drawn("transform", new Canvas2DContextCanvasFactoryMapClosure2x11(context)), 1e-6f);
    }

    @Test
    public void pathStateRotatesWithoutDistortion() {
        assertArrayEquals(ROTATED, values(new Canvas2DContext.State(0, 0, -1, 1, 5, 0).getMatrix()), 1e-6f);
    }
}
