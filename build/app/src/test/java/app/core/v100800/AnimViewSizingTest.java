package app.core.v100800;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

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

    @Test
    public void startEventCarriesTheAnimationSizeAndSource() {
        final Map[] sent = new Map[1];
        ComponentRegistry registry = new ComponentRegistry(null) {
            @Override
            public void fireEvent(int pageId, int ref, String event, Map params, HashMap options) {
                if ("start".equals(event)) {
                    sent[0] = params;
                }
            }
        };
        AnimViewComponent component = new AnimViewComponent(null, context, null, 1, registry, new HashMap<>());
        component.listenStart = true;
        component.sourceUri = Uri.parse("file:///sdcard/anim.mp4");
        AnimConfig config = new AnimConfig();
        config.width = 300;
        config.height = 150;

        component.animListener.onConfigReady(config);

        assertEquals(300, sent[0].get("width"));
        assertEquals(150, sent[0].get("height"));
        assertEquals("file:///sdcard/anim.mp4", sent[0].get("source"));
    }
}
