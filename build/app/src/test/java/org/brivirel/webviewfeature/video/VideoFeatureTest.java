package org.brivirel.webviewfeature.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import app.core.ExtensionLoader;
import app.core.HybridHost;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.webviewapp.imagepicker.activity.ImagePickerActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoFeatureTest {
    private static final String PKG = "com.example.webvideo";
    private final List<Response> answers = new CopyOnWriteArrayList<>();
    private Activity activity;
    private HybridHost host;
    private ApplicationContext app;
    private AbstractExtension feature;

    /** The device's media store, holding one video. */
    public static class Media extends ContentProvider {
        static String video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {video});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On a device the public folders (Movies) stand in the shared storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        host = new HybridHost(activity, null, PKG);
        app = new ApplicationContext(activity, PKG);
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(VideoFeature.FEATURE_NAME);
    }

    private void call(String action, String params) {
        Request request = new Request();
        request.setApiName(VideoFeature.FEATURE_NAME);
        request.setAction(action);
        request.setRawParams(params);
        request.setApplicationContext(app);
        request.setNativeInterface(host.getNativeInterface());
        request.setCallback(new Callback(null, "1", Extension.Mode.ASYNC) {
            @Override
            public void callback(Response response) {
                answers.add(response);
            }
        });
        feature.invoke(request);
    }

    private File cacheFile(String name, String text) throws Exception {
        File file = new File(app.getCacheDir(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** chooseVideo opens the media picker; the video checked there is answered with its size and length. */
    @Test
    public void chooseVideoAnswersTheVideoCheckedInThePicker() throws Exception {
        File video = cacheFile("clip.mp4", "not really a video");
        DataSource source = DataSource.toDataSource(activity, Uri.fromFile(video));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "65432");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        Media.video = video.getPath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        call(VideoFeature.ACTION_CHOOSE_VIDEO, "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.ImagePickerActivity0.class.getName(), started.intent.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.ImagePickerActivity0.class,
                started.intent).setup().get();
        picker.listView.performItemClick(null, 0, 0);
        ((ViewGroup) picker.listView.getParent()).getChildAt(1).performClick();
        host.onActivityResult(started.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(1, answers.size());
        JSONObject chosen = (JSONObject) answers.get(0).getContent();
        assertEquals(app.getInternalUri(video), chosen.getString(VideoFeature.RESULT_TEMP_FILE_PATH));
        assertEquals(65, chosen.getInt(VideoFeature.RESULT_DURATION));
        assertEquals(video.length(), chosen.getLong(VideoFeature.RESULT_SIZE));
        assertEquals(640, chosen.getInt(VideoFeature.RESULT_WIDTH));
        assertEquals(360, chosen.getInt(VideoFeature.RESULT_HEIGHT));
    }

    /** The camera alone is asked to record into a file it may write, for at most maxDuration; no recording is an error. */
    @Test
    public void aCameraOnlyChoiceRecordsThroughTheCamera() throws Exception {
        call(VideoFeature.ACTION_CHOOSE_VIDEO, "{\"sourceType\":[\"camera\"],\"maxDuration\":15}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started.intent.getAction());
        assertEquals(15, started.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".imagepicker.provider", output.getAuthority());

        host.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(Response.ERROR, answers.get(0));
    }

    /** A video file of the app is copied into the device's Movies under the app's name; a file that is no video is refused. */
    @Test
    public void saveVideoToPhotosAlbumCopiesOnlyVideos() throws Exception {
        String clip = app.getInternalUri(cacheFile("saved.mp4", "frames"));
        String notes = app.getInternalUri(cacheFile("notes.txt", "text"));

        call(VideoFeature.ACTION_SAVE_VIDEO_TO_ALBUM, "{\"filePath\":\"" + clip + "\"}");
        call(VideoFeature.ACTION_SAVE_VIDEO_TO_ALBUM, "{\"filePath\":\"" + notes + "\"}");

        assertEquals(Response.SUCCESS, answers.get(0));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), PKG + "/saved.mp4");
        assertTrue(saved.exists());
        assertEquals("frames", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(202, answers.get(1).getCode());
    }
}
