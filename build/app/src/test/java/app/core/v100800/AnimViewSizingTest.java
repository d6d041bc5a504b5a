package app.core.v100800;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimViewSizingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configReadySizesTheFreeSideByTheAnimationRatio() {
        AnimViewComponent component = new AnimViewComponent(null, context, null, 1, new ComponentRegistry(null), new HashMap<>());
        AnimPlayerView view = (AnimPlayerView) component.createView();
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 200));
        component.hostView = view;
        component.heightDefined = true;
        AnimConfig config = new AnimConfig();
        config.width = 300;
        config.height = 150;

        new RunnableTask(2, component.animListener, config).run();

        assertEquals(400, view.getLayoutParams().width);
        assertEquals(200, view.getLayoutParams().height);
    }
}
