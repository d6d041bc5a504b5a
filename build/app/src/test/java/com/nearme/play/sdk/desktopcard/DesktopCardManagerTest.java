package com.nearme.play.sdk.desktopcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nearme.play.sdk.NativeFuncCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DesktopCardManagerTest {

    private static class Answer implements NativeFuncCallback {
        String data;
        String error;

        @Override
        public void onSuccess(String data) {
            this.data = data;
        }

        @Override
        public void onFailure(String errorMsg, int errCode) {
            error = errorMsg + "/" + errCode;
        }
    }

    // CloudConfigManager keeps the white list there, packages joined as "a,b,"
    private static void whiteList(Context context, String packages) {
        context.getSharedPreferences("DesktopCardManager", Context.MODE_PRIVATE).edit()
                .putBoolean("all", false).putString("gamePkg", packages).commit();
    }

    @Test
    public void aGameOffTheCloudWhiteListMayNotAddItsCard() {
        Context context = RuntimeEnvironment.getApplication();
        whiteList(context, "com.example.other,");
        Answer answer = new Answer();

        DesktopCardManager.Companion.getInstance().subscribeCard(context, "com.example.game",
                new JSONObject(), "{}", answer);

        assertEquals("desktop card not allowed/-1", answer.error);
        assertNull(answer.data);
    }

    @Test
    public void aListedGameIsAskedOfTheAssistantScreenAndGetsItsResultCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        whiteList(context, "com.example.other,com.example.game,");
        JSONObject params = new JSONObject().put("serviceId", "s1").put("cardType", "2");
        Answer answer = new Answer();

        DesktopCardManager.Companion.getInstance().isDesktopCardAdded(context, "com.example.game",
                params, params.toString(), answer, null);
        ShadowLooper.idleMainLooper();

        // no assistant screen here that takes cards: the bridge answers 10002 (not installed), or
        // 10003 (no card action) once an earlier test has installed it; the game gets that code
        int code = new JSONObject(answer.data).getInt("code");
        assertTrue(String.valueOf(code), code == 10002 || code == 10003);
        assertNull(answer.error);
    }
}
