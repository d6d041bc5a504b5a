package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.common.util.AppUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickAppServiceManagerTest {
    private QuickAppServiceProvider provider;

    @Before
    public void setUp() {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        // as AppProviderManager registers it
        ProviderManager.getDefault().addProvider("quick_app_service", new QuickAppServiceManager());
        provider = ProviderManager.getDefault().getProvider("quick_app_service");
    }

    @Test
    public void anAppWithoutAServiceHasServiceState3() {
        Map<String, Object> info = provider.getServiceInfo("com.example.noservice");

        assertEquals(0L, info.get("SERVICE_ID"));
        assertEquals(3, info.get("SERVICE_STATE"));
    }

    @Test
    public void aSecondServiceQueryWithin400msIsRefusedWith205() throws Exception {
        CountDownLatch first = new CountDownLatch(1);
        AtomicReference<String> firstCode = new AtomicReference<>();
        AtomicReference<String> secondCode = new AtomicReference<>();

        provider.queryService(7L, new Callback(firstCode, first));
        provider.queryService(7L, new Callback(secondCode, new CountDownLatch(1)));

        assertEquals("205", secondCode.get());
        assertTrue(first.await(30, TimeUnit.SECONDS));
        assertEquals("404", firstCode.get());
    }

    private static final class Callback implements RequestCallback<Object> {
        private final AtomicReference<String> code;
        private final CountDownLatch done;

        Callback(AtomicReference<String> code, CountDownLatch done) {
            this.code = code;
            this.done = done;
        }

        @Override
        public void onSuccess(int type, Object data) {
            done.countDown();
        }

        @Override
        public void onFailure(int type, Response response) {
            code.set(response.getCode());
            done.countDown();
        }
    }
}
