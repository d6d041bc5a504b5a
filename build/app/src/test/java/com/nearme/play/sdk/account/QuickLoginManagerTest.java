package com.nearme.play.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.utils.HandlerUtil;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account app's logout broadcast reaches the receiver QuickLoginManager.init registers: with no
 * account signed in, the next resume restarts the sign-in, which it does not do without the broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger checks = new AtomicInteger();
    private final AtomicInteger signIns = new AtomicInteger();

    @After
    public void dropAgent() {
        AccountAgent.register(app, null);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void accountBroadcastMakesTheNextResumeSignInAgain() throws Exception {
        AppUtil.setContext(app);
        // The account app: nobody signed in; it counts the checks and the sign-in requests.
        AccountAgent.register(app, (AccountAgentInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccountAgentInterface.class}, (proxy, method, args) -> {
                    if (method.getName().endsWith("SignInAccount")) {
                        ((AccountNameTask.onReqAccountCallback<SignInAccount>) args[2]).onReqFinish(new SignInAccount());
                        (method.getName().equals("getSignInAccount") ? checks : signIns).incrementAndGet();
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        QuickLoginManager.getInstance().init(app, "com.example.game");
        waitFor(signIns, 1);
        // Off the OnePlus OS the account app's broadcasts go to an XGameAccountReceiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w ->
                w.broadcastReceiver instanceof XGameAccountReceiver
                        && w.intentFilter.hasAction("com.heytap.usercenter.account_logout")));

        resume();
        waitFor(checks, 2);
        drainSubHandler();
        assertEquals(1, signIns.get());

        app.sendBroadcast(new Intent("com.heytap.usercenter.account_logout").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        resume();
        waitFor(signIns, 2);
    }

    private static void resume() {
        InstantGameSDK.getLifecyclePoster().onGameActivityResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void drainSubHandler() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        HandlerUtil.getInstance().getSubHandler().post(done::countDown);
        done.await(30, TimeUnit.SECONDS);
    }

    private static void waitFor(AtomicInteger count, int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (count.get() < expected && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(expected, count.get());
    }
}
