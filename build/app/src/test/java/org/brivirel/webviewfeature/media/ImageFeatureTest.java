package org.brivirel.webviewfeature.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.core.ExtensionLoader;
import app.core.HybridHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.webviewapp.imagepicker.activity.ImagePickerActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageFeatureTest {
    private static final String PKG = "com.example.webimage";
    private final List<Response> answers = new CopyOnWriteArrayList<>();
    private Activity activity;
    private FrameLayout pages;
    private HybridHost host;
    private ApplicationContext app;
    private AbstractExtension feature;

    /** The device's media store, holding the images the picker lists. */
    public static class Media extends ContentProvider {
        static String[] images;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String image : images) {
                cursor.addRow(new Object[] {image});
            }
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
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        pages = new FrameLayout(activity);
        activity.setContentView(pages);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? pages : null);
        host = new HybridHost(activity, hybridView, PKG);
        app = new ApplicationContext(activity, PKG);
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(ImageFeature.NAME);
    }

    private void call(String action, String params) {
        Request request = new Request();
        request.setApiName(ImageFeature.NAME);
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

    /** A real 40x30 image file in the app's cache, in the format its name gives. */
    private File image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    private JSONObject answer(int index) throws Exception {
        for (int i = 0; i < 3000 && answers.size() <= index; i++) {
            Thread.sleep(10);
        }
        return (JSONObject) answers.get(index).getContent();
    }

    /** chooseImage opens the picker; the checked JPEG comes back re-compressed, the PNG as it is, in the order listed. */
    @Test
    public void chooseImageAnswersThePickedImagesCompressingJpegs() throws Exception {
        File photo = image("photo.jpg");
        File shot = image("shot.png");
        Media.images = new String[] {photo.getPath(), shot.getPath()};
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        call(ImageFeature.ACTION_CHOOSE_IMAGE, "{\"count\":2}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.ImagePickerActivity0.class,
                started.intent).setup().get();
        picker.listView.performItemClick(null, 0, 0);
        picker.listView.performItemClick(null, 1, 1);
        ((ViewGroup) picker.listView.getParent()).getChildAt(1).performClick();
        host.onActivityResult(started.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONArray chosen = answer(0).getJSONArray(ImageFeature.KEY_TEMP_FILE_PATHS);
        assertEquals(2, chosen.length());
        File compressed = app.getUnderlyingFile(chosen.getString(0));
        assertNotEquals(photo, compressed);
        assertTrue(compressed.getName().startsWith("compress") && compressed.length() > 0);
        assertEquals(app.getInternalUri(shot), chosen.getString(1));
    }

    /** An image of the app is copied into the device's Pictures under the app's name; a file that is no image is refused. */
    @Test
    public void saveImageToPhotosAlbumCopiesOnlyImages() throws Exception {
        String png = app.getInternalUri(image("saved.png"));
        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "text".getBytes());

        call(ImageFeature.ACTION_SAVE_IMAGE, "{\"filePath\":\"" + png + "\"}");
        call(ImageFeature.ACTION_SAVE_IMAGE, "{\"filePath\":\"" + app.getInternalUri(notes) + "\"}");

        assertEquals(Response.SUCCESS, answers.get(0));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PKG + "/saved.png").exists());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, answers.get(1).getCode());
    }

    /** getImageInfo reads an image's size and type; an empty src is refused. */
    @Test
    public void getImageInfoReadsSizeAndType() throws Exception {
        String png = app.getInternalUri(image("info.png"));

        call(ImageFeature.ACTION_GET_IMAGE_INFO, "{\"src\":\"" + png + "\"}");
        call(ImageFeature.ACTION_GET_IMAGE_INFO, "{\"src\":\"\"}");

        JSONObject info = answer(0);
        assertEquals(40, info.getInt(ImageFeature.KEY_WIDTH));
        assertEquals(30, info.getInt(ImageFeature.KEY_HEIGHT));
        assertEquals("png", info.getString(ImageFeature.KEY_TYPE));
        assertEquals("up", info.getString(ImageFeature.KEY_ORIENTATION));
        assertEquals(png, info.getString(ImageFeature.KEY_PATH));
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, answers.get(1).getCode());
    }

    /** compressImage writes a compressed copy into the app's temp files; a directory is refused. */
    @Test
    public void compressImageWritesACompressedCopy() throws Exception {
        String png = app.getInternalUri(image("big.png"));

        call(ImageFeature.ACTION_COMPRESS_IMAGE, "{\"src\":\"" + png + "\",\"quality\":150}");
        call(ImageFeature.ACTION_COMPRESS_IMAGE, "{\"src\":\"internal://cache/\"}");

        File out = app.getUnderlyingFile(answer(0).getString(ImageFeature.KEY_TEMP_FILE_PATH));
        assertTrue(out.getName().startsWith("compress") && out.length() > 0);
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, answers.get(1).getCode());
    }

    /** getImageInfo refuses a readable file that is no image as an illegal src. */
    @Test
    public void getImageInfoRefusesAFileThatIsNoImage() throws Exception {
        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "text".getBytes());

        call(ImageFeature.ACTION_GET_IMAGE_INFO, "{\"src\":\"" + app.getInternalUri(notes) + "\"}");

        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, answers.get(0).getCode());
    }

    /** previewImage lays a pager of the loaded images over the pages at the current one, one dot each; back closes it. */
    @Test
    public void previewImageShowsThePagesUntilBack() throws Exception {
        String first = app.getInternalUri(image("a.png"));
        String second = app.getInternalUri(image("b.png"));

        call(ImageFeature.ACTION_PREVIEW_IMAGE, "{\"urls\":[\"" + first + "\",\"" + second + "\"],\"current\":\"" + second + "\"}");
        ShadowLooper.idleMainLooper();

        assertEquals(0, answers.get(0).getCode());
        ViewPager pager = (ViewPager) pages.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        ViewGroup dots = (ViewGroup) pages.getChildAt(1);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isSelected());

        assertTrue(host.handleBackPressed());
        assertEquals(0, pages.getChildCount());
        assertNull(host.getNativeInterface().getPageListener());
    }
}
