package app.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CardCallbackTest {
    @Test
    public void aUiCallbackGetsItsResultOnTheMainThread() throws InterruptedException {
        final int[] code = {0};
        final Thread[] thread = {null};
        CardCallback<String> callback = new CardCallback<String>(true) {
            @Override
            public void onResponse(int c, String message) {
                code[0] = c;
                thread[0] = Thread.currentThread();
            }
        };
        Thread worker = new Thread(() -> callback.dispatchResult(7, "done"));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();

        assertEquals(7, code[0]);
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }
}
