package com.nearme.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.nearme.play.network.URLConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCardSDKTest {

    @Test
    public void preloadingAGameWithNoGameServerAnswersTheGameInfoRequestsFailure() throws Exception {
        GameCardSDK.getInstance().init(RuntimeEnvironment.getApplication(), new InitParams.Builder().build());
        CountDownLatch answered = new CountDownLatch(1);
        int[] code = new int[1];
        String[] msg = new String[1];

        GameCardSDK.getInstance().preLoadGame(RuntimeEnvironment.getApplication(), "com.example.preloadgame",
                (result, resultCode, errMsg) -> {
                    code[0] = resultCode;
                    msg[0] = errMsg;
                    answered.countDown();
                });

        assertTrue(answered.await(30, TimeUnit.SECONDS));
        assertEquals(ErrorCode.ERROR_GAME_UNAVAILABLE, code[0]);
        String host = Uri.parse(URLConfig.getTrialGameInfo("com.example.preloadgame", 0)).getHost();
        assertTrue(msg[0], msg[0].startsWith("java.net.UnknownHostException: " + host));
    }
}
