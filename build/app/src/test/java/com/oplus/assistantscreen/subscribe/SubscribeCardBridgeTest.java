package com.oplus.assistantscreen.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData;
import com.oplus.assistantscreen.subscribe.internal.SubscribeConstants;
import com.oplus.assistantscreen.subscribe.internal.SubscribeLauncher;
import com.oplus.assistantscreen.subscribe.widget.SubscribeButton;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscribeCardBridgeTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<Integer> codes = new ArrayList<>();
  private final ISubscribeCallBack callBack = codes::add;

  private static SubscribeCardData card(String serviceId, String cardType) {
    return new SubscribeCardData(serviceId, "com.example.game", cardType);
  }

  private void installAssistantScreen(Bundle metaData) {
    PackageInfo info = new PackageInfo();
    info.packageName = SubscribeConstants.ASSISTANT_SCREEN_PACKAGE;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = SubscribeConstants.ASSISTANT_SCREEN_PACKAGE;
    info.applicationInfo.metaData = metaData;
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  @Test
  public void subscribeButtonIsMadeOnlyForCompleteCardData() {
    View button = SubscribeCardBridge.getInstance().createAssistantScreenSubscribeButton(app, card("svc-1", "2x2"), callBack);
    assertTrue(button instanceof SubscribeButton);
    assertTrue(codes.isEmpty());

    assertNull(SubscribeCardBridge.getInstance().createLauncherSubscribeButton(app, card(" ", "2x2"), callBack));
    assertNull(SubscribeCardBridge.getInstance().createAssistantScreenSubscribeButton(app, card("svc-1", ""), callBack));
    assertEquals(List.of(10006, 10006), codes);
  }

  @Test
  public void panelSubscribeChecksTheAssistantScreenThenTheData() {
    // The launcher remembers a successful install check for the whole process.
    SubscribeLauncher.installChecked.set(false);
    SubscribeCardBridge bridge = SubscribeCardBridge.getInstance();
    bridge.openPanelAndSubscribe(app, card("svc-1", "2x2"), callBack);
    assertEquals(List.of(10002), codes);

    installAssistantScreen(new Bundle());
    bridge.openPanelAndSubscribe(app, card("svc-1", "2x2"), callBack);
    assertEquals(List.of(10002, 10003), codes);

    Bundle support = new Bundle();
    support.putInt(SubscribeConstants.SUPPORT_ACTION_SUBSCRIBE_CARD, 1);
    installAssistantScreen(support);
    bridge.openPanelAndSubscribe(app, card("svc-1", " "), callBack);
    assertEquals(List.of(10002, 10003, 10006), codes);
  }
}
