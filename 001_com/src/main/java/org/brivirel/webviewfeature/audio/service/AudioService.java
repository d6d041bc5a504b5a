package org.brivirel.webviewfeature.audio.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.view.KeyEvent;

/**
 * The web audio's background service, one per launcher slot (AudioService0..4). The slot whose
 * service runs is the active id that the media-button receiver sends its intents to; a media
 * button handed on here goes to the media session now playing.
 */
public class AudioService extends Service {
    private static volatile int sActiveId = -1;

    private final int id;

    protected AudioService(int id) {
        this.id = id;
    }

    /** The slot of the running service, -1 when none runs. */
    public static int getActiveId() {
        return sActiveId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sActiveId = id;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event != null) {
                ((AudioManager) getSystemService(AUDIO_SERVICE)).dispatchMediaKeyEvent(event);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (sActiveId == id) {
            sActiveId = -1;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class AudioService0 extends AudioService {
        public AudioService0() {
            super(0);
        }
    }

    public static class AudioService1 extends AudioService {
        public AudioService1() {
            super(1);
        }
    }

    public static class AudioService2 extends AudioService {
        public AudioService2() {
            super(2);
        }
    }

    public static class AudioService3 extends AudioService {
        public AudioService3() {
            super(3);
        }
    }

    public static class AudioService4 extends AudioService {
        public AudioService4() {
            super(4);
        }
    }
}
