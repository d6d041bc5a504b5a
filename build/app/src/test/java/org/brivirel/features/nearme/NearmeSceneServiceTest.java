package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeSceneServiceTest {
    private final NearmeSceneService feature = new NearmeSceneService();
    private BridgeCall page;

    private Response call(String action, String params) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall.useSharedPreferencesStore();
        page = new BridgeCall(activity, "com.example.scene");
        feature.scopeConfig = "1,2,4"; // the app's configured scopes as the server answers them: home, company, sceneStatus
        return feature.invoke(page.request(NearmeSceneService.FEATURE_NAME, action, params));
    }

    @Test
    public void checkPermissionsAnswersEachConfiguredScopeWithItsGrant() throws Exception {
        Response answer = call(NearmeSceneService.ACTION_CHECK_PERMISSIONS, "{\"scope\":\"scope.home scope.company\"}");
        assertEquals(0, answer.getCode());
        JSONObject status = ((JSONObject) answer.getContent()).getJSONObject("sceneStatus");
        assertFalse(status.getBoolean("scope.home"));
        assertFalse(status.getBoolean("scope.company"));
    }

    @Test
    public void scopesTheAppIsNotConfiguredForOrThatAreUnknownAreRefused() throws Exception {
        assertEquals(212, call(NearmeSceneService.ACTION_CHECK_PERMISSIONS, "{\"scope\":\"scope.travelMode\"}").getCode());
        assertEquals(211, call(NearmeSceneService.ACTION_CHECK_PERMISSIONS, "{\"scope\":\"scope.weather\"}").getCode());
        assertEquals(210, call(NearmeSceneService.ACTION_CHECK_PERMISSIONS, "{\"scope\":\"\"}").getCode());
    }

    @Test
    public void aScopeIsRefusedWhenOnlyALongerConfiguredNumberHoldsItsDigit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall.useSharedPreferencesStore();
        page = new BridgeCall(activity, "com.example.scene");
        feature.scopeConfig = "10,12"; // attractionsDetail and railwayDetail only
        Response answer = feature.invoke(page.request(NearmeSceneService.FEATURE_NAME,
                NearmeSceneService.ACTION_CHECK_PERMISSIONS, "{\"scope\":\"scope.home\"}"));
        assertEquals(212, answer.getCode());
    }

    @Test
    public void requestingAScopeTheAppIsNotConfiguredForAnswersItsError() throws Exception {
        call(NearmeSceneService.ACTION_REQUEST_PERMISSIONS, "{\"scope\":\"scope.travelMode\"}");
        assertTrue(page.awaitAnswers(1));
        assertEquals(212, page.answers.get(0).getCode());
    }

    @Test
    public void withoutTheDevicesSceneServiceSceneStatusIsNotSupported() throws Exception {
        call(NearmeSceneService.ACTION_GET_SCENE_STATUS, "{\"sceneName\":\"subway\"}");
        assertTrue(page.awaitAnswers(1));
        assertEquals(214, page.answers.get(0).getCode());
    }
}
