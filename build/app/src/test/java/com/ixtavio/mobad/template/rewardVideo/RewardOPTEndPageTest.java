package com.ixtavio.mobad.template.rewardVideo;

import static org.junit.Assert.assertEquals;

import com.ixtavio.mobad.template.IAdTemplate;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardOPTEndPageTest {

  @Test
  public void renderWithoutDataFailsWithCodeOneAndADestroyedPageReportsNothing() {
    List<String> events = new ArrayList<>();
    RewardOPTEndPage page = RewardOPTEndPage.createRewardEndPage(RuntimeEnvironment.getApplication(), null, 3);
    page.setListener((IAdTemplate.ActionListener) Proxy.newProxyInstance(IAdTemplate.ActionListener.class.getClassLoader(),
        new Class<?>[] {IAdTemplate.ActionListener.class}, (proxy, method, args) -> {
          events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
          return null;
        }));
    page.render(null);
    assertEquals(Arrays.asList("onRenderFail[1]"), events);

    page.destroy();
    page.render(null);
    assertEquals(1, events.size());
  }
}
