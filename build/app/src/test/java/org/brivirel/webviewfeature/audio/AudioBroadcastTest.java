package org.brivirel.webviewfeature.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import org.brivirel.webviewfeature.audio.service.AudioService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The web audio's media-button receiver and the per-slot background audio services. */
@RunWith(RobolectricTestRunner.class)
public class AudioBroadcastTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent pressPlay() {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** A button press goes to the running slot's service; with none running it is dropped. */
    @Test
    public void mediaButtonGoesToTheActiveSlotsService() {
        ServiceController<AudioService.AudioService2> slot2 =
                Robolectric.buildService(AudioService.AudioService2.class).create();

        Intent started = pressPlay();
        assertEquals(AudioService.AudioService2.class.getName(), started.getComponent().getClassName());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY,
                started.<KeyEvent>getParcelableExtra(Intent.EXTRA_KEY_EVENT).getKeyCode());

        slot2.destroy();
        assertNull(pressPlay());
    }
}
