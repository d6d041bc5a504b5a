package com.baidu.poly.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.poly.R;
import com.baidu.poly.util.param.PolyParam;
import com.baidu.poly.wallet.paychannel.IChannelAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PolyApplySignActivityTest {

  private static final class WalletAuth implements IChannelAuth {
  }

  private static String signResults() {
    return ShadowLog.getLogsForTag("PolyPay").stream()
        .map(item -> item.msg)
        .filter(msg -> msg.startsWith("PolySign: sign result"))
        .collect(Collectors.joining("\n"));
  }

  @Test
  public void whenTheServerRefusesTheSignTheLoadingGoesAndTheSignFailsWithCode1000() {
    Intent intent = PolyApplySignActivity.openActivity(RuntimeEnvironment.getApplication(), new PolyParam(), new WalletAuth());
    PolyApplySignActivity activity = Robolectric.buildActivity(PolyApplySignActivity.class, intent).setup().get();

    assertTrue(signResults(),
        signResults().startsWith("PolySign: sign result status=1 code=1000 msg=server apply sign error,msg:"));
    assertTrue(activity.isFinishing());
    ViewGroup content = activity.findViewById(R.id.poly_content_view);
    assertEquals(3, content.getChildCount());
  }

  @Test
  public void withoutAChannelAuthTheSignFailsAtOnce() {
    Intent intent = PolyApplySignActivity.openActivity(RuntimeEnvironment.getApplication(), new PolyParam(), null);
    PolyApplySignActivity activity = Robolectric.buildActivity(PolyApplySignActivity.class, intent).setup().get();

    assertTrue(signResults(), signResults().startsWith("PolySign: sign result status=1 code=1000 msg=channel auth == null"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutAChannelAuthNoSignRequestReportsASecondResult() {
    Intent intent = PolyApplySignActivity.openActivity(RuntimeEnvironment.getApplication(), new PolyParam(), null);
    Robolectric.buildActivity(PolyApplySignActivity.class, intent).setup();

    assertEquals("PolySign: sign result status=1 code=1000 msg=channel auth == null", signResults());
  }
}
