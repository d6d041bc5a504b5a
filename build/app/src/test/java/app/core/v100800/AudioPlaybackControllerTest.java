package app.core.v100800;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> codes = new ArrayList<>();
    private final List<Object> payloads = new ArrayList<>();

    private CallbackContext slot() {
        return new CallbackContext(null, "event", null, false) {
            @Override
            public void callback(int what, Object obj) {
                codes.add(what);
                payloads.add(obj);
            }
        };
    }

    @Test
    public void anAutoplaySourceLoadsThenPlaysWithTheSlotsCodes() {
        Uri uri = Uri.parse("https://example.com/song.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioPlaybackController controller = new AudioPlaybackController(context, "com.example.app");
        controller.onPlayCallback = slot();
        controller.onLoadedDataCallback = slot();
        controller.autoplay = true;
        controller.setSrc(uri);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(3, 1), codes);
        assertEquals(1, controller.playState);
        assertEquals(3000, controller.getDuration());
    }

    @Test
    public void anUnreadableSourceStopsAndReportsAnError() {
        AudioPlaybackController controller = new AudioPlaybackController(context, "com.example.app");
        controller.onErrorCallback = slot();
        controller.setSrc(Uri.parse("https://example.com/missing.mp3"));
        controller.play();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(6), codes);
        assertEquals(Response.CODE_GENERIC_ERROR, ((Response) payloads.get(0)).getCode());
        assertEquals(0, controller.playState);
    }
}
