package com.nearme.instant.game.impl;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.nearme.common.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatformGameAbilityImplTest {

    @Test
    public void uninstallShortcutOnTheNewWayReportsItsRemovalNotAnInstalledCheck() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);

        // the old shortcut way is off by default, so the removal goes to ShortcutUtil
        assertFalse(PatformGameAbilityImpl.getDefault().uninstallShortcut(app, "game1", "Game One"));
    }
}
