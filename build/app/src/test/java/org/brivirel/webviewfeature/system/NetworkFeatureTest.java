package org.brivirel.webviewfeature.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkFeatureTest {
    @Test
    public void typeIsNamedAndALostNetworkIsReportedAsNone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(NetworkFeature.FEATURE_NAME);

        feature.invoke(page.request(NetworkFeature.FEATURE_NAME, NetworkFeature.ACTION_GET_NETWORK_TYPE, "{}"));
        feature.invoke(page.request(NetworkFeature.FEATURE_NAME, NetworkFeature.ACTION_ON_STATUS_CHANGE, "{}"));
        shadowOf(manager).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onLost(null);
        }

        assertEquals("wifi", ((JSONObject) page.answers.get(0).getContent()).getString("networkType"));
        JSONObject lost = (JSONObject) page.answers.get(1).getContent();
        assertEquals("none", lost.getString("networkType"));
        assertFalse(lost.getBoolean("isConnected"));
    }
}
