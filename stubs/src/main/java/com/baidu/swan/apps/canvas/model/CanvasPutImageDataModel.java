// Stand-in for com.baidu.swan.apps.canvas.model.CanvasPutImageDataModel of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A putImageData call: "data" (RGBA bytes, 4 a pixel),\n// "width", "height" (2002 unless above 0; 2001 when data is not width*height*4 long), drawn at "x", "y"\n// (dp) over what the canvas holds.
package com.baidu.swan.apps.canvas.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.swan.apps.canvas.view.CanvasView;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class CanvasPutImageDataModel extends CanvasBasicModel {
    private Bitmap mBitmap;

    public CanvasPutImageDataModel(String params) {
        super(params);
    }

    public int decodeBitmap() {
        int width = json.optInt("width");
        int height = json.optInt("height");
        if (width <= 0 || height <= 0) {
            return 2002;
        }
        JSONArray data = json.optJSONArray("data");
        if (data == null || data.length() != width * height * 4) {
            return 2001;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.argb(data.optInt(i * 4 + 3), data.optInt(i * 4), data.optInt(i * 4 + 1), data.optInt(i * 4 + 2));
        }
        mBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return 0;
    }

    public List<CanvasView.DrawAction> getDrawActionList() {
        final Bitmap bitmap = mBitmap;
        final float x = SwanAppUIUtils.dp2px(json.optInt("x"));
        final float y = SwanAppUIUtils.dp2px(json.optInt("y"));
        return Collections.<CanvasView.DrawAction>singletonList(canvas -> canvas.drawBitmap(bitmap, x, y, null));
    }

    public boolean isReserve() {
        return true;
    }
}
