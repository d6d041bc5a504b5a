/*
 * Exposes image operations to web pages through a bridge feature: invokeInner routes each request
 * by action name to save a file into the public album, show a preview pager, read
 * size/type/orientation, re-encode as JPEG, or pick images from the album or camera. Every handler
 * answers through the request's callback rather than its return value. Choosing registers a
 * lifecycle listener before launching the picker or camera; picked items are fanned out to
 * background PathResolveTask runs, and notifyOneImageComplete gathers their results in
 * requestPaths and requestResults, keyed by request hash code, replying once every item is
 * resolved. getImageInfo reads the source directly and, when it cannot be opened, fetches it
 * through the Fresco image pipeline, copies the bitmap on the feature's single-thread executor and
 * caches it to disk before reading again. mCaptureImagePath carries the camera output path from
 * captureImage to the listener's camera branch.
 */
package org.brivirel.webviewfeature.media;

import app.core.common.BackgroundExecutor;
import app.core.BannerPagerController;
import app.core.HybridNativeInterface;
import app.core.ImagePicker;
import app.core.WebResourceDelegate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.common.executors.CompatExecutors;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.imagepicker.provider.ImagePickerProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every action is registered as ASYNC, which fits invokeInner returning null and each handler
 * replying later through the request callback; the schema lists the parameter names each action
 * reads and the keys placed in its success result.
 */
@WebFeatureExtensionAnnotation(
    name = ImageFeature.NAME,
    actions = {
        @ActionAnnotation(name = ImageFeature.ACTION_SAVE_IMAGE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = ImageFeature.ACTION_PREVIEW_IMAGE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = ImageFeature.ACTION_GET_IMAGE_INFO, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = ImageFeature.ACTION_COMPRESS_IMAGE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = ImageFeature.ACTION_CHOOSE_IMAGE, mode = Extension.Mode.ASYNC)
    })
@FeatureSchema(
    actions = {
        @APISchema(api = ImageFeature.ACTION_SAVE_IMAGE, objectParam = @ParamSchema(param = ImageFeature.KEY_FILE_PATH)),
        @APISchema(api = ImageFeature.ACTION_PREVIEW_IMAGE, objectParam = {@ParamSchema(param = ImageFeature.KEY_URLS), @ParamSchema(param = ImageFeature.KEY_CURRENT)}),
        @APISchema(api = ImageFeature.ACTION_GET_IMAGE_INFO, objectParam = @ParamSchema(param = ImageFeature.KEY_SRC), successValue = {ImageFeature.KEY_WIDTH, ImageFeature.KEY_HEIGHT, ImageFeature.KEY_PATH, ImageFeature.KEY_ORIENTATION, ImageFeature.KEY_TYPE}),
        @APISchema(api = ImageFeature.ACTION_COMPRESS_IMAGE, objectParam = {@ParamSchema(param = ImageFeature.KEY_SRC), @ParamSchema(param = ImageFeature.KEY_QUALITY)}, successValue = ImageFeature.KEY_TEMP_FILE_PATH),
        @APISchema(api = ImageFeature.ACTION_CHOOSE_IMAGE, objectParam = {@ParamSchema(param = ImageFeature.KEY_COUNT), @ParamSchema(param = ImageFeature.KEY_SIZE_TYPE), @ParamSchema(param = ImageFeature.KEY_SOURCE_TYPE)}, successValue = {ImageFeature.KEY_TEMP_FILE_PATHS, ImageFeature.KEY_TEMP_FILES})
    }
)

@SuppressWarnings("unchecked")
public class ImageFeature extends WebFeatureExtension {
    public static final String TAG = "ImageFeature";

    // Registration name, shared by the annotation above and getName.
    public static final String NAME = "system.imageapi";
    public static final String ACTION_SAVE_IMAGE = "saveImageToPhotosAlbum";
    public static final String ACTION_PREVIEW_IMAGE = "previewImage";
    public static final String ACTION_GET_IMAGE_INFO = "getImageInfo";
    public static final String ACTION_COMPRESS_IMAGE = "compressImage";
    public static final String ACTION_CHOOSE_IMAGE = "chooseImage";

    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_URLS = "urls";
    public static final String KEY_SRC = "src";
    public static final String KEY_QUALITY = "quality";
    public static final String KEY_CURRENT = "current";

    public static final String MIME_PREFIX_IMAGE = "image";

    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_PATH = "path";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TEMP_FILE_PATH = "tempFilePath";

    // Used when compressImage gets no quality, and for every re-encode done by compressFile.
    public static final int DEFAULT_COMPRESS_QUALITY = 80;

    // Indexed directly by the EXIF orientation tag value in readExifOrientation. Index 0 serves
    // missing or unreadable tags, so tag 1 and the fallback both give "up", while tag 6 gives
    // "right".
    public static final String[] EXIF_ORIENTATIONS = {
        "up",
        "up",
        "up-mirrored",
        "down",
        "down-mirrored",
        "left-mirrored",
        "right",
        "right-mirrored",
        "left"
    };
    // The one preview pager; previewImage closes any earlier one under synchronized(this) before
    // creating its replacement.
    public BannerPagerController bannerController;

    // Offsets from the base supplied by FeatureExtension let the listener registered in
    // chooseImage tell picker results from camera results.
    public static final int REQUEST_CODE_BASE = FeatureExtension.getRequestBaseCode();
    public static final int REQUEST_CODE_PICKER = REQUEST_CODE_BASE + 1;
    public static final int REQUEST_CODE_CAMERA = REQUEST_CODE_BASE + 2;

    public static final String KEY_COUNT = "count";
    public static final String KEY_SIZE_TYPE = "sizeType";
    public static final String SIZE_TYPE_ORIGINAL = "original";
    public static final String SIZE_TYPE_COMPRESSED = "compressed";

    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String SOURCE_ALBUM = "album";
    public static final String SOURCE_CAMERA = "camera";

    public static final String KEY_PATH_INFO = "path";
    public static final String KEY_SIZE = "size";
    // Bit tested in chooseImage's sourceType mask; the camera source is tracked by the separate
    // isCaptureImage boolean rather than by a bit.
    public static final int SOURCE_ALBUM_FLAG = 1 << 0;
    public static final int SOURCE_CAMERA_FLAG = 0 << 0;
    public static final String KEY_TEMP_FILE_PATHS = "tempFilePaths";
    public static final String KEY_TEMP_FILES = "tempFiles";

    // Written by captureImage just before the camera launches, then read and set back to null by
    // the camera branch of chooseImage's listener.
    public String mCaptureImagePath;
    // Per request hash code, maps each selected source path to its resolved output path; filled by
    // notifyOneImageComplete and removed once the response is sent.
    public ConcurrentHashMap<Integer, ConcurrentHashMap<String, String>> requestResults = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, String>>();
    // Per request hash code, the ordered list of selected paths. It fixes both how many results
    // notifyOneImageComplete waits for and the order of the reply; PathResolveTask swaps content
    // URI entries for their cache file paths.
    public ConcurrentHashMap<Integer, ArrayList<String>> requestPaths = new ConcurrentHashMap<Integer, ArrayList<String>>();
    // Guards the completeness check in notifyOneImageComplete and the entry swap in
    // PathResolveTask, which both touch the same ArrayList.
    public final Object lock = new Object();

    public static final String EXT_JPEG = ".jpeg";
    public static final String EXT_JPG = ".jpg";
    // Single-thread executor, used only through submit, so bitmap copies made for fetchBitmap run
    // one after another off the UI thread.
    public ExecutorService executor;

    public ImageFeature() {
        // Each feature instance gets its own single-thread executor here.
        executor = CompatExecutors.Companion.newSingleThreadExecutor();
    }


    // Keeps the text after the last slash: "dir/a.png" gives "a.png". Because the test is index >
    // 0, a path whose only slash is the first character, such as "/a.png", comes back unchanged.
    private String getFileName(String filePath) {
        int index = filePath.lastIndexOf("/");
        if (index > 0) {
            filePath = filePath.substring(index + 1);
        }
        return filePath;
    }

    // Image MIME types go under the public Pictures directory and anything else under Documents,
    // in a subfolder named after the package; for "image/png" that is Pictures/<package>. The
    // folder is not created here; saveImageToAlbum does that.
    private File getPublicFile(String packageName, String mimeType) {
        String type = Environment.DIRECTORY_DOCUMENTS;
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
            type = Environment.DIRECTORY_PICTURES;
        }
        File parent = Environment.getExternalStoragePublicDirectory(type);
        return new File(parent, packageName);
    }

    // Asks the media scanner to index the newly written file so that gallery apps can list it.
    private void scanMediaFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    // Checks run in order (empty src, trailing slash, unparseable URI), then quality is clamped. A
    // bounds-only decode confirms the URI can be opened, the full image is decoded at full
    // resolution, and it is written as JPEG to a temp file. The reply carries that file's internal
    // URI under tempFilePath.
    @SuppressLint("NewApi")
    public final void compressImage(final Request request) throws JSONException {
        JSONObject compressInfo = request.getJSONParams();
        final String filePath = compressInfo.optString(KEY_SRC);
        if (TextUtils.isEmpty(filePath)) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "src not define");
            request.getCallback().callback(response);
            return;
        }
        if (filePath.endsWith("/")) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "src can not be a directory");
            request.getCallback().callback(response);
            return;
        }
        Uri uri = WebResourceDelegate.tryParseUri(request, filePath);
        if (uri == null) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT);
            request.getCallback().callback(response);
            return;
        }

        // Clamped to 0..100: 150 becomes 100, -5 becomes 0, and an absent value gives 80.
        int quality = compressInfo.optInt(KEY_QUALITY, DEFAULT_COMPRESS_QUALITY);
        if (quality < 0) {
            quality = 0;
        } else if (quality > 100) {
            quality = 100;
        }

        Context context = request.getNativeInterface().getActivity();
        // Null here means opening the stream threw an IOException; the returned options object is
        // reused for the full decode below.
        BitmapFactory.Options options = decodeBoundsFromUri(request.getNativeInterface().getActivity(), uri);
        if (options == null) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT);
            request.getCallback().callback(response);
            return;
        }

        Bitmap ret;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The options come back with inJustDecodeBounds still true. Without this reset
            // decodeStream would return no bitmap, and the request would end as an illegal
            // argument.
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            ret = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            final Response response = AbstractExtension.getExceptionResponse(request.getAction(), e, Response.CODE_IO_ERROR);
            request.getCallback().callback(response);
            return;
        }

        // A stream that opened but did not decode as an image lands here.
        if (ret == null) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT);
            request.getCallback().callback(response);
            return;
        }

        OutputStream out = null;
        File outFile = null;
        try {
            // The output is JPEG whatever the source format, so a PNG source also produces JPEG
            // data.
            outFile = request.getApplicationContext().createTempFile("compress", "jpg");
            out = new FileOutputStream(outFile);
            ret.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Response response = AbstractExtension.getExceptionResponse(request.getAction(), e, Response.CODE_IO_ERROR);
            request.getCallback().callback(response);
            return;
        } finally {
            FileUtils.closeQuietly(out);
            // Runs whether or not the write succeeded, freeing the decoded pixels; ret is not used
            // after this point.
            ret.recycle();
        }

        // The page receives the application context's internal URI for the file rather than its
        // filesystem path.
        String path = request.getApplicationContext().getInternalUri(outFile);

        JSONObject result = new JSONObject();
        result.put(KEY_TEMP_FILE_PATH, path);
        final Response response = new Response(result);
        request.getCallback().callback(response);
    }

    // Builds a timestamped target in the public Pictures directory and hands it to the camera app
    // as EXTRA_OUTPUT. A mkdir failure is only logged and the camera still launches. In this class
    // only chooseImage registers the listener that consumes REQUEST_CODE_CAMERA, so that listener
    // must exist before this runs.
    public final void captureImage(final Request request) {
        boolean mkdir = true;
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            mkdir = storageDir.mkdir();
        }

        final String prefix = "IMG_";
        final String suffix = ".jpg";
        // For example .../Pictures/IMG_<millis>.jpg, built from the current time in milliseconds.
        mCaptureImagePath = storageDir.getAbsolutePath() + "/" + prefix + System.currentTimeMillis() + suffix;

        if (!mkdir) {
            Log.e(TAG, "captureImage error mkdir fail, mCaptureImagePath : " + mCaptureImagePath);
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri cameraUri;
        Context context = request.getNativeInterface().getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(context, ImagePickerProvider.getFileProviderName(context), new File(mCaptureImagePath));
        } else {
            cameraUri = Uri.fromFile(new File(mCaptureImagePath));
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        request.getNativeInterface().getActivity().startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
    }

    // Reads count, sizeType and sourceType from the raw params, registers a one-shot result
    // listener, then either opens the camera directly or starts the picker.
    public final void chooseImage(final Request request) throws JSONException {

        JSONObject chooseInfo = new JSONObject(request.getRawParams());
        // Clamped to 0..9 with a default of 9: 12 becomes 9 and -1 becomes 0.
        int maxLimit = chooseInfo.optInt(KEY_COUNT, 9);
        if (maxLimit < 0) {
            maxLimit = 0;
        } else if (maxLimit > 9) {
            maxLimit = 9;
        }

        // With no sizeType array both kinds are allowed. With an array only the listed values are
        // enabled, so an empty array turns both off.
        boolean compressed = true;
        boolean original = true;
        JSONArray typeArray = chooseInfo.optJSONArray(KEY_SIZE_TYPE);
        if (typeArray != null) {
            compressed = false;
            original = false;
            for (int i = 0; i < typeArray.length(); i++) {
                if (SIZE_TYPE_COMPRESSED.equals(typeArray.get(i))) {
                    compressed = true;
                }
                if (SIZE_TYPE_ORIGINAL.equals(typeArray.get(i))) {
                    original = true;
                }
            }
        }

        // No sourceType gives album plus camera. With an array, album and camera each apply only
        // if listed: ["camera"] leaves sourceType 0 with isCaptureImage true and opens the camera
        // directly, ["album"] opens the picker with its camera off, and [] opens the picker with
        // its camera off.
        int sourceType = 0;
        boolean isCaptureImage = true;
        JSONArray sourceTypeArray = chooseInfo.optJSONArray(KEY_SOURCE_TYPE);
        if (sourceTypeArray != null) {
            isCaptureImage = false;
            for (int i = 0; i < sourceTypeArray.length(); i++) {
                if (SOURCE_ALBUM.equals(sourceTypeArray.get(i))) {
                    sourceType |= SOURCE_ALBUM_FLAG;
                }
                if (SOURCE_CAMERA.equals(sourceTypeArray.get(i))) {
                    isCaptureImage = true;
                }
            }
        } else {
            sourceType |= SOURCE_ALBUM_FLAG;
        }

        // Registered before anything is launched so the result is caught. The listener removes
        // itself after handling any result and when the activity is destroyed, so each listener
        // serves one request.
        request.getNativeInterface().addLifecycleListener(new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CODE_PICKER) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data.getExtras() != null) {
                            // The two extras are parallel lists: the i-th status is the size type
                            // of the i-th path, which is how handleSelectedItems pairs them.
                            ArrayList<String> selectItems = (ArrayList<String>) data.getExtras().get("selectItems");
                            ArrayList<Integer> selectItemsStatus = (ArrayList<Integer>) data.getExtras().get("selectItemsStatus");
                            handleSelectedItems(request, selectItems, selectItemsStatus);
                        }
                    } else {
                        request.getCallback().callback(Response.ERROR);
                    }
                } else if (requestCode == REQUEST_CODE_CAMERA) {
                    // On cancel or success the path is set back to null, so a later camera result
                    // cannot reuse a stale capture.
                    if (resultCode != Activity.RESULT_OK) {
                        mCaptureImagePath = null;
                        request.getCallback().callback(Response.ERROR);
                    } else if (mCaptureImagePath != null) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(mCaptureImagePath);

                        final Response response = buildChooseResponse(request, list);
                        request.getCallback().callback(response);
                        mCaptureImagePath = null;
                    } else {
                        Log.e(TAG, "mCaptureImagePath is null");
                        request.getCallback().callback(Response.ERROR);
                    }
                } else {
                    Log.e(TAG, "unknown requestCode");
                    request.getCallback().callback(Response.ERROR);
                }

                // Reached for every request code, including unknown ones, so the listener never
                // handles a second result.
                request.getNativeInterface().removeLifecycleListener(this);
            }

            @Override
            public void onDestroy() {
                request.getNativeInterface().removeLifecycleListener(this);
                super.onDestroy();
            }
        });

        // Open the camera directly only when the album is not a requested source
        if ((sourceType & SOURCE_ALBUM_FLAG) != SOURCE_ALBUM_FLAG && isCaptureImage) {
            captureImage(request);
        } else {
            Activity activity = request.getNativeInterface().getActivity();
            // The picker's camera button follows isCaptureImage, cropping is off, and the count is
            // the clamped maxLimit; the launcher id comes from the current activity's process.
            ImagePicker.getInstance().setLauncherId(ProcessUtils.getCurrentLauncherId(activity)).setCameraEnabled(isCaptureImage).setCompress(compressed).setOriginal(original).setCrop(false).setMaxCount(maxLimit).startPicker(activity, REQUEST_CODE_PICKER);
        }
    }

    // Null lists give ERROR. Otherwise the path list is stored before any task starts, so the
    // expected count is in place when the first task reports; then one PathResolveTask per path
    // runs on BackgroundExecutor, each paired with the size type at the same index.
    public final void handleSelectedItems(Request request, ArrayList<String> imagePaths, ArrayList<Integer> imageSizeTypes) {
        if (imagePaths == null || imageSizeTypes == null) {
            final Response response = Response.ERROR;
            if (request != null) {
                request.getCallback().callback(response);
            }
            return;
        }

        final int size = imagePaths.size();
        // Copied into a new list keyed by request hash code, so parallel choose requests keep
        // separate state and tasks can swap entries in place.
        requestPaths.put(request.hashCode(), new ArrayList<>(imagePaths));
        for (int i = 0; i < size; i++) {
            BackgroundExecutor.getInstance().execute(new PathResolveTask(request, imagePaths.get(i), imageSizeTypes.get(i)));
        }
    }

    // Records srcPath to aimPath, storing srcPath itself when aimPath is null and keeping "" as a
    // failure marker. Once the number of results equals the number of selected paths, the reply is
    // built in requestPaths order with empty entries skipped: of three picks with one failed copy,
    // the reply lists two paths.
    public final void notifyOneImageComplete(Request request, String srcPath, String aimPath) {
        synchronized (lock) {
            if (request != null) {
                ConcurrentHashMap<String, String> resultMap = requestResults.get(request.hashCode());
                if (resultMap == null) {
                    resultMap = new ConcurrentHashMap<>();
                    requestResults.put(request.hashCode(), resultMap);
                }
                if (aimPath == null) {
                    resultMap.put(srcPath, srcPath);
                } else {
                    resultMap.put(srcPath, aimPath);
                }

                // Respond once every selected image of the request has been resolved
                List<String> srcPathArrs = requestPaths.get(request.hashCode());
                if (srcPathArrs != null && resultMap.size() == srcPathArrs.size()) {
                    ArrayList<String> aimPathArrs = new ArrayList<>();
                    int srcSize = srcPathArrs.size();
                    for (int i = 0; i < srcSize; ++i) {
                        String aimPathTemp = resultMap.get(srcPathArrs.get(i));
                        if (!TextUtils.isEmpty(aimPathTemp)) {
                            aimPathArrs.add(aimPathTemp);
                        }
                    }
                    final Response response = buildChooseResponse(request, aimPathArrs);
                    request.getCallback().callback(response);
                    // Both entries are dropped so finished requests do not stay in the maps;
                    // Integer.valueOf boxes the key to match how it was stored.
                    requestResults.remove(Integer.valueOf(request.hashCode()));
                    requestPaths.remove(Integer.valueOf(request.hashCode()));
                }
            } else {
                Log.e(TAG, "notifyOneImageComplete request is null.");
            }
        }
    }

    // Re-encodes an existing file as JPEG at quality 80 into a temp file. If the file is missing,
    // cannot be decoded, or the write throws, the original path is returned, so callers always get
    // a usable path.
    public String compressFile(final Request request, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return filePath;
        }

        BitmapFactory.Options options = decodeBounds(filePath);
        if (options == null) {
            return filePath;
        }
        // Same reset as in compressImage: the bounds-only flag would otherwise leave ret null and
        // return the original path.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        Bitmap ret = BitmapFactory.decodeFile(filePath, options);

        if (ret != null) {
            OutputStream out = null;
            File outFile = null;
            try {
                outFile = request.getApplicationContext().createTempFile("compress", "jpg");
                out = new FileOutputStream(outFile);
                ret.compress(Bitmap.CompressFormat.JPEG, DEFAULT_COMPRESS_QUALITY, out);
            } catch (Exception e) {
                return filePath;
            } finally {
                FileUtils.closeQuietly(out);
                ret.recycle();
            }

            if (outFile != null && outFile.exists()) {
                return outFile.getPath();
            }
        }

        return filePath;
    }

    // Works in two stages. readImageInfo returns null only when the URI cannot be opened, which
    // triggers the pipeline fetch below. Any non-null response, including an illegal-argument
    // reply for a stream that is not an image, is sent as is.
    public final void getImageInfo(final Request request) throws JSONException {
        JSONObject imageInfo = request.getJSONParams();
        final String src = imageInfo.optString(KEY_SRC);
        if (TextUtils.isEmpty(src)) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "src not define");
            request.getCallback().callback(response);
            return;
        }
        if (src.endsWith("/")) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "src can not be a directory");
            request.getCallback().callback(response);
            return;
        }

        Uri uri = WebResourceDelegate.tryParseUri(request, src);

        if (uri != null) {
            Response response = readImageInfo(request, uri, src);
            if (response != null) {
                request.getCallback().callback(response);
                return;
            }

            // Not readable as a local stream: load it through the image pipeline and cache it
            fetchBitmap(src, new BitmapCallback2<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Caches the copy under the cache directory with a name derived from src, then
                    // recycles it. The bitmap given to onSuccess is a copy owned by this callback,
                    // so freeing it does not touch the pipeline's memory.
                    File file = saveBitmapTo(bitmap, request.getApplicationContext().getCacheDir(), src);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    if (file != null) {
                        String path = request.getApplicationContext().getInternalUri(file);
                        // The reported path is the internal URI of the cached file, not the
                        // original src.
                        Response response = readImageInfo(request, Uri.fromFile(file), path);
                        if (response != null) {
                            request.getCallback().callback(response);
                        } else {
                            final Response imageInfoResponse = new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid src: " + src);
                            request.getCallback().callback(imageInfoResponse);
                        }
                    } else {
                        final Response imageInfoResponse = new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid src: " + src);
                        request.getCallback().callback(imageInfoResponse);
                    }
                }

                @Override
                public void onFail() {
                    final Response imageInfoResponse = new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid src: " + src);
                    request.getCallback().callback(imageInfoResponse);
                }
            });
        } else {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid src: " + src);
            request.getCallback().callback(response);
        }
    }

    // The subscriber runs on the UI thread. onFail is called there, but onSuccess, and onFail when
    // the copy fails, are called on this feature's single background executor. The pipeline
    // reference is closed exactly once: here when no task is submitted, or by the task after it
    // copies the bitmap.
    public final void fetchBitmap(String url, final BitmapCallback2<Bitmap> callback) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        // Requests a decoded image; the subscriber is attached with the UI-thread executor given
        // at the end of the call.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                // Result is handled by the DataSource overload.
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onFail();
            }

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results arrive before the data source finishes and are ignored;
                // only the final result is processed.
                if (!dataSource.isFinished()) {
                    return;
                }

                boolean isNewTaskNeeded = false;
                CloseableReference<CloseableImage> reference = dataSource.getResult();
                Bitmap bitmap = null;
                // Any image that is not a CloseableBitmap leaves bitmap null and ends in onFail.
                if (reference != null && reference.get() instanceof CloseableBitmap) {
                    bitmap = ((CloseableBitmap) reference.get()).getUnderlyingBitmap();
                }

                try {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        isNewTaskNeeded = true;
                        final Bitmap finalBitmap = bitmap;
                        // Copy off the UI thread; the background task releases the reference
                        submit(new Callable<Bitmap>() {
                            @Override
                            public Bitmap call() throws Exception {
                                Bitmap dest = null;
                                try {
                                    Bitmap.Config config = finalBitmap.getConfig();
                                    // The copy stays valid after the reference is closed in the
                                    // finally below, which hands the original bitmap back to the
                                    // pipeline.
                                    dest = finalBitmap.copy(config, finalBitmap.isMutable());
                                    if (dest != null && !dest.isRecycled()) {
                                        callback.onSuccess(dest);
                                    } else {
                                        callback.onFail();
                                    }
                                } finally {
                                    CloseableReference.closeSafely(reference);
                                }
                                return dest;
                            }
                        });
                    } else {
                        callback.onFail();
                    }
                } finally {
                    // The flag passes ownership of the reference to the background task; closing
                    // it here as well could free the bitmap before the copy is made.
                    if (!isNewTaskNeeded) {
                        CloseableReference.closeSafely(reference);
                    }
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    // Reads only the header into the options' out fields. Null is returned only when opening or
    // closing the stream throws an IOException, which compressImage treats as an illegal argument.
    public final BitmapFactory.Options decodeBoundsFromUri(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }

        return options;
    }

    // File-path variant used by compressFile; it returns the options object even when nothing
    // could be read.
    public final BitmapFactory.Options decodeBounds(String argsFileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(argsFileName, options);
        return options;
    }

    // From API 24 ExifInterface can read straight from the stream; before that it needs a file
    // path, so the stream is copied to a temp file in the cache directory and deleted afterwards.
    // The content stream is closed in the finally block.
    public final String readExifOrientation(Uri uri, ApplicationContext applicationContext) {
        InputStream is = null;

        try {
            is = applicationContext.getContext().getContentResolver().openInputStream(uri);
            int exifOrientation;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ExifInterface exif = new ExifInterface(is);
                exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            } else {
                // Older ExifInterface reads only from a file path, so copy to a temp file first
                File tempFile = null;
                try {
                    tempFile = File.createTempFile("imgInfo", ".jpg", applicationContext.getCacheDir());
                    if (FileUtils.saveToFile(is, tempFile)) {
                        ExifInterface exif = new ExifInterface(tempFile.getPath());
                        exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                    } else {
                        exifOrientation = 0;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Fail to install package", e);
                    exifOrientation = 0;
                } finally {
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                }
            }
            // The tag default of -1 (tag absent) falls to index 0, so a missing tag reports "up".
            if (exifOrientation >= 0) {
                return EXIF_ORIENTATIONS[exifOrientation];
            } else {
                return EXIF_ORIENTATIONS[0];
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to get exif info", e);
            return EXIF_ORIENTATIONS[0];
        } finally {
            FileUtils.closeQuietly(is);
        }
    }

    // Tasks run in submission order on the feature's single thread.
    public final <T> Future<T> submit(Callable<T> run) {
        return executor.submit(run);
    }

    // Opens the URI once for a bounds-only decode and again inside readExifOrientation. Null is
    // returned when the URI cannot be opened (FileNotFoundException) or the JSON cannot be built,
    // which getImageInfo takes as a cue to use the pipeline.
    public final Response readImageInfo(final Request request, Uri uri,
                                   String path) {
        InputStream is = null;
        try {
            is = request.getNativeInterface().getActivity().getContentResolver().openInputStream(uri);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);

            String orientation = readExifOrientation(uri, request.getApplicationContext());

            int width = options.outWidth;
            int height = options.outHeight;
            String mime = options.outMimeType;
            // A stream that opens but is not an image leaves outMimeType null; the response
            // returned here stops getImageInfo from trying the pipeline.
            if (mime == null) {
                return new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid src: " + path);
            }

            // "image/png" gives "png" by cutting the first six characters; a MIME type without
            // that prefix is kept whole.
            String type = mime.startsWith("image/") ? mime.substring(MIME_PREFIX_IMAGE.length() + 1) : mime;

            JSONObject result = new JSONObject();
            result.put(KEY_WIDTH, width);
            result.put(KEY_HEIGHT, height);
            result.put(KEY_TYPE, type);
            result.put(KEY_ORIENTATION, orientation);
            // Reports the path string the caller passed in, not the resolved URI.
            result.put(KEY_PATH, path);

            return new Response(result);
        } catch (JSONException e) {
            // ignore to return null
        } catch (FileNotFoundException e) {
            // ignore to return null
        } finally {
            FileUtils.closeQuietly(is);
        }

        return null;
    }

    // The name is used only to pick the file name and extension. The extension comes from the MIME
    // type guessed from the name, defaulting to jpg, and the file is called
    // <name.hashCode()>.<ext>, so the same src always maps to the same file. The bytes are JPEG at
    // quality 100 whatever the extension.
    public final File saveBitmapTo(Bitmap bitmap, File targetDir, String name) {
        if (bitmap == null || targetDir == null || TextUtils.isEmpty(name)) {
            return null;
        }

        String mime = URLConnection.guessContentTypeFromName(name);
        String ext = "jpg";
        if (!TextUtils.isEmpty(mime)) {
            if (mime.startsWith("image/")) {
                // Strips the six-character "image/" prefix: "image/png" gives "png".
                ext = mime.substring(6); // image/
            }
        }

        String path = targetDir.getPath() + "/" + name.hashCode() + "." + ext;
        File file = new File(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(out);
        }
        return file.exists() ? file : null;
    }

    public final void saveImageToAlbum(Request request) throws JSONException {
        JSONObject obj = new JSONObject(request.getRawParams());
        final String filePath = obj.optString(KEY_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, KEY_FILE_PATH + " not define");
            request.getCallback().callback(response);
            return;
        }
        if (filePath.endsWith("/")) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, KEY_FILE_PATH + " can not be a directory");
            request.getCallback().callback(response);
            return;
        }

        Uri uri = WebResourceDelegate.tryParseUri(request, filePath);
        if (uri == null) {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "can not resolve " + KEY_FILE_PATH + " " + filePath);
            request.getCallback().callback(response);
            return;
        }

        String mime = URLConnection.guessContentTypeFromName(filePath);
        if (!TextUtils.isEmpty(mime) && mime.startsWith(MIME_PREFIX_IMAGE)) {
            // The package directory is created when missing, and a failed mkdirs ends the request
            // with an IO error.
            File packageDir = getPublicFile(request.getApplicationContext().getPackage(), mime);
            if (!packageDir.exists()) {
                if (!FileUtils.mkdirs(packageDir)) {
                    final Response response = new Response(Response.CODE_IO_ERROR, "Fail to make dir " + packageDir);
                    request.getCallback().callback(response);
                    return;
                }
            }

            InputStream inputStream = null;
            Response response = null;
            try {
                File saveTo = new File(packageDir, getFileName(filePath));
                Context context = request.getNativeInterface().getActivity();
                inputStream = context.getContentResolver().openInputStream(uri);
                if (FileUtils.saveToFile(inputStream, saveTo)) {
                    scanMediaFile(context, saveTo);
                    response = Response.SUCCESS;
                } else {
                    response = new Response(Response.CODE_IO_ERROR, "Fail to save file.");
                }
            } catch (FileNotFoundException e) {
                response = AbstractExtension.getExceptionResponse(request, e);
                Log.e(TAG, "copy file failed!", e);
            } finally {
                FileUtils.closeQuietly(inputStream);
            }
            // Sent once, with whichever response the try block or the catch set.
            request.getCallback().callback(response);
        } else {
            final Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, KEY_FILE_PATH + " " + filePath + " is not a media file");
            request.getCallback().callback(response);
        }
    }

    // Every URL must be non-empty and parseable, and the first bad one ends the request. The pager
    // receives the parsed URI strings, while current is matched against the original strings. The
    // success reply carries code 0.
    private void previewImage(final Request request) throws JSONException {
        JSONObject json = new JSONObject(request.getRawParams());
        JSONArray urls = json.optJSONArray(KEY_URLS);

        if (urls != null && urls.length() > 0) {
            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> srcList = new ArrayList<>();
            Response response;
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                if (TextUtils.isEmpty(url)) {
                    response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "param error");
                    request.getCallback().callback(response);
                    return;
                }

                Uri uri = WebResourceDelegate.tryParseUri(request, url);
                if (uri == null) {
                    response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "not supportted uri params");
                    request.getCallback().callback(response);
                    return;
                }
                list.add(url);
                srcList.add(uri.toString());
            }

            Log.d(TAG, "previewImage:" + Arrays.toString(list.toArray()));
            // Locks on the feature so that two previews cannot both see and replace the same
            // controller; an existing pager is closed before its replacement is created.
            synchronized (this) {
                if (bannerController == null) {
                    bannerController = new BannerPagerController((HybridNativeInterface) request.getNativeInterface());
                } else {
                    bannerController.close();
                    bannerController = new BannerPagerController((HybridNativeInterface) request.getNativeInterface());
                }
            }

            // With urls [a, b, c] and current "b" the pager opens at index 1; a missing or
            // unmatched current gives 0.
            int position = list.indexOf(json.optString(KEY_CURRENT, ""));
            if (position < 0) {
                position = 0;
            }

            bannerController.show(srcList, position);
            response = new Response(0);
            request.getCallback().callback(response);
        } else {
            Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "can not resolve " + KEY_URLS);
            request.getCallback().callback(response);
        }
    }

    // Dispatches on the action name and returns null for every action, since each handler replies
    // through the request callback.
    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_SAVE_IMAGE.equals(action)) {
            saveImageToAlbum(request);
        } else if (ACTION_PREVIEW_IMAGE.equals(action)) {
            previewImage(request);
        } else if (ACTION_GET_IMAGE_INFO.equals(action)) {
            getImageInfo(request);
        } else if (ACTION_COMPRESS_IMAGE.equals(action)) {
            compressImage(request);
        } else if (ACTION_CHOOSE_IMAGE.equals(action)) {
            chooseImage(request);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    // Builds two parallel arrays for the same paths: plain internal URIs under tempFilePaths, and
    // objects with path and size under tempFiles. Size is the file length in bytes as a string,
    // which File.length reports as 0 for a missing file. A null list gives two empty arrays.
    public final Response buildChooseResponse(Request request, ArrayList<String> localPaths) {
        JSONObject response = new JSONObject();
        JSONArray tempFilePaths = new JSONArray();
        JSONArray tempFiles = new JSONArray();

        if (localPaths != null) {
            for (String localPath : localPaths) {
                File file = new File(localPath);
                String path = request.getApplicationContext().getInternalUri(file);
                tempFilePaths.put(path);
                try {
                    JSONObject tempFile = new JSONObject();
                    tempFile.put(KEY_PATH_INFO, path);
                    tempFile.put(KEY_SIZE, String.valueOf(file.length()));
                    tempFiles.put(tempFile);
                } catch (JSONException e) {
                    Log.e(TAG, "Error: " + e);
                }
            }
        }

        try {
            response.put(KEY_TEMP_FILE_PATHS, tempFilePaths);
            response.put(KEY_TEMP_FILES, tempFiles);
        } catch (JSONException e) {
            Log.e(TAG, "Error: " + e);
        }

        return new Response(response);
    }

    // Resolves one picked item. A content URI is first copied into the cache directory and its
    // requestPaths entry is swapped for the copy's path. A size type of 1 on a .jpg or .jpeg path
    // is then re-encoded, and the result is reported to notifyOneImageComplete.
    public class PathResolveTask implements Runnable {
        public String filePath;
        public Request request;
        public int mode;

        public PathResolveTask(Request request, String filePath, int sizeType) {
            this.filePath = filePath;
            this.request = request;
            this.mode = sizeType;
        }

        @Override
        public void run() {
            String path = filePath;
            // Convert content uri to File
            if (path != null && path.startsWith("content")) {
                Context context = request.getApplicationContext().getContext();
                InputStream inputStream = null;
                File destFile = null;
                try {
                    Uri uri = Uri.parse(filePath);
                    inputStream = context.getContentResolver().openInputStream(uri);
                    String mimeType = context.getContentResolver().getType(uri);
                    String extension = ".jpg";
                    // "image/png" gives ".png"; an unknown or non-image type keeps ".jpg".
                    if (mimeType != null && mimeType.startsWith("image/")) {
                        extension = "." + mimeType.substring(6);
                    }
                    destFile = File.createTempFile("contentUriImg", extension, context.getCacheDir());
                    FileUtils.saveToFile(inputStream, destFile);
                    path = destFile != null ? destFile.getPath() : "";
                } catch (Exception e) {
                    Log.e(TAG, "contentUriImg convert to File Exception", e);
                    // Reported under the original URI, which still matches the list entry. The ""
                    // result counts toward completion but is left out of the reply.
                    notifyOneImageComplete(request, filePath, "");
                    return;
                } finally {
                    FileUtils.closeQuietly(inputStream);
                }
                List<String> resultPaths = requestPaths.get(request.hashCode());
                if (resultPaths != null) {
                    synchronized (lock) {
                        // Done under lock because notifyOneImageComplete reads the same ArrayList
                        // from other tasks' threads.
                        int index = resultPaths.indexOf(filePath);
                        if (index >= 0) {
                            resultPaths.set(index, path);
                        }
                    }
                }
                filePath = path;
            }

            // Size type 1 re-encodes JPEG files
            String compressPath = filePath;
            // The suffix test ignores case, so "IMG.JPG" qualifies and ".png" does not.
            // compressFile returns its input on any failure, so compressPath is never null here.
            if (compressPath != null && mode == 1 && (compressPath.toLowerCase().endsWith(EXT_JPG) || compressPath.toLowerCase().endsWith(EXT_JPEG))) {
                compressPath = compressFile(request, compressPath);
            }
            // Keyed by the possibly swapped filePath so it matches the entry now held in
            // requestPaths.
            notifyOneImageComplete(request, filePath, compressPath);
        }
    }

    // onSuccess may run on a background thread, and onFail on the UI thread or a background thread.
    public interface BitmapCallback2<T> {
        /**
         * Receives a copy independent of the pipeline's bitmap, which stays valid after the
         * pipeline reference is closed; getImageInfo's implementation recycles it when finished.
         */
        void onSuccess(T data);

        /**
         * Carries no reason; getImageInfo turns it into an illegal-argument reply naming the src.
         */
        void onFail();
    }
}
