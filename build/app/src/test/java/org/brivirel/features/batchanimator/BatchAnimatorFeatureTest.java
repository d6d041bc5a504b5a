package org.brivirel.features.batchanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.core.v100800.BaseWidget;
import app.core.v100800.RootComponent;
import app.instant.engine.v100800.RenderDocument;

import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.RootView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A card page's "nearme.batchanimator" calls on the components of its RootView. */
@RunWith(RobolectricTestRunner.class)
public class BatchAnimatorFeatureTest {
    private Activity activity;
    private BridgeCall page;
    private RootView rootView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.card");
        rootView = new RootView(activity);
        rootView.document = new RenderDocument(
                new RootComponent(null, activity, 1, rootView.componentRegistry, rootView, null));
        // A component (ref 5) whose 30x40 view sits at (5, 7) in a container at (10, 20) of the card.
        FrameLayout container = new FrameLayout(activity);
        View view = new View(activity);
        rootView.addView(container);
        container.addView(view);
        rootView.layout(0, 0, 200, 200);
        container.layout(10, 20, 110, 120);
        view.layout(5, 7, 35, 47);
        BaseWidget component = new BaseWidget();
        component.ref = 5;
        component.hostView = view;
        rootView.componentRegistry.register(component);
    }

    private Response call(String action, String params) throws InterruptedException {
        Request request = page.request("nearme.batchanimator", action, params);
        request.setView(rootView);
        new BatchAnimator().invoke(request);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (page.answers.isEmpty() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, page.answers.size());
        return page.answers.get(0);
    }

    @Test
    public void calPositionGivesEachComponentsBoundsInCardCoordinates() throws Exception {
        Response response = call("calPosition", "{\"refs\":[5]}");

        JSONObject result = (JSONObject) response.getContent();
        assertEquals(activity.getResources().getDisplayMetrics().density, result.getDouble("density"), 0.001);
        JSONObject position = result.getJSONArray("refs").getJSONObject(0);
        assertEquals(5, position.getInt("ref"));
        assertEquals(15, position.getInt("x"));
        assertEquals(27, position.getInt("y"));
        assertEquals(30, position.getInt("w"));
        assertEquals(40, position.getInt("h"));
    }

    @Test
    public void aRefWithoutComponentFailsTheWholeCall() throws Exception {
        Response response = call("calPosition", "{\"refs\":[5, 9]}");

        assertEquals(202, response.getCode());
    }

    @Test
    public void calAnimatorParamsSucceedsWhenOneComponentHasNoViewYet() throws Exception {
        BaseWidget detached = new BaseWidget();
        detached.ref = 6;
        rootView.componentRegistry.register(detached);

        Response response = call("calAnimatorParams", "{\"options\":{\"duration\":300},\"refs\":["
                + "{\"ref\":5,\"animator\":\"translate\",\"dx\":10},{\"ref\":6,\"animator\":\"scale\",\"scale\":2}]}");

        assertEquals(Response.SUCCESS, response);
    }

    @Test
    public void startAnimatorBeforeCalAnimatorParamsIsRefused() throws Exception {
        Response response = call("startAnimator", "{\"scene\":1}");

        assertEquals(207, response.getCode());
    }
}
