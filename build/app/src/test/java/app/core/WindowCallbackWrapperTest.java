package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import com.nearme.common.util.AppUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowCallbackWrapperTest {
    @Test
    public void firstBackGoesToTheAppTheSecondClosesIt() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        BridgeCall.useSharedPreferencesStore();
        StatisticsProvider provider = (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> "getQuickAppPackageName".equals(method.getName()) ? "com.example.back" : null);
        ProviderManager.getDefault().addProvider("statistics", provider);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window.Callback original = activity.getWindow().getCallback();
        WindowCallbackWrapper wrapper = new WindowCallbackWrapper(original,
                Collections.singletonList(new WeakReference<>(activity)));
        KeyEvent backUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        wrapper.dispatchKeyEvent(backUp);
        assertFalse(activity.isFinishing());

        assertTrue(wrapper.dispatchKeyEvent(backUp));
        assertTrue(activity.isFinishing());
    }
}
