package org.brivirel.webviewfeature.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import app.core.CommonPageContainer;
import app.core.ConfigError;
import app.core.ExtensionLoader;
import app.core.HybridHost;
import app.core.WebAppInfo;
import app.core.WebViewContainer;

import java.lang.reflect.Proxy;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.video.VideoView;
import org.brivirel.webviewapp.view.PageView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoExtensionTest {
    private Activity activity;
    private HybridHost host;
    private WebViewContainer page;
    private AbstractExtension feature;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        host = new HybridHost(activity, hybridView, "com.example.webvideo");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webvideo\"}")));
        page = new WebViewContainer(host, new QaWebView(activity));
        PageView pageView = new PageView(activity);
        pageView.webview = page;
        host.getPageManager().pageOperator.pageStack.push(new CommonPageContainer(activity, pageView));
        activity.setContentView(page.getLayout());
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(VideoExtension.FEATURE_NAME);
    }

    private Response call(String action, String params, int instanceId) {
        Request request = new Request();
        request.setApiName(VideoExtension.FEATURE_NAME);
        request.setAction(action);
        request.setRawParams(params);
        request.setNativeInterface(host.getNativeInterface());
        request.setInstanceId(instanceId);
        request.setCallback(new Callback(null, "1", Extension.Mode.SYNC) {
            @Override
            public void callback(Response response) {
            }
        });
        Response response = feature.invoke(request);
        ShadowLooper.idleMainLooper();
        return response;
    }

    private int createVideoContext(String id) throws Exception {
        Response context = call(VideoExtension.ACTION_CREATE_VIDEO_CONTEXT, "{\"0\":\"" + id + "\"}", -1);
        return ((JavaSerializeObject) context.getContent()).getInt(InstanceManager.KEY_INSTANCE_ID);
    }

    private VideoView createVideo(String id) throws Exception {
        page.componentManager.handleComponentMessage(new JSONObject("{\"action\":\"create\",\"id\":\"" + id
                + "\",\"pageId\":\"1\",\"component\":\"n-video\",\"props\":{\"src\":\"https://example.com/clip.mp4\"}}"));
        return (VideoView) page.componentManager.getComponent(id).getHostView();
    }

    /** The page's n-video plays its src; its video context takes it over the whole screen and back into the page. */
    @Test
    public void aVideoContextTakesThePagesVideoFullScreenAndBack() throws Exception {
        VideoView video = createVideo("v1");
        int instanceId = createVideoContext("v1");

        assertEquals(Uri.parse("https://example.com/clip.mp4"), video.getPlayer().source);
        call(VideoExtension.ACTION_REQUEST_FULL_SCREEN, "{}", instanceId);
        View content = activity.findViewById(android.R.id.content);
        assertSame(content, video.getParent());
        assertEquals(-1, video.getLayoutParams().width);
        call(VideoExtension.ACTION_EXIT_FULL_SCREEN, "{}", instanceId);
        assertSame(page.getLayout(), video.getParent());
    }

    /** A context made before the page has its video binds it on a later call; one of an id no video has does nothing. */
    @Test
    public void aContextBindsItsVideoOnceThePageHasIt() throws Exception {
        int early = createVideoContext("v2");
        int none = createVideoContext("nothing");
        VideoView video = createVideo("v2");

        assertEquals(Response.SUCCESS, call(VideoExtension.ACTION_REQUEST_FULL_SCREEN, "{}", none));
        assertSame(page.getLayout(), video.getParent());
        call(VideoExtension.ACTION_REQUEST_FULL_SCREEN, "{}", early);
        assertSame(activity.findViewById(android.R.id.content), video.getParent());
    }
}
