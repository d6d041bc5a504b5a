package com.ixtavio.cmn.an.io.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets 读取工具。
 */
public final class AssetsTool {

    private AssetsTool() {
    }

    /**
     * 从 assets 读取图片；不存在或读取失败时返回 null。
     */
    public static Drawable getDrawable(Context context, String fileName) {
        if (context == null || fileName == null || fileName.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return Drawable.createFromStream(in, fileName);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
