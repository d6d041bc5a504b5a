package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nearme.instant.game.sdk.NativeFuncCallback;

import org.elrarix.lib.ElrarixHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The runtime's "CommonService": a game call goes to the game SDK, whose answer reaches the engine's callback as code and message. */
@RunWith(RobolectricTestRunner.class)
public class CommonServiceImplTest {
    @Test
    public void callAnsweredThroughTheEngineCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No engine GL activity is running (another test may have left one), so nothing is posted to native code.
        ElrarixHelper.init(activity);
        CommonServiceImpl service = new CommonServiceImpl();
        service.init(activity);
        List<String> results = new ArrayList<>();
        Constructor<NativeFuncCallback> make = NativeFuncCallback.class.getDeclaredConstructor();
        make.setAccessible(true);
        NativeFuncCallback callback = make.newInstance();
        callback.setCallbackIntercept((code, msg) -> results.add(code + " " + msg));

        service.onCallFunc("data.getStep", "{}", callback);

        // The quick game service has not started the SDK yet, so it answers "not init".
        assertEquals(Arrays.asList("-1 not init"), results);
    }
}
