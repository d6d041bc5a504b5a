package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.brivirel.bridge.ApplicationContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenListenerTest {
    private static File writeFile(File dir) throws IOException {
        File file = new File(dir, "saved.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    private static void sendCleanData(Activity activity, String pkg) {
        Intent intent = new Intent(ScreenListener.ACTION_EVENT);
        intent.putExtra(ScreenListener.EXTRA_PKG, pkg);
        intent.putExtra(ScreenListener.EXTRA_EVENT, ScreenListener.EVENT_CLEAN_DATA);
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cleanDataEventForTheScreensAppDeletesItsDataAndClosesTheScreen() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext store = ActivityNavigator.getInstance(activity).getCache("com.example.game");
        File data = writeFile(store.getFilesDir());
        File cache = writeFile(store.getCacheDir());
        new ScreenListener(activity, "com.example.game", ScreenListener.EVENT_CLEAN_DATA).register(null);

        sendCleanData(activity, "com.example.game");

        assertFalse(data.exists());
        assertFalse(cache.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanDataEventForAnotherAppLeavesTheScreenAndItsData() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext store = ActivityNavigator.getInstance(activity).getCache("com.example.game");
        File data = writeFile(store.getFilesDir());
        new ScreenListener(activity, "com.example.game", ScreenListener.EVENT_CLEAN_DATA).register(null);

        sendCleanData(activity, "com.example.other");

        assertTrue(data.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenOffBroadcastReachesTheRegisteredCallback() {
        // The listener's ScreenReceiver hears the system's screen-off broadcast.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] screenOff = {false};
        new ScreenListener(activity, "com.example.game").register(() -> screenOff[0] = true);

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screenOff[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeQuickAppEventClosesOnlyTheScreenOfThatApp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        new ScreenListener(game, "com.example.game", ScreenListener.EVENT_CLOSE_QUICK_APP).register(null);
        new ScreenListener(other, "com.example.other", ScreenListener.EVENT_CLOSE_QUICK_APP).register(null);

        Intent intent = new Intent(ScreenListener.ACTION_EVENT);
        intent.putExtra(ScreenListener.EXTRA_PKG, "com.example.game");
        intent.putExtra(ScreenListener.EXTRA_EVENT, ScreenListener.EVENT_CLOSE_QUICK_APP);
        game.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(game.isFinishing());
        assertFalse(other.isFinishing());
    }
}
