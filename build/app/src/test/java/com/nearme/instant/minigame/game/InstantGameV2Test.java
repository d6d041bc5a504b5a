package com.nearme.instant.minigame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.nearme.instant.game.content.model.AppRow;
import com.nearme.instant.minigame.game.content.ProviderBaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantGameV2Test {

    private static InstantGameRuntimeV2 createRuntime(Application app) {
        final InstantGameRuntimeV2[] created = new InstantGameRuntimeV2[1];
        final Throwable[] failed = new Throwable[1];

        InstantGameV2.createRuntime(app, null, new InstantGameRuntimeV2.RuntimeCreateListener() {
            @Override
            public void onSuccess(InstantGameRuntimeV2 runtime) {
                created[0] = runtime;
            }

            @Override
            public void onFailure(Throwable t) {
                failed[0] = t;
            }
        });

        assertNull(failed[0]);
        return created[0];
    }

    @Test
    public void createRuntimeMakesItsStorageAndHandsOutOneManagerPerName() {
        Application app = RuntimeEnvironment.getApplication();
        InstantGameRuntimeV2 runtime = createRuntime(app);
        assertNotNull(runtime);
        assertEquals("2.1.10-v8", runtime.getRuntimeVersion());
        assertTrue(new File(app.getFilesDir(), "plugin").isDirectory());
        Object permissions = runtime.getManager(InstantGameRuntimeV2.KEY_MANAGER_PERMISSION, null);
        assertTrue(permissions instanceof PermissionManager);
        assertSame(permissions, runtime.getManager(InstantGameRuntimeV2.KEY_MANAGER_PERMISSION, null));
        assertNull(runtime.getManager(InstantGameRuntimeV2.KEY_MANAGER_PLUGIN, null));
    }

    @Test
    public void userManagerKeepsAGamesScopesInTheDeclaredAppProvider() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderBaseHelper.switchToInMemory(app);
        com.nearme.instant.game.content.ProviderBaseHelper.switchToInMemory(app);
        UserManager users = (UserManager) createRuntime(app).getManager(InstantGameRuntimeV2.KEY_MANAGER_USER, null);
        Bundle opt = new Bundle();
        opt.putInt("scope.camera", 1);
        opt.putString("rt_user_game_extra_info", "level=3");

        assertTrue(users.setGameInfo("0", "game.m", opt));
        Bundle info = users.getGameInfo("0", "game.m");
        assertEquals(1, info.getInt("scope.camera"));
        assertEquals("level=3", info.getString("rt_user_game_extra_info"));
        // the one provider on the authority serves the game runtime's helpers the same row
        AppRow row = com.nearme.instant.game.content.ProviderAppHelper.getAppRowByUserIDAndAppID("0", "game.m");
        assertEquals(Integer.valueOf(1), row.authCamera);

        assertTrue(users.removeGameInfo("0", "game.m"));
        assertNull(users.getGameInfo("0", "game.m"));
    }

    @Test
    public void installingAPackageWithoutItsConfigReportsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cpk = new File(app.getCacheDir(), "game.n.cpk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(cpk))) {
            zip.putNextEntry(new ZipEntry("main.js"));
            zip.write("run();".getBytes("UTF-8"));
            zip.closeEntry();
        }
        InstantGamePackageManager packages = (InstantGamePackageManager) createRuntime(app)
                .getManager(InstantGameRuntimeV2.KEY_MANAGER_GAME_PACKAGE, null);
        Bundle opt = new Bundle();
        opt.putString("rt_package_game_id", "game.n");
        opt.putString("rt_package_version", "1");
        opt.putString("rt_package_path", cpk.getAbsolutePath());
        final Throwable[] failed = new Throwable[1];
        packages.installPackage(opt, new InstantGamePackageManager.PackageInstallListener() {
            @Override
            public void onInstallStart() {
            }

            @Override
            public void onInstallProgress(float progress) {
            }

            @Override
            public void onInstallSuccess() {
            }

            @Override
            public void onInstallFailure(Throwable cause) {
                failed[0] = cause;
            }
        });

        for (int i = 0; i < 100 && failed[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(failed[0]);
    }

    @Test
    public void cancellingAQueuedGameRemovalTellsItsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final CountDownLatch busy = new CountDownLatch(1);
        executor.submit(() -> {
            busy.await();
            return null;
        });
        final Throwable[] failed = new Throwable[1];
        UserManager users = new UserManager(executor, app.getCacheDir(), app.getFilesDir());
        users.removeGame("0", "game.q", new InstantGameUserManager.UserRemoveGameListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable t) {
                failed[0] = t;
            }
        });

        try {
            users.cancelRemoveGameRequest();
        } finally {
            busy.countDown();
            executor.shutdown();
        }
        assertEquals("remove cancelled", failed[0].getMessage());
    }
}
