package app.core.v100800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card receiver hearing that a card package was updated, and telling the card shown from it. */
@RunWith(RobolectricTestRunner.class)
public class FetchRpkManagerTest {
    @Test
    public void anUpdatedPackageReachesTheShownCardsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch fetched = new CountDownLatch(1);
        String[] seen = new String[2];
        PackageEventListener listener = new PackageEventListener() {
            @Override public void onFetched(String pkg, String path) {
                seen[0] = pkg;
                seen[1] = path;
                fetched.countDown();
            }
            @Override public void onFetchFailed(int code, String pkg, int errorCode, String path) { }
        };
        PackageListenerManagerHolder.instance.register("com.example.frm", "/card", listener);
        new FetchRpkManager().register(app);

        CardUpdateManager.instance.onPackageUpdated("com.example.frm", "/card");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fetched.await(30, TimeUnit.SECONDS));
        assertEquals("com.example.frm", seen[0]);
        assertEquals("/card", seen[1]);
        PackageListenerManagerHolder.instance.unregister("com.example.frm", "/card", listener);
    }
}
