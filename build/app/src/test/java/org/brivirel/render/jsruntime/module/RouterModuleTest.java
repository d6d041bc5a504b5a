package org.brivirel.render.jsruntime.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.v100800.JsCardContext;
import app.core.v100800.PageManager;

import java.lang.ref.WeakReference;

import org.brivirel.bridge.ExtensionManager;
import org.brivirel.bridge.Response;
import org.brivirel.model.AppInfo;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.JsThread;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A card's "system.router" calls, made through the bridge of the card's JS thread as its JS makes them. */
@RunWith(RobolectricTestRunner.class)
public class RouterModuleTest {
    private Activity activity;
    private JsThread jsThread;
    private ExtensionManager bridge;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RootView rootView = new RootView(activity);
        rootView.appInfo = AppInfo.parse(new JSONObject().put("package", "com.example.card").put("name", "Card"));
        rootView.pageManager = new PageManager();
        rootView.pageManager.appInfo = rootView.appInfo;
        // As LoadTask gives a JS card its frontend and JS thread, and the thread's createRuntime makes its
        // bridge once the JS engine (a native library the tests lack) is up.
        JsCardContext frontend = new JsCardContext();
        jsThread = frontend.jsThread = new JsThread(activity.getApplicationContext());
        jsThread.rootViewRef = new WeakReference(rootView);
        rootView.frontend = frontend;
        jsThread.extensionManager = new ExtensionManager(jsThread, jsThread.context);
        bridge = rootView.getJsThread().getBridgeManager();
    }

    @After
    public void tearDown() {
        jsThread.quit();
    }

    private Response call(String action, String params) {
        return bridge.invoke("system.router", action, params, ExtensionManager.INVALID_CALLBACK, 0, null);
    }

    @Test
    public void pushOpensThePageOfTheCardsAppWithItsParams() {
        Response response = call("push", "{\"uri\":\"/detail\",\"params\":{\"id\":\"7\"}}");

        assertEquals(Response.CODE_SUCCESS, response.getCode());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("hap://app/com.example.card/detail?id=7", opened.getDataString());
    }

    @Test
    public void pushWhoseViewInfosHoldAnEntryThatIsNoObjectSkipsItAndOpensThePage() {
        Response response = call("push",
                "{\"uri\":\"/detail\",\"params\":{\"__view_info__\":[7,{\"__view_key__\":\"cover\"}]}}");

        assertEquals(Response.CODE_SUCCESS, response.getCode());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }

    @Test
    public void pushOfAUriNoActivityOpensFailsAndOpensNothing() {
        Response response = call("push", "{\"uri\":\"nowhere://page\"}");

        assertEquals(Response.CODE_GENERIC_ERROR, response.getCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void actionsOtherThanPushAreNotServed() {
        assertEquals(Response.NO_ACTION.getCode(), call("back", "{}").getCode());
        assertEquals(Response.NO_ACTION.getContent(), call("back", "{}").getContent());
    }
}
