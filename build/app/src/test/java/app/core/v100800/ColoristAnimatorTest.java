package app.core.v100800;

import static org.junit.Assert.assertNull;

import org.brivirel.render.RootView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColoristAnimatorTest {
    @Test
    public void withoutAColourConfigTheContentLayerLeavesTheCardBackgroundAlone() {
        RootView card = new RootView(RuntimeEnvironment.getApplication());
        ColoristAnimator animator = new ColoristAnimator(0);
        animator.addComponent(card, (a, progress) -> { });
        animator.applyProgress(0.5f);
        assertNull(card.getBackground());
    }
}
