// Stand-in for com.baidu.swan.apps.canvas.model.CanvasToTempFileModel of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A toTempFilePath call: the canvas written as "fileType"\n// jpg (else png) at "quality" (0..1, default 1).
package com.baidu.swan.apps.canvas.model;

import android.graphics.Bitmap;

import com.baidu.swan.apps.canvas.view.CanvasView;

import java.io.FileOutputStream;
import java.io.IOException;

public class CanvasToTempFileModel extends CanvasBasicModel {

    public CanvasToTempFileModel(String params) {
        super(params);
    }

    public boolean isJpgFile() {
        return "jpg".equalsIgnoreCase(json.optString("fileType"));
    }

    public boolean toTempFilePath(CanvasView view, String path) {
        int quality = (int) Math.round(Math.max(0, Math.min(1, json.optDouble("quality", 1))) * 100);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return view.toBitmap().compress(isJpgFile() ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
