/*
 * Gives web pages two asynchronous video actions: saving an app-internal video to a public Movies
 * folder, and getting a video from the camera or from ImagePicker. saveVideoToAlbum validates the
 * path, resolves it through ApplicationContext, copies it under Movies/<package> and asks the
 * media scanner to index the copy. chooseVideo registers a LifecycleListener before launching the
 * camera intent or the picker, and that listener answers from onActivityResult with
 * buildVideoResponse, which reads duration, byte size, width and height. The camera path shares
 * capturePath, set by captureVideo before launch and cleared once the result is delivered.
 */
package org.brivirel.webviewfeature.video;

import app.core.HybridNativeInterface;
import app.core.ImagePicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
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

@FeatureSchema(
    actions = {
      @APISchema(
          api = VideoFeature.ACTION_SAVE_VIDEO_TO_ALBUM,
          objectParam = @ParamSchema(param = VideoFeature.PARAM_FILE_PATH)),
      @APISchema(
          api = VideoFeature.ACTION_CHOOSE_VIDEO,
          objectParam = {
            @ParamSchema(param = VideoFeature.PARAM_SOURCE_TYPE),
            @ParamSchema(param = VideoFeature.PARAM_COMPRESSED),
            @ParamSchema(param = VideoFeature.PARAM_MAX_DURATION),
            @ParamSchema(param = VideoFeature.PARAM_CAMERA)
          },
          successValue = {
            VideoFeature.RESULT_TEMP_FILE_PATH,
            VideoFeature.RESULT_DURATION,
            VideoFeature.RESULT_SIZE,
            VideoFeature.RESULT_HEIGHT,
            VideoFeature.RESULT_WIDTH,
          })
    })
@WebFeatureExtensionAnnotation(
    name = VideoFeature.FEATURE_NAME,
    actions = {
      @ActionAnnotation(
          name = VideoFeature.ACTION_SAVE_VIDEO_TO_ALBUM,
          mode = Extension.Mode.ASYNC),
      @ActionAnnotation(name = VideoFeature.ACTION_CHOOSE_VIDEO, mode = Extension.Mode.ASYNC)
    })
public class VideoFeature extends WebFeatureExtension {

  public static final String TAG = "VideoFeature";
  public static final String FEATURE_NAME = "system.video";
  public static final String ACTION_SAVE_VIDEO_TO_ALBUM = "saveVideoToPhotosAlbum";
  public static final String ACTION_CHOOSE_VIDEO = "chooseVideo";

  public static final String PARAM_FILE_PATH = "filePath";
  public static final String PARAM_MAX_DURATION = "maxDuration";
  public static final String PARAM_COMPRESSED = "compressed";
  public static final String PARAM_SOURCE_TYPE = "sourceType";
  public static final String PARAM_CAMERA = "camera";

  public static final String SOURCE_ALBUM = "album";
  public static final String SOURCE_CAMERA = "camera";

  public static final String CAMERA_BACK = "back";
  public static final String CAMERA_FRONT = "front";

  public static final String RESULT_TEMP_FILE_PATH = "tempFilePath";
  public static final String RESULT_DURATION = "duration";
  public static final String RESULT_SIZE = "size";
  public static final String RESULT_HEIGHT = "height";
  public static final String RESULT_WIDTH = "width";

  public static final String MEDIA_TYPE_VIDEO = "video";

  // Both request codes are offsets from FeatureExtension's base code, so the listener in
  // chooseVideo can tell a picker result (base + 1) from a camera result (base + 2).
  public static final int REQUEST_BASE_CODE = FeatureExtension.getRequestBaseCode();
  public static final int REQUEST_CODE_CHOOSE = REQUEST_BASE_CODE + 1;
  public static final int REQUEST_CODE_CAPTURE = REQUEST_BASE_CODE + 2;

  // Path of the file the camera is asked to write; null when no capture is pending or the movies
  // directory could not be made.
  public String capturePath;

  // These static helpers are how the chooseVideo listener reaches the request codes, capturePath
  // and buildVideoResponse.
  public static int getChooseRequestCode() {
    return REQUEST_CODE_CHOOSE;
  }

  public static Response buildResponseFor(VideoFeature videoFeature, Request request, String file) {
    return videoFeature.buildVideoResponse(request, file);
  }

  public static int getCaptureRequestCode() {
    return REQUEST_CODE_CAPTURE;
  }

  public static String getCapturePath(VideoFeature videoFeature) {
    return videoFeature.capturePath;
  }

  public static String setCapturePath(VideoFeature videoFeature, String capturePath) {
    videoFeature.capturePath = capturePath;
    return videoFeature.capturePath;
  }

  // Keeps the text after the last slash, e.g. "a/b/clip.mp4" gives "clip.mp4". A path with no
  // slash, or whose only slash is the first character, is returned unchanged.
  private String getFileName(String filePath) {

    int index = filePath.lastIndexOf("/");
    if (index > 0) {
      return filePath.substring(index + 1);
    }

    return filePath;
  }

  // A content type starting with "video" selects the public Movies directory, anything else
  // Documents. The returned folder is named after appName and may not exist yet; saveVideoToAlbum
  // only gets here with video types.
  private File getSaveDirectory(String appName, String contentType) {
    String environment =
        TextUtils.isEmpty(contentType) || !contentType.startsWith(MEDIA_TYPE_VIDEO)
            ? Environment.DIRECTORY_DOCUMENTS
            : Environment.DIRECTORY_MOVIES;
    File externalDirectory = Environment.getExternalStoragePublicDirectory(environment);
    return new File(externalDirectory, appName);
  }

  // Duration metadata is in milliseconds and is truncated to whole seconds, e.g. "12500" gives 12,
  // and missing metadata gives 0. Errors from release are ignored so the computed value is still
  // returned.
  public final int getVideoDuration(Context context, File file) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    Uri uri = Uri.fromFile(file);
    retriever.setDataSource(context, uri);
    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    int duration = time == null ? 0 : (int) (Long.parseLong(time) / 1000);
    try {
      retriever.release();
    } catch (Exception ignore) {
    }
    return duration;
  }

  // Returns {width, height} in pixels from the file's metadata; buildVideoResponse reads index 0
  // as width and index 1 as height.
  public final int[] getVideoSize(Context context, File file) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    Uri uri = Uri.fromFile(file);
    retriever.setDataSource(context, uri);
    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    try {
      retriever.release();
    } catch (Exception ignore) {
    }
    return new int[] {Integer.valueOf(width), Integer.valueOf(height)};
  }

  // Answers ERROR when the path is missing or is a directory, before any metadata is read.
  // Otherwise the result carries the internal URI from ApplicationContext, the duration in
  // seconds, the file length in bytes and the pixel size.
  public final Response buildVideoResponse(Request request, String capturePath) {
    JSONObject videoItem = new JSONObject();
    File file = new File(capturePath);
    if (!file.exists() || file.isDirectory()) {
      return Response.ERROR;
    }

    String internalUri = request.getApplicationContext().getInternalUri(file);
    int duration = getVideoDuration(request.getNativeInterface().getActivity(), file);

    int[] wh = getVideoSize(request.getNativeInterface().getActivity(), file);

    try {
      videoItem.put(RESULT_TEMP_FILE_PATH, internalUri);
      videoItem.put(RESULT_DURATION, duration);
      videoItem.put(RESULT_SIZE, file.length());
      videoItem.put(RESULT_WIDTH, wh[0]);
      videoItem.put(RESULT_HEIGHT, wh[1]);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }

    return new Response(videoItem);
  }

  // Records a new target path in capturePath and launches the system camera under
  // REQUEST_CODE_CAPTURE; the recorded file is picked up later by the chooseVideo listener. If the
  // public Movies directory is absent and mkdir fails, capturePath is cleared and ERROR is sent at
  // once, which chooseVideo detects in order to unregister its listener.
  public final void captureVideo(final Request request, int maxDuration, boolean isBack) {
    File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    if (!moviesDir.exists() && !moviesDir.mkdir()) {
      Log.e(TAG, "make directory fail");
      capturePath = null;
      request.getCallback().callback(Response.ERROR);
      return;
    }

    capturePath =
        moviesDir.getAbsolutePath() + "/" + "VIDEO_" + System.currentTimeMillis() + ".mp4";
    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    Context context = request.getNativeInterface().getActivity();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.putExtra(
          MediaStore.EXTRA_OUTPUT,
          FileProvider.getUriForFile(
              context,
              ImagePickerProvider.getFileProviderName(context),
              new File(capturePath)));
    } else {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
    }
    // Quality 0 requests the low-quality setting, and the duration limit is the maxDuration from
    // chooseVideo, in seconds.
    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
    request.getNativeInterface().getActivity()
        .startActivityForResult(intent, REQUEST_CODE_CAPTURE);
  }

  // Checks run in order: empty path, trailing slash, unresolvable URI, non-video type, then
  // directory creation. Each failure answers the callback with an error response and returns, so
  // on every path that ends normally the callback is invoked exactly once.
  public final void saveVideoToAlbum(final Request request) throws JSONException {
    JSONObject params = new JSONObject(request.getRawParams());
    String internalUri = params.optString(PARAM_FILE_PATH);
    if (TextUtils.isEmpty(internalUri)) {
      Response response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "filePath not define");
      request.getCallback().callback(response);
      return;
    }

    if (internalUri.endsWith("/")) {
      Response response =
          new Response(
              Response.CODE_ILLEGAL_ARGUMENT,
              "internalUri " + internalUri + " can not be a directory");
      request.getCallback().callback(response);
      return;
    }

    ApplicationContext applicationContext = request.getApplicationContext();
    Uri uri = applicationContext.getUnderlyingUri(internalUri);
    if (uri == null) {
      Response response =
          new Response(
              Response.CODE_ILLEGAL_ARGUMENT, "can not resolve internalUri " + internalUri);
      request.getCallback().callback(response);
      return;
    }

    // The type is guessed only from the name, so a name guessed as "video/mp4" passes, while one
    // guessed as text, or with no guess at all, is rejected.
    String contentType = URLConnection.guessContentTypeFromName(internalUri);
    if (TextUtils.isEmpty(contentType) || !contentType.startsWith(MEDIA_TYPE_VIDEO)) {
      Response response =
          new Response(
              Response.CODE_ILLEGAL_ARGUMENT,
              "internalUri " + internalUri + " is not a media file");
      request.getCallback().callback(response);
      return;
    }

    File saveDirectory = getSaveDirectory(applicationContext.getPackage(), contentType);
    if (!saveDirectory.exists() && !FileUtils.mkdirs(saveDirectory)) {
      Response response =
          new Response(
              Response.CODE_IO_ERROR, "Fail to make dir " + saveDirectory);
      request.getCallback().callback(response);
      return;
    }

    Response response;
    InputStream inputStream = null;
    try {
      // The copy keeps the source file name inside Movies/<package>. The stream is opened through
      // the content resolver on the resolved URI and is closed in finally on every outcome.
      File saveFile = new File(saveDirectory, getFileName(internalUri));
      Activity activity = request.getNativeInterface().getActivity();
      inputStream = activity.getContentResolver().openInputStream(uri);
      if (FileUtils.saveToFile(inputStream, saveFile)) {
        scanMediaFile(activity, saveFile.toString());
        response = Response.SUCCESS;
      } else {
        response =
            new Response(Response.CODE_IO_ERROR, "Fail to save file.");
      }
    } catch (FileNotFoundException e) {
      // A source that can't be opened becomes the response built by getExceptionResponse instead
      // of propagating.
      response = AbstractExtension.getExceptionResponse(request, e);
      Log.e(TAG, "copy file failed!", e);
    } finally {
      FileUtils.closeQuietly(inputStream);
    }
    request.getCallback().callback(response);
  }

  // Without sourceType both sources are allowed. Entries other than the exact strings "album" and
  // "camera" are ignored, so an empty array allows neither and still falls through to the picker
  // with its camera disabled. Only camera alone opens the camera directly; camera defaults to
  // "back" and maxDuration to 60.
  public final void chooseVideo(final Request request) throws JSONException {
    JSONObject params = new JSONObject(request.getRawParams());
    boolean isAlbum = false;
    boolean isCamera = false;
    JSONArray sourceTypes = params.optJSONArray(PARAM_SOURCE_TYPE);
    if (sourceTypes != null) {
      for (int i = 0; i < sourceTypes.length(); i++) {
        if (SOURCE_ALBUM.equals(sourceTypes.get(i))) {
          isAlbum = true;
        }

        if (SOURCE_CAMERA.equals(sourceTypes.get(i))) {
          isCamera = true;
        }
      }
    } else {
      isCamera = true;
      isAlbum = true;
    }
    String camera = params.optString(PARAM_CAMERA, CAMERA_BACK);
    int maxDuration = params.optInt(PARAM_MAX_DURATION, 60);
    params.optBoolean(PARAM_COMPRESSED, true);

    // Any activity result delivered to this listener, whatever its request code, answers the
    // request once and unregisters the listener. It is also unregistered if the activity is
    // destroyed first.
    final LifecycleListener listener =
            new LifecycleListener() {
              @Override
              public void onActivityResult(final int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                  if (requestCode == getChooseRequestCode()) {
                    Response response;
                    // A picker result counts only when its "selectItems" extra holds exactly one
                    // path; zero or several paths give ERROR.
                    if (data.getExtras() != null) {
                      ArrayList<String> paths =
                          (ArrayList<String>) data.getExtras().get("selectItems");
                      if (paths != null && paths.size() == 1) {
                        String path = paths.get(0);
                        response = buildResponseFor(VideoFeature.this, request, path);
                      } else {
                        response = Response.ERROR;
                      }
                    } else {
                      response = Response.ERROR;
                    }
                    request.getCallback().callback(response);
                  } else if (requestCode == getCaptureRequestCode()) {
                    // capturePath is cleared after the response is built, so a later capture
                    // result with no new capture behind it gets ERROR rather than this file.
                    if (getCapturePath(VideoFeature.this) != null) {
                      request
                          .getCallback()
                          .callback(buildResponseFor(VideoFeature.this, request, getCapturePath(VideoFeature.this)));
                      setCapturePath(VideoFeature.this, null);
                    } else {
                      Log.e(TAG, "mCaptureVideoPath is null");
                      request.getCallback().callback(Response.ERROR);
                    }
                  } else {
                    Log.e(TAG, "unknown requestCode");
                    request.getCallback().callback(Response.ERROR);
                  }
                } else {
                  Log.e(TAG, "resultCode fail");
                  request.getCallback().callback(Response.ERROR);
                }
                request.getNativeInterface().removeLifecycleListener(this);
              }

              @Override
              public void onDestroy() {
                request.getNativeInterface().removeLifecycleListener(this);
                super.onDestroy();
              }
            };
    request.getNativeInterface().addLifecycleListener(listener);

    boolean isBack = CAMERA_BACK.equals(camera);
    if (!isAlbum && isCamera) {
      captureVideo(request, maxDuration, isBack);
      // A null capturePath here means captureVideo already sent ERROR and never launched the
      // camera, so no result will arrive for the listener.
      if (capturePath == null) {
        request.getNativeInterface().removeLifecycleListener(listener);
      }
    } else {
      // Album only, both sources or neither reach the picker, whose result comes back under
      // REQUEST_CODE_CHOOSE. isCamera drives both setCrop and setCameraEnabled, and maxDuration
      // goes in through setTheme.
      Activity activity = request.getNativeInterface().getActivity();
      int themeId = ProcessUtils.getCurrentLauncherId(activity);
      ImagePicker.getInstance()
          .setLauncherId(themeId)
          .setCrop(isCamera)
          .setShowGif(true)
          .setSpanCount(1)
          .setTheme(maxDuration)
          .setCameraEnabled(isCamera)
          .startPicker(activity, REQUEST_CODE_CHOOSE);
    }
  }

  // Asks the media scanner to index the saved copy. Any exception from the request is printed and
  // ignored, so a failed scan doesn't keep saveVideoToAlbum from answering SUCCESS.
  public void scanMediaFile(Context context, String path) {
    try {
      MediaScannerConnection.scanFile(
          context,
          new String[]{path},
          null,
          new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
              new StringBuilder().append("Scanned ").append(path);
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Requests from any interface other than HybridNativeInterface get ERROR without running an
  // action. Both actions answer through the request callback, so the SUCCESS returned here does
  // not carry their outcome. A JSONException from parsing the parameters propagates out of this
  // method.
  @Override
  public Response invokeInner(Request request) throws Exception {

    if (!(request.getNativeInterface() instanceof HybridNativeInterface)) {
      return Response.ERROR;
    }

    final String action = request.getAction();

    if (ACTION_SAVE_VIDEO_TO_ALBUM.equals(action)) {
      saveVideoToAlbum(request);
    } else if (ACTION_CHOOSE_VIDEO.equals(action)) {
      chooseVideo(request);
    }

    return Response.SUCCESS;
  }

  @Override
  public String getName() {
    return FEATURE_NAME;
  }
}
