package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.nearme.instant.quickgame.provider.game.GameLaunchRecordTable;
import com.nearme.instant.quickgame.provider.game.GameProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameResourceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final GameResourceManager manager = new GameResourceManager(context);

    private File preload(String pkg, String time) {
        File dir = new File(context.getDir("game", Context.MODE_PRIVATE), "app/" + pkg);
        dir.mkdirs();
        // What savePreloadTime writes (in the background) to the store, written here at once.
        context.getSharedPreferences(manager.getKvStoreName(), Context.MODE_PRIVATE).edit().putString(pkg, time).commit();
        return dir;
    }

    @Test
    public void expiredResourcesGoWhileFutureRecentAndIgnoredOnesStay() {
        File old = preload("g.old", "2020-01-01 00:00:00");
        File future = preload("g.future", "2999-01-01 00:00:00");
        File recent = preload("g.recent", "2020-01-01 00:00:00");
        File ignored = preload("g.ignored", "2020-01-01 00:00:00");
        ContentValues launch = new ContentValues();
        launch.put(GameLaunchRecordTable.Columns.PKG.name, "g.recent");
        launch.put(GameLaunchRecordTable.Columns.MODE.name, "normal");
        launch.put(GameLaunchRecordTable.Columns.FROM.name, "");
        context.getContentResolver().insert(GameProvider.getLaunchRecordInsertUri(), launch);

        manager.deletePreloadRes(Collections.singleton("g.ignored"));

        assertFalse(old.exists());
        assertTrue(future.exists() && recent.exists() && ignored.exists());
    }
}
