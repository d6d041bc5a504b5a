package com.nearme.instant.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nearme.instant.game.content.ProviderAppHelper;
import com.nearme.instant.game.content.ProviderBaseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantGameTest {

    private static class InitResult implements InstantGameRuntime.RuntimeInitializeListener {
        InstantGameRuntime runtime;
        Throwable error;

        @Override
        public void onSuccess(InstantGameRuntime runtime) {
            this.runtime = runtime;
        }

        @Override
        public void onFailure(Throwable throwable) {
            error = throwable;
        }
    }

    private static class RunResult implements InstantGameRuntime.GameRunListener {
        Throwable error;
        boolean success;
        InstantGameHandle handle;

        @Override
        public void onGameHandleCreated(InstantGameHandle handle) {
            this.handle = handle;
        }

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            error = throwable;
        }
    }

    private InstantGameRuntime initRuntime(Bundle extras) {
        InitResult result = new InitResult();
        InstantGame.initRuntime(RuntimeEnvironment.getApplication(), "user1", extras, result);
        assertNull(result.error);
        assertNotNull(result.runtime);
        return result.runtime;
    }

    @Test
    public void initRuntimeMakesTheStorageRootsAndHandsOutTheRuntime() {
        Application app = RuntimeEnvironment.getApplication();
        File core = new File(app.getCacheDir(), "p5_core");
        Bundle extras = new Bundle();
        extras.putString("rt_storage_path_core", core.getAbsolutePath());

        InstantGameRuntime runtime = initRuntime(extras);

        assertEquals(runtime, InstantGame.getRuntime());
        assertEquals("1.3.2", runtime.getVersionInfo());
        assertTrue(new File(app.getFilesDir(), "app").isDirectory());
        assertTrue(new File(app.getFilesDir(), "user").isDirectory());
        assertTrue(core.isDirectory());
    }

    @Test
    public void runGameWithoutACoreVersionFails() {
        InstantGameRuntime runtime = initRuntime(null);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RunResult result = new RunResult();

        runtime.runGame(activity, "game1", new Bundle(), result);

        assertTrue(result.error instanceof InvalidParameterException);
        assertEquals("missing options: KEY_RUN_OPT_CORE_VERSION", result.error.getMessage());
    }

    @Test
    public void runGameRunsAnInstalledGameOnTheBuiltInCore() throws Exception {
        InstantGameRuntime runtime = initRuntime(null);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        File installed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app/game1/7");
        assertTrue(installed.mkdirs());
        assertTrue(new File(installed, "game.js").createNewFile());
        Bundle options = new Bundle();
        options.putString("rt_run_opt_core_version", "1.0.0");
        options.putString("rt_run_opt_version", "7");
        RunResult result = new RunResult();

        runtime.runGame(activity, "game1", options, result);

        // the engine core is on the class path, so nothing is loaded from <core root>/<version>
        assertTrue(!runtime.isCoreDynamic());
        assertNull(result.error);
        assertTrue(result.success);
        assertEquals("game1", result.handle.getAppID());
        assertEquals(installed.getAbsolutePath(), options.getString("_rt_file_app_package_path"));
    }

    @Test
    public void runGameFailsWhileTheGameIsNotInstalled() {
        InstantGameRuntime runtime = initRuntime(null);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Bundle options = new Bundle();
        options.putString("rt_run_opt_core_version", "1.0.0");
        options.putString("rt_run_opt_version", "1");
        RunResult result = new RunResult();

        runtime.runGame(activity, "game2", options, result);

        assertTrue(result.error instanceof FileNotFoundException);
        assertEquals("game not installed", result.error.getMessage());
        assertTrue(!result.success);
    }

    @Test
    public void aGameWhoseFoldersCannotBeDeletedStaysListedForTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderBaseHelper.switchToInMemory(app);
        ProviderAppHelper.setAppIdPlayIncreaseBySelf("user1", "game3");
        GameUninstallPackageTaskInfo info = new GameUninstallPackageTaskInfo();
        info.userID = "user1";
        info.list = new String[] {"game3"};
        // a file the system won't let go stands for a temp folder that fails to delete
        info.userTempDirPathArrays = new String[] {"/proc/version"};
        info.userDataDirPathArrays = new String[] {new File(app.getFilesDir(), "user/user1_game3").getAbsolutePath()};
        info.appIDArrays = new String[] {new File(app.getFilesDir(), "app/game3").getAbsolutePath()};

        assertNull(new GameUninstallPackageTask(null).doInBackground(info));

        assertNotNull(ProviderAppHelper.getAppRowByUserIDAndAppID("user1", "game3"));
    }
}
