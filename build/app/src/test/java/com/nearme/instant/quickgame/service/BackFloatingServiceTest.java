package com.nearme.instant.quickgame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BackFloatingServiceTest {

    private static Intent show(Application app) {
        return new Intent(app, BackFloatingService.Service0.class)
                .setAction(BackFloatingService.ACTION_SHOW)
                .putExtra(BackFloatingService.EXTRA_BACK_TO_APP_NAME, "Home")
                .putExtra(BackFloatingService.EXTRA_GAME_PACKAGE, "com.example.game");
    }

    private static int views(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size();
    }

    @Test
    public void showAddsTheBackButtonAndTheServiceEndsItselfAfterTheTimeout() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<BackFloatingService.Service0> controller =
                Robolectric.buildService(BackFloatingService.Service0.class, show(app)).create().startCommand(0, 1);
        WindowManager windowManager = controller.get().getSystemService(WindowManager.class);
        assertEquals(1, views(windowManager));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BackFloatingService.AUTO_DESTROY_TIMEOUT_MS));

        assertEquals(0, views(windowManager));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayPermissionNothingIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        BackFloatingService.Service0 service =
                Robolectric.buildService(BackFloatingService.Service0.class, show(app)).create().startCommand(0, 1).get();
        assertEquals(0, views(service.getSystemService(WindowManager.class)));
    }
}
