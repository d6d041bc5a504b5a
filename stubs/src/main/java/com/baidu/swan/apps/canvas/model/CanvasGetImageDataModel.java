// Stand-in for com.baidu.swan.apps.canvas.model.CanvasGetImageDataModel of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A getImageData call: the pixels of the canvas in "x", "y",\n// "width", "height" (px), answered as RGBA bytes with their width and height.
package com.baidu.swan.apps.canvas.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.swan.apps.canvas.view.CanvasView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanvasGetImageDataModel extends CanvasBasicModel {

    public CanvasGetImageDataModel(String params) {
        super(params);
    }

    public JSONObject getData(CanvasView view) {
        Bitmap whole = view.toBitmap();
        int x = Math.max(0, json.optInt("x"));
        int y = Math.max(0, json.optInt("y"));
        int width = Math.min(json.optInt("width", whole.getWidth()), whole.getWidth() - x);
        int height = Math.min(json.optInt("height", whole.getHeight()), whole.getHeight() - y);
        JSONObject result = new JSONObject();
        if (width <= 0 || height <= 0) {
            return result;
        }
        int[] pixels = new int[width * height];
        whole.getPixels(pixels, 0, width, x, y, width, height);
        JSONArray data = new JSONArray();
        for (int pixel : pixels) {
            data.put(Color.red(pixel)).put(Color.green(pixel)).put(Color.blue(pixel)).put(Color.alpha(pixel));
        }
        try {
            result.put("width", width).put("height", height).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
