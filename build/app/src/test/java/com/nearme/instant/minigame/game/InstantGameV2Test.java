package com.nearme.instant.minigame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantGameV2Test {

    @Test
    public void createRuntimeMakesItsStorageAndHandsOutOneManagerPerName() {
        Application app = RuntimeEnvironment.getApplication();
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
        InstantGameRuntimeV2 runtime = created[0];
        assertNotNull(runtime);
        assertEquals("2.1.10-v8", runtime.getRuntimeVersion());
        assertTrue(new File(app.getFilesDir(), "plugin").isDirectory());
        Object permissions = runtime.getManager(InstantGameRuntimeV2.KEY_MANAGER_PERMISSION, null);
        assertTrue(permissions instanceof PermissionManager);
        assertSame(permissions, runtime.getManager(InstantGameRuntimeV2.KEY_MANAGER_PERMISSION, null));
        assertNull(runtime.getManager(InstantGameRuntimeV2.KEY_MANAGER_PLUGIN, null));
    }
}
