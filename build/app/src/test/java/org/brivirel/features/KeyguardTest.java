package org.brivirel.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyguardTest {
    @Test
    public void lockedStatusFollowsTheLockScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyguardManager keyguard = (KeyguardManager) activity.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        BridgeCall page = new BridgeCall(activity, "com.example.lock");

        page.invoke(Keyguard.FEATURE_NAME, Keyguard.ACTION_GET_LOCKED_STATUS, "{}");
        assertTrue(page.awaitAnswers(1));
        shadowOf(keyguard).setKeyguardLocked(true);
        page.invoke(Keyguard.FEATURE_NAME, Keyguard.ACTION_GET_LOCKED_STATUS, "{}");
        assertTrue(page.awaitAnswers(2));

        assertFalse(((JSONObject) page.answers.get(0).getContent()).getBoolean("isLocked"));
        assertTrue(((JSONObject) page.answers.get(1).getContent()).getBoolean("isLocked"));
    }
}
