package com.nearme.instant.game.pm.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import app.core.GameInfoCache;
import app.core.LocalGameInfo;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.sdk.manager.ProviderWhiteListManager;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameInfoProviderTest {

    @After
    public void tearDown() {
        GameProviderManager.getDefault().setProxy(null);
    }

    @Test
    public void aGamesLocalInfoIsStoredInTheGameInfoProviderAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        Robolectric.setupContentProvider(GameInfoProvider.class, "com.nearme.instant.gameAppInfo");
        // the host hands the game runtime its provider registry; this one holds no old store
        GameProviderManager.getDefault().setProxy(new GameProviderManager() {
            @Override
            public synchronized <T> T getProvider(String name) {
                return null;
            }
        });
        LocalGameInfo info = new LocalGameInfo();
        info.setPkg("com.example.game");
        info.setVid(3);
        info.setName("Example");

        // the provider is declared, so the new store is the primary one
        assertTrue(GameInfoCache.getInstance().insertLocalGameInfo(info));

        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.nearme.instant.gameAppInfo/gameLocal"), null, "pkg=?",
                new String[] {"com.example.game"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(3, cursor.getLong(cursor.getColumnIndexOrThrow("vid")));
            assertEquals("Example", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
    }

    @Test
    public void anEmptyCloudWhiteListLetsNoOtherAppRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        Method update = ProviderWhiteListManager.class.getDeclaredMethod("handleCloudConfigUpdate", List.class);
        update.setAccessible(true);
        update.invoke(ProviderWhiteListManager.INSTANCE, Collections.emptyList());

        assertFalse(ProviderWhiteListManager.INSTANCE.checkQueryPermission(app, false, () -> "com.example.other"));
        assertTrue(ProviderWhiteListManager.INSTANCE.checkQueryPermission(app, true, () -> "com.example.other"));
    }
}
