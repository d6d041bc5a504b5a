package com.ixtavio.mobad.template.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ixtavio.mobad.template.IAdTemplate;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InterstitialNormalViewFrameTest {

    @Test
    public void aSecondTapOnCloseDuringTheFadeClosesOnce() throws Exception {
        InterstitialNormalViewFrame frame = new InterstitialNormalViewFrame(RuntimeEnvironment.getApplication(), 0, false, null);
        final AtomicInteger closes = new AtomicInteger();
        frame.setListener((IAdTemplate.ActionListener) Proxy.newProxyInstance(
                IAdTemplate.ActionListener.class.getClassLoader(),
                new Class<?>[]{IAdTemplate.ActionListener.class},
                (proxy, method, args) -> {
                    if ("onCloseClick".equals(method.getName())) {
                        closes.incrementAndGet();
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        Field f = InterstitialNormalViewFrame.class.getDeclaredField("mCloseBn");
        f.setAccessible(true);
        View close = (View) f.get(frame);

        // No exit mode in the ad: the frame fades out for 150 ms, then reports the close.
        close.performClick();
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, closes.get());
    }
}
