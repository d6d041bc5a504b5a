package com.ixtavio.mobad.template.rewardVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RewardVideoFeedsTemplateTest {

    private static void set(ShowDataBuilder builder, String name, Object value) throws Exception {
        Field f = ShowDataBuilder.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(builder, value);
    }

    @Test
    public void anAdOfTwoAndAHalfSecondsCompletesOnceAndStopsTicking() throws Exception {
        List<Long> progress = new ArrayList<>();
        int[] completes = new int[1];
        RewardVideoFeedsTemplate template = new RewardVideoFeedsTemplate(RuntimeEnvironment.getApplication(), 0, null, null, true) {
            @Override
            protected void onProgress(int current, long duration) {
                progress.add((long) current);
            }

            @Override
            protected void onComplete() {
                completes[0]++;
            }
        };
        ShowDataBuilder builder = new ShowDataBuilder();
        set(builder, "mDuration", 2500L);
        set(builder, "mExtParamMap", new HashMap<String, String>());
        template.render(builder);

        template.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, completes[0]);
        assertEquals(3000L, (long) progress.get(progress.size() - 1));
        assertEquals(3, progress.size());
    }
}
