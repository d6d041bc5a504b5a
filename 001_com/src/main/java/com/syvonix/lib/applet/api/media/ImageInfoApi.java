package com.syvonix.lib.applet.api.media;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider;
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider;
import com.syvonix.lib.applet.config.AppConfig;
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.log.FLog;
import okhttp3.Request;
import com.syvonix.lib.applet.utils.FinFileHelper;
import com.syvonix.lib.applet.utils.AppUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfoApi extends BaseApi {

    final Host host;
    /**
     * Resolved once in the constructor; downloads are written here under names like
     * tmp_<hash><ext>.
     */
    final String tempDir;

    public ImageInfoApi(Host host) {
        super(host.getActivity());
        this.host = host;
        tempDir = AppletTempDirProvider.createByAppConfig(host.getActivity(),
                host.getAppConfig()).getDirForWrite().getAbsolutePath();
    }

    /**
     * Lets the download callbacks in this package post back onto the base class's handler.
     */
    Handler getHandler() {
        return handler;
    }

    @Override
    public void invoke(String event, JSONObject param, ICallback iCallback) {

        // A missing src reads as "" and fails just below.
        String src = param.optString("src");

        if (TextUtils.isEmpty(src)) {
            iCallback.onFail();
            return;
        }

        //本地图片
        if (!URLUtil.isNetworkUrl(src)) {
            AppConfig config = host.getAppConfig();

            if (src.startsWith("finfile://")) {
                String path = AbsAppletDirProvider.convertFinFilePath(getContext(), config, src);

                File file = new File(path);
                if (!file.exists()) {
                    try {
                        iCallback.onFail(new JSONObject().put("errMsg", "getImageInfo:fail file not found"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth, outHeight and outMimeType without
                // allocating pixels. A file that cannot be decoded leaves width and height at -1
                // and the mime type null, so type becomes "".
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("width", options.outWidth);
                    jsonObject.put("height", options.outHeight);
                    // The original src is echoed back, not the resolved file path.
                    jsonObject.put("path", src);
                    jsonObject.put("orientation", readOrientation(path));
                    jsonObject.put("type", afterFirstSlash(options.outMimeType));

                    iCallback.onSuccess(jsonObject);
                } catch (JSONException e) {
                    FLog.e("ImageInfoModule", "getImageInfo assemble result exception!");
                    iCallback.onFail();
                }

            } else {
                // 先尝试查找包内的文件
                File resourcePath = config.getMiniAppResourcePath(getContext(), src);

                // A src that resolves outside the source directory, such as "../../x.png", is
                // reported as not found before the existence check.
                if (!isInsideDir(resourcePath, config.getMiniAppSourcePath(getContext()))) {
                    try {
                        iCallback.onFail(new JSONObject().put("errMsg", "getImageInfo:fail file not found"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (!resourcePath.exists()) {
                    // When the flag is on and the file is missing, resolveFile gets a second try;
                    // new File(src).getAbsolutePath() resolves a relative src against the process
                    // working directory first.
                    if (CoreInitializer.isFlagEnabled(host.getAppId())) {
                        resourcePath = FinFileHelper.resolveFile(host, new File(src).getAbsolutePath());
                    }
                }

                // 找不到图片
                if (!resourcePath.exists()) {
                    try {
                        iCallback.onFail(new JSONObject().put("errMsg", "getImageInfo:fail file not found"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(resourcePath.getAbsolutePath(), options);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("width", options.outWidth);
                    jsonObject.put("height", options.outHeight);
                    jsonObject.put("path", src);
                    jsonObject.put("orientation", readOrientation(resourcePath.getAbsolutePath()));
                    jsonObject.put("type", afterFirstSlash(options.outMimeType));

                    iCallback.onSuccess(jsonObject);
                } catch (JSONException e) {
                    FLog.e("ImageInfoModule", "getImageInfo assemble result exception!");
                    iCallback.onFail();
                }

            }

        } else {
            // Network URLs are downloaded, and event becomes the api name used in failure
            // messages.
            downloadImage(src, iCallback, event);
        }

    }

    /**
     * The Referer header is added only when the app info yields a non-empty one. Any exception
     * while getting it is logged, and the request goes ahead without the header.
     */
    private void downloadImage(String src, ICallback iCallback, String event) {

        Request.Builder build = new Request.Builder()
                .url(src);
        try {
            String referer = AppUtils.getReferer(host.getFinAppInfo());
            if (!TextUtils.isEmpty(referer)) {
                build.header("Referer", referer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = build.build();

        host.getFinAppContext().getOkHttpUtil().enqueue(request, new ImageDownloadCallback(this, iCallback, event, src));

    }

    /**
     * Same canonical prefix check as in ShareAppMessageApi: the trailing separator stops "/a/src2"
     * from matching base "/a/src", and any IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the text after the first slash, so "image/png" gives "png". Null, empty or
     * slash-free input gives "".
     */
    String afterFirstSlash(String type) {
        if (type == null || type.isEmpty()) {
            return "";
        }
        int i = type.indexOf("/");
        if (i != -1) {
            return type.substring(i + 1);
        }
        return "";
    }

    /**
     * Maps the EXIF orientation tag to a direction name. A read error keeps rotation at 0, which
     * is ORIENTATION_UNDEFINED, and a missing tag gives the same value; both fall to the default
     * "up", as ORIENTATION_NORMAL does.
     */
    String readOrientation(String path) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String orientation = "";
        switch (rotation) {
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = "up";
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = "down";
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = "right";
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = "left";
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                orientation = "up-mirrored";
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                orientation = "down-mirrored";
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                orientation = "left-mirrored";
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                orientation = "right-mirrored";
                break;
            default:
                orientation = "up";
                break;
        }

        return orientation;
    }

    @Override
    public String[] apis() {
        return new String[]{"getImageInfo"};
    }
}
