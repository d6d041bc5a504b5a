package org.brivirel.features;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.utils.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

/**
 * system.image over the app's image files (their uris as ApplicationContext resolves them):
 * getInfo / getImageInfo {uri} answers {uri, width, height, size}; compress / compressImage {uri,
 * quality (0-100, 75), ratio (a divisor of both sides, 1), format "JPEG", "PNG" or "WEBP"} and
 * applyOperations {uri, operations: [{action "crop" x y width height | "rotate" degree | "scale"
 * scaleX scaleY}], quality, format} write a new image to the app's tmp area and answer its {uri};
 * getExifAttributes {uri} answers {uri, attributes} (the tags the file has) and setExifAttributes
 * {uri, attributes} writes them into a JPEG of the app's own areas. The keys and defaults are chosen
 * here (the JS side is not in the tree). edit / editImage hand the image to a crop page, which the
 * tree does not hold: they answer "no such action".
 */
@FeatureExtensionAnnotation(
        name = Image.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "compress", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getInfo", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setExifAttributes", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getExifAttributes", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "edit", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "applyOperations", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "compressImage", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getImageInfo", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "editImage", mode = Extension.Mode.ASYNC)
        })
public class Image extends FeatureExtension {
    public static final String FEATURE_NAME = "system.image";
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.TAG_IMAGE_LENGTH,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_WHITE_BALANCE
    };

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if ("edit".equals(action) || "editImage".equals(action)) {
            request.getCallback().callback(Response.NO_ACTION);
            return Response.NO_ACTION;
        }
        ApplicationContext app = request.getApplicationContext();
        JSONObject params = request.getJSONParams();
        String uri = params == null ? "" : params.optString("uri");
        File file = app.getUnderlyingFile(uri);
        Response response;
        if (file == null || !file.isFile()) {
            response = new Response(Response.CODE_IO_ERROR, "no such image " + uri);
        } else {
            try {
                response = handle(action, app, uri, file, params);
            } catch (IOException e) {
                response = new Response(Response.CODE_IO_ERROR, action + ": " + e.getMessage());
            }
        }
        if (response == null) {
            return Response.NO_ACTION;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    private Response handle(String action, ApplicationContext app, String uri, File file, JSONObject params)
            throws Exception {
        switch (action) {
            case "getInfo":
            case "getImageInfo": {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                byte[] bytes = FileUtils.readFileAsBytes(file.getPath());
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                if (bounds.outWidth <= 0) {
                    return new Response(Response.CODE_IO_ERROR, "not an image " + uri);
                }
                return new Response(new JSONObject().put("uri", uri).put("width", bounds.outWidth)
                        .put("height", bounds.outHeight).put("size", file.length()));
            }
            case "getExifAttributes": {
                ExifInterface exif = new ExifInterface(file.getPath());
                JSONObject attributes = new JSONObject();
                for (String tag : EXIF_TAGS) {
                    String value = exif.getAttribute(tag);
                    if (value != null) {
                        attributes.put(tag, value);
                    }
                }
                return new Response(new JSONObject().put("uri", uri).put("attributes", attributes));
            }
            case "setExifAttributes": {
                JSONObject attributes = params.optJSONObject("attributes");
                if (attributes == null || !uri.startsWith("internal://")) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, "attributes of an image of the app's own areas are required");
                }
                ExifInterface exif = new ExifInterface(file.getPath());
                for (Iterator<String> tags = attributes.keys(); tags.hasNext(); ) {
                    String tag = tags.next();
                    exif.setAttribute(tag, attributes.getString(tag));
                }
                exif.saveAttributes();
                return Response.SUCCESS;
            }
            case "compress":
            case "compressImage":
            case "applyOperations": {
                byte[] bytes = FileUtils.readFileAsBytes(file.getPath());
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    return new Response(Response.CODE_IO_ERROR, "not an image " + uri);
                }
                if ("applyOperations".equals(action)) {
                    JSONArray operations = params.optJSONArray("operations");
                    for (int i = 0; operations != null && i < operations.length(); i++) {
                        bitmap = apply(bitmap, operations.getJSONObject(i));
                    }
                } else {
                    int ratio = Math.max(1, params.optInt("ratio", 1));
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / ratio),
                            Math.max(1, bitmap.getHeight() / ratio), true);
                }
                return new Response(new JSONObject().put("uri", save(app, bitmap, params)));
            }
            default:
                return null;
        }
    }

    private static Bitmap apply(Bitmap bitmap, JSONObject operation) throws Exception {
        Matrix matrix = new Matrix();
        switch (operation.optString("action")) {
            case "crop":
                return Bitmap.createBitmap(bitmap, operation.getInt("x"), operation.getInt("y"),
                        operation.getInt("width"), operation.getInt("height"));
            case "rotate":
                matrix.postRotate((float) operation.getDouble("degree"));
                break;
            case "scale":
                matrix.postScale((float) operation.optDouble("scaleX", 1), (float) operation.optDouble("scaleY", 1));
                break;
            default:
                throw new IllegalArgumentException("unknown operation " + operation.optString("action"));
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static String save(ApplicationContext app, Bitmap bitmap, JSONObject params) throws IOException {
        String format = params.optString("format", "JPEG").toUpperCase(Locale.ROOT);
        Bitmap.CompressFormat compressFormat = "PNG".equals(format) ? Bitmap.CompressFormat.PNG
                : "WEBP".equals(format) ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.JPEG;
        File out = app.createTempFile("image", "PNG".equals(format) ? "png" : "WEBP".equals(format) ? "webp" : "jpg");
        int quality = Math.min(100, Math.max(0, params.optInt("quality", 75)));
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(compressFormat, quality, stream);
        }
        return app.getInternalUri(out);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
