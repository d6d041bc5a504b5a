package org.brivirel.webviewfeature.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.CommonPageContainer;
import app.core.ConfigError;
import app.core.ExtensionLoader;
import app.core.HybridHost;
import app.core.WebAppInfo;
import app.core.WebViewContainer;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.camera.CameraComponent;
import org.brivirel.webviewapp.component.camera.CameraView;
import org.brivirel.webviewapp.view.PageView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraFeatureTest {
    private final List<Response> answers = new CopyOnWriteArrayList<>();

    private Response call(AbstractExtension feature, HybridHost host, String action, String params, int instanceId) {
        Request request = new Request();
        request.setApiName(CameraFeature.FEATURE_NAME);
        request.setAction(action);
        request.setRawParams(params);
        request.setNativeInterface(host.getNativeInterface());
        request.setInstanceId(instanceId);
        request.setCallback(new Callback(null, "1", Extension.Mode.ASYNC) {
            @Override
            public void callback(Response response) {
                answers.add(response);
            }
        });
        Response response = feature.invoke(request);
        ShadowLooper.idleMainLooper();
        return response;
    }

    /**
     * A page's camera context is bound to its n-camera, and takePhoto goes to that camera (the device stand-in has
     * none: its error); a context that is not one answers ERROR.
     */
    @Test
    public void aCameraContextTakesItsPhotoThroughThePagesCamera() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, hybridView, "com.example.webcam");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webcam\"}")));
        WebViewContainer page = new WebViewContainer(host, new QaWebView(activity));
        PageView pageView = new PageView(activity);
        pageView.webview = page;
        host.getPageManager().pageOperator.pageStack.push(new CommonPageContainer(activity, pageView));
        page.componentManager.handleComponentMessage(new JSONObject("{\"action\":\"create\",\"id\":\"c1\","
                + "\"pageId\":\"1\",\"component\":\"n-camera\",\"props\":{}}"));
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(CameraFeature.FEATURE_NAME);

        Response context = call(feature, host, CameraFeature.ACTION_CREATE_CAMERA_CONTEXT, "{\"0\":\"c1\"}", -1);
        int instanceId = ((JavaSerializeObject) context.getContent()).getInt(InstanceManager.KEY_INSTANCE_ID);
        call(feature, host, CameraFeature.ACTION_TAKE_PHOTO, "{\"quality\":\"high\"}", instanceId);
        call(feature, host, CameraFeature.ACTION_TAKE_PHOTO, "{}", instanceId + 1000);

        assertEquals(2, answers.size());
        JSONObject photo = (JSONObject) answers.get(0).getContent();
        assertEquals(Response.CODE_GENERIC_ERROR, photo.getInt(CameraComponent.codeKey));
        assertEquals(CameraView.NO_CAMERA, photo.getString(CameraComponent.messageKey));
        assertEquals(Response.ERROR, answers.get(1));
    }
}
