package com.nearme.instant.wxmimiprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.MiniProgramLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenubarWxMiniLauncherTest {

    @Test
    public void anEmptyUserIdFailsAtOnceWithoutReachingWeChat() {
        final int[] code = {0};
        MiniProgramLauncher launcher = new MenubarWxMiniLauncher();

        launcher.launch("", "pages/index", (errorCode, errorMsg) -> code[0] = errorCode);

        assertEquals(-1, code[0]);
        assertNull(WXMiniProgramManager.getInstance().receiver);
    }
}
