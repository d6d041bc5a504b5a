package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Test
    public void getTypeNamesTheActiveNetworkOrUnavailable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BridgeCall page = new BridgeCall(activity, "com.example.net");

        page.invoke(Network.FEATURE_NAME, Network.ACTION_GET_TYPE, "{}");
        assertTrue(page.awaitAnswers(1));
        shadowOf(manager).setActiveNetworkInfo(null);
        page.invoke(Network.FEATURE_NAME, Network.ACTION_GET_TYPE, "{}");
        assertTrue(page.awaitAnswers(2));

        assertEquals("wifi", ((JSONObject) page.answers.get(0).getContent()).getString("type"));
        assertEquals("unavailable", ((JSONObject) page.answers.get(1).getContent()).getString("type"));
    }
}
