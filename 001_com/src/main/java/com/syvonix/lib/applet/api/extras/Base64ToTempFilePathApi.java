package com.syvonix.lib.applet.api.extras;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc base64转换为文件路径
 *
 */
public class Base64ToTempFilePathApi extends BaseApi {

    private final Host host;

    public Base64ToTempFilePathApi(Host host) {
        super(host.getActivity());
        this.host = host;
    }

    /**
     * 获得 MD5 摘要的十六进制字符串
     */
    private String md5(String secretKey) {
        try {
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
            // name part.
            byte[] digest = MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int i = b & 0xFF;
                // Integer.toHexString drops leading zeros, so byte 0x0A would give "a"; the
                // padding zero keeps it "0a".
                if (i < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(i));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String[] apis() {
        return new String[]{"base64ToTempFilePath"};
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
        String base64Data = param.optString("base64Data");
        String fileType = param.optString("fileType", "png");
        // fileType is matched case-insensitively and defaults to png when absent; any other value
        // fails before anything is written.
        if (!("jpg".equalsIgnoreCase(fileType) || "png".equalsIgnoreCase(fileType))) {
            JSONObject resp = new JSONObject();
            try {
                resp.put("errMsg", "base64ToTempFilePath:fail - fileType must be jpg or png");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onFail(resp);
            return;
        }
        //保存文件
        AppletTempDirProvider tempDirProvider = AppletTempDirProvider.createByAppConfig(getContext(), host.getAppConfig());
        // The hash covers the base64 text plus the whole param JSON, so an identical request maps
        // to the same file name and overwrites it.
        String fileName = "tmp_" + md5(base64Data + param) + "." + fileType;

        File saveFile = new File(tempDirProvider.getDirForWrite(), fileName);

        byte[] decodeBytes;
        try {
            decodeBytes = Base64.decode(base64Data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onFail();
            return;
        }
        try {
            saveFile.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
                fileOutputStream.write(decodeBytes);
            }
            // The raw bytes are written first so BitmapFactory can decode them from disk;
            // undecodable data yields null and fails here.
            Bitmap bmp = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
            if (bmp == null) {
                callback.onFail();
                return;
            }
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            if (width == 0 || height == 0) {
                callback.onFail();
                return;
            }
            int x = 0;
            int y = 0;
            if (param.has("x")) {
                x = param.optInt("x", 0);
            }

            // Offsets are clamped into [0, size]; for a 100-pixel-wide image, x = 150 becomes 100,
            // and x = -5 becomes 0.
            x = Math.max(0, Math.min(x, width));

            if (param.has("y")) {
                y = param.optInt("y", 0);
            }
            y = Math.max(0, Math.min(y, height));

            int width2 = width - x;
            int height2 = height - y;
            if (param.has("width")) {
                width2 = param.optInt("width", width2);
            }
            // Width is clamped to what remains right of x; with width 100, x 100 leaves width2 0,
            // which skips cropping below.
            width2 = Math.max(0, Math.min(width2, width - x));
            if (param.has("height")) {
                height2 = param.optInt("height", height2);
            }
            height2 = Math.max(0, Math.min(height2, height - y));

            // A zero-sized region leaves the uncropped bitmap in place rather than failing.
            if (width2 > 0 && height2 > 0) { // 只有当裁剪后的大小都大于0时才进行裁剪
                try {
                    bmp = Bitmap.createBitmap(bmp, x, y, width2, height2);
                } catch (Throwable e) {
                    JSONObject resp = new JSONObject();
                    // If put throws here, the outer catch turns it into a plain failure.
                    resp.put("errMsg", "base64ToTempFilePath:fail - " + e.getMessage());
                    callback.onFail(resp);
                    return;
                }
            }

            if (bmp == null) {
                callback.onFail();
                return;
            }
            width = bmp.getWidth();
            height = bmp.getHeight();
            if (width == 0 || height == 0) {
                callback.onFail();
                return;
            }
            // Missing or negative dest sizes become 0; scaling happens only when both are
            // positive, otherwise the cropped bitmap is saved as is.
            int destWidth = Math.max(0, param.optInt("destWidth"));
            int destHeight = Math.max(0, param.optInt("destHeight"));
            Bitmap dstBmp;
            if (destWidth > 0 && destHeight > 0) {
                dstBmp = Bitmap.createScaledBitmap(bmp, destWidth, destHeight, true);
            } else {
                dstBmp = bmp;
            }
            // 将bitmap存储成图片文件
            FileUtils2.saveBitmap(saveFile, dstBmp, "jpg".equalsIgnoreCase(fileType) ?
                    Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100);
            try {
                JSONObject resp = new JSONObject();
                resp.put("errMsg", "base64ToTempFilePath:ok");
                resp.put("tempFilePath", String.format("%s%s", "finfile://", fileName));
                callback.onSuccess(resp);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFail();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            callback.onFail();
        }
    }

}
