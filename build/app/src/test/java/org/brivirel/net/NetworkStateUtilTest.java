package org.brivirel.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.nearme.common.util.AppUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateUtilTest {
  private Context context;
  private ConnectivityManager connectivityManager;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    AppUtil.setApplicationContext(context);
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkStateUtil.networkType = -100;
    NetworkStateUtil.networkInfo = null;
  }

  private void setActiveNetwork(int type, boolean connected) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(
        connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    shadowOf(connectivityManager).setActiveNetworkInfo(info);
  }

  @Test
  public void connectivityBroadcastRefreshesTheCachedState() throws Exception {
    setActiveNetwork(ConnectivityManager.TYPE_MOBILE, false);
    assertFalse(NetworkStateUtil.isNetworkConnected());

    setActiveNetwork(ConnectivityManager.TYPE_WIFI, true);
    assertFalse("cached until the broadcast", NetworkStateUtil.isWifi());
    context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    ShadowLooper.idleMainLooper();

    long deadline = System.currentTimeMillis() + 30000;
    while (!NetworkStateUtil.isWifi() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    assertTrue(NetworkStateUtil.isWifi());
    assertTrue(NetworkStateUtil.isNetworkConnected());
    assertFalse(NetworkStateUtil.isMobile());
  }
}
