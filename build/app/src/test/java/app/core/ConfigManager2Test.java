package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.heytap.upgrade.model.UpgradeInfo;
import com.nearme.common.util.AppUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManager2Test {
    @Test
    public void aCheckAskedForRunsWithinTheDayAndAnswersNoUpgrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        ConfigManager2.INSTANCE = null;
        UpgradeManager.instance = null;
        UpgradeHelper.recordCheck(app);
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        ConfigManager2 manager = ConfigManager2.getInstance(app);
        manager.setCheckListener(new UpgradeListener() {
            @Override
            public void onCheckResult(int type, boolean hasNew, UpgradeInfo upgradeInfo) {
                result.set(hasNew ? upgradeInfo : "no upgrade");
                answered.countDown();
            }

            @Override
            public void onCheckFailed(int type, int errorCode) {
                result.set(errorCode);
                answered.countDown();
            }
        });
        manager.startUpdateCheck(false);
        assertTrue(answered.await(30, TimeUnit.SECONDS));
        assertEquals("no upgrade", result.get());
        assertNull(UpgradeManager.getInstance(app).getCurrentUpgradeInfo());
        assertEquals(1, UpgradeHelper.prefs(app).getInt(UpgradeHelper.KEY_UPGRADE_FLAG, -1));
    }
}
