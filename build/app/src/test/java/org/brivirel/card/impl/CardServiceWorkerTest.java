package org.brivirel.card.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import app.core.AppStateManager;
import app.core.CardRuntimeInfo;
import app.core.SystemPermissionUtil;
import app.core.v100800.JsThreadPoolHolder;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.card.CardStatusProvider;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.xcard.CardStatus;
import com.nearme.instant.xcard.ICardEngineCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.JsThread;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.Runtime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardServiceWorkerTest {
    private final ProviderManager previousProxy = ProviderManager.getDefault().getProxy();
    private final boolean previousLoggable = LogUtility.loggable();

    @After
    public void restore() {
        ProviderManager.getDefault().setProxy(previousProxy);
        Runtime.setPlatform(null);
        LogUtility.enableLog(previousLoggable);
        NavigationUtils.setStartActivityInterceptor(null);
        synchronized (JsThreadPoolHolder.pool.lock) {
            for (Object thread : JsThreadPoolHolder.pool.jsThreads) {
                ((JsThread) thread).quit();
            }
            JsThreadPoolHolder.pool.jsThreads.clear();
        }
    }

    @Test
    public void hostInitThroughCardServiceImplEndsOnTheEngineNativeLibraries() {
        Application app = RuntimeEnvironment.getApplication();
        int[] answer = {-1, 0};
        new CardServiceImpl().init(app, "", new ICardEngineCallback() {
            @Override
            public void onInitSuccess() {
                answer[1]++;
            }

            @Override
            public void onInitFailure(int errorCode, Throwable throwable) {
                answer[0] = errorCode;
                answer[1]++;
            }
        });

        // No platform named: the worker serves the default one; the card engine's native
        // libraries are not in this host, so the set-up ends with code 1, told once.
        assertEquals("com.nearme.instant.platform", Runtime.getPlatform());
        assertEquals(1, answer[0]);
        assertEquals(1, answer[1]);
    }

    @Test
    public void aCardOfAPackageNotInstalledHasNoPermissionDescriptions() {
        Runtime.getInstance().onCreate(RuntimeEnvironment.getApplication());

        assertNull(new CardServiceWorker().getPermissionDescriptions("hap://app/com.example.absent/card"));
    }

    @Test
    public void eachStatusQueryIsAnsweredToItsOwnListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        SystemPermissionUtil.grantedUids.add(Process.myUid());
        Robolectric.setupContentProvider(CardStatusProvider.class, "com.nearme.instant.card.status");
        CardRuntimeInfo offline = CardRuntimeInfo.createDefault("com.example.card", "/off");
        offline.setState(-1);
        AppStateManager.getInstance().saveCardRuntimeInfo(offline);

        CountDownLatch done = new CountDownLatch(2);
        List<CardStatus>[] answers = new List[2];
        CardServiceWorker worker = new CardServiceWorker();
        worker.queryStatus(app, list -> { answers[0] = list; done.countDown(); },
                "hap://app/com.example.card/off");
        worker.queryStatus(app, list -> { answers[1] = list; done.countDown(); },
                "hap://app/com.example.card/on", "hap://app/com.example.card/off");

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(1, answers[0].size());
        assertEquals(0, answers[0].get(0).getStatus());
        assertEquals(2, answers[1].size());
        assertEquals("hap://app/com.example.card/on", answers[1].get(0).getUri());
        assertEquals(1, answers[1].get(0).getStatus());
    }
}
