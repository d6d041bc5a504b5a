package com.syvonix.lib.applet.media.video.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.syvonix.lib.applet.media.video.IPlayer;
import com.syvonix.lib.applet.media.video.IPlayerService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The applet video player's service, as an applet page's player starts and binds it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** An embedded player starts the service, which then runs in the foreground with the media notification. */
    @Test
    public void embeddedPlayerRunsTheServiceInTheForeground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PlayerService.Companion.start(activity, true);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        PlayerService service = Robolectric.buildService(PlayerService.class, started).create().bind().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Playing media", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A service bound for a player that is not embedded goes foreground once an embedded player starts it. */
    @Test
    public void embeddedStartAfterNormalBindRunsInTheForeground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent bound = new Intent(app, PlayerService.class).putExtra("isEmbedVideoPlayerWording", false);
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class, bound).create().bind();
        PlayerService.Companion.start(activity, true);

        Intent started = shadowOf(app).getNextStartedService();
        PlayerService service = controller.withIntent(started).startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    /** A player that is not embedded keeps the service in the background. */
    @Test
    public void playerNotEmbeddedStaysInTheBackground() {
        Intent intent = new Intent(app, PlayerService.class).putExtra("isEmbedVideoPlayerWording", false);
        PlayerService service = Robolectric.buildService(PlayerService.class, intent).create().bind().startCommand(0, 1).get();
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    /** A video played to its end plays again when the page starts it again. */
    @Test
    public void endedVideoPlaysAgainOnStart() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(app, PlayerService.class);
        IPlayer player = ((IPlayerService) Robolectric.buildService(PlayerService.class, intent).create().get().onBind(intent))
                .getPlayer("app", 1, "v");
        player.setDataSource("https://example.com/a.mp4");
        player.prepare();
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.isPlaying());
        player.start();
        assertTrue(player.isPlaying());
    }
}
