/*
 * Serves the "system.cameracontext" bridge feature, which connects page-side camera contexts to
 * native CameraComponent views. createCameraContext builds a CameraContext for a component id and
 * registers it with InstanceManager. The other actions find that context again through the
 * request's instance id in prepareCameraComponent, which binds the component lazily if it is still
 * missing. View work is posted with runOnUiThread, so takePhoto, start and stop report through the
 * request callback after invokeInner has already returned. onCameraFrame installs a listener that
 * sends every frame back through the callback.
 */
package org.brivirel.webviewfeature.camera;

import app.core.CameraContext;
import app.core.HybridNativeInterface;
import app.core.ConfigJsonParser;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.component.camera.CameraComponent;
import org.brivirel.webviewapp.component.camera.CameraView;
import org.json.JSONException;
import org.json.JSONObject;

@WebFeatureExtensionAnnotation(name="system.cameracontext", actions={@ActionAnnotation(name="createCameraContext", mode=Extension.Mode.SYNC), @ActionAnnotation(name="takePhoto", mode=Extension.Mode.ASYNC, permissions="android.permission.CAMERA"), @ActionAnnotation(name="start", mode=Extension.Mode.SYNC), @ActionAnnotation(name="stop", mode=Extension.Mode.SYNC), @ActionAnnotation(name="onCameraFrame", mode=Extension.Mode.SYNC)})
public class CameraFeature
  extends WebFeatureExtension
{
  public static final String TAG = "CameraFeature";
  public static final String FEATURE_NAME = "system.cameracontext";
  public static final String ACTION_CREATE_CAMERA_CONTEXT = "createCameraContext";
  // Despite its name, this holds the params key "0" under which the camera component id arrives;
  // invokeCreateCameraContext reads the same literal.
  public static final String PARAM_CAMERA_ID = "0";
  public static final String ACTION_TAKE_PHOTO = "takePhoto";
  public static final String ACTION_START = "start";
  public static final String ACTION_STOP = "stop";
  public static final String ACTION_ON_CAMERA_FRAME = "onCameraFrame";
  
  @Override
  public String getName() {
    return "system.cameracontext";
  }
  
  // Every action needs a HybridNativeInterface host; any other host gets ERROR before dispatch.
  @Override
  public Response invokeInner(Request request) throws Exception {
    if (!(request.getNativeInterface() instanceof HybridNativeInterface)) {
      return Response.ERROR;
    }
    // Actions that match no branch fall through to SUCCESS without any callback.
    String action = request.getAction();
    if ("createCameraContext".equals(action))
      return invokeCreateCameraContext(request); 
    if ("takePhoto".equals(action)) {
      invokeTakePhoto(request);
    } else {
      if ("onCameraFrame".equals(action))
        return invokeFrameSize(request); 
      if ("start".equals(action)) {
        invokeStartFrameListener(request);
      } else if ("stop".equals(action)) {
        invokeStopFrameListener(request);
      } 
    } 
    return Response.SUCCESS;
  }
  
  public final Response invokeCreateCameraContext(Request request) throws JSONException {
    if (request == null) {
      Log.e("CameraFeature", "invokeCreateCameraContext request is null.");
      return new Response(Response.ERROR);
    } 
    // optString yields an empty string when the "0" param is missing, and the context is still
    // created with that id.
    String cameraComponentId = request.getJSONParams().optString("0");
    CameraContext cameraContext = new CameraContext(cameraComponentId);
    // If binding finds no component yet, prepareCameraComponent binds again on the first later
    // request that needs one.
    cameraContext.bindComponent(request);
    // The registered context is what later requests reach through request.getInstanceId() in
    // prepareCameraComponent.
    return new Response(InstanceManager.getInstance().createInstance(null, cameraContext));
  }
  
  public final Response invokeFrameSize(final Request request) {
    if (request == null) {
      Log.e("CameraFeature", "invokeFrameSize request is null.");
      return new Response(Response.ERROR);
    } 
    final CameraComponent cameraComponent = prepareCameraComponent(request);
    if (cameraComponent == null) {
      Log.e("CameraFeature", "invokeFrameSize cameraComponent is null.");
      return new Response(Response.ERROR);
    } 
    Context context = request.getNativeInterface().getActivity();
    // The listener is installed on the UI thread after this method may already have returned. A
    // missing host view is reported only through the callback, while the return value is decided
    // below.
    request.getNativeInterface().checkActivity(context).runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        CameraView cameraView = cameraComponent.getHostView();
        if (cameraView == null) {
          Log.e("CameraFeature", "invokeFrameSize cameraView is null.");
          request.getCallback().callback(Response.ERROR);
          
          return;
        } 
        cameraView.setOnCameraFrameListener(new CameraView.OnCameraFrameListener()
        {
          @Override
          public void onCameraFrame(int width, int height, byte[] frame, long time) {
            JSONObject callback = new JSONObject();
            JSONObject data = new JSONObject();
            try {
              data.put("width", width);
              data.put("height", height);
              data.put("time", time);
              // The frame bytes travel as a JSArrayBuffer next to their width, height and
              // timestamp, wrapped in the customCallback/customContent envelope.
              data.put("data", new JSArrayBuffer(frame));
              callback.put("customCallback", "success");
              callback.put("customContent", data);
              callback.put("custom_innner_json_type", true);
            } catch (JSONException e) {
              // A failed put is only logged, and the callback is still sent with whatever fields
              // were already set.
              Log.e("CameraFeature", e.getMessage(), e);
            } 
            
            request.getCallback().callback(new Response(4, callback));
          }
        });
      }
    });
    // The context is looked up again by the same instance id, and a second InstanceManager
    // registration of it becomes the return value.
    int iInstanceId = request.getInstanceId();
    InstanceManager.IInstance iInstance = InstanceManager.getInstance().getInstance(iInstanceId);
    if (!(iInstance instanceof CameraContext)) {
      Log.e("CameraFeature", "invokeFrameSize iInstance is not instance CameraContext.");
      return new Response(Response.ERROR);
    } 
    CameraContext iCameraContext = (CameraContext)iInstance;
    return new Response(InstanceManager.getInstance().createInstance(null, iCameraContext));
  }
  
  public final void invokeStartFrameListener(final Request request) {
    if (request == null) {
      Log.e("CameraFeature", "invokeStartFrameListener request is null.");
      return;
    } 
    final CameraComponent cameraComponent = prepareCameraComponent(request);
    if (cameraComponent == null) {
      Log.e("CameraFeature", "invokeStartFrameListener cameraComponent is null.");
      request.getCallback().callback(Response.ERROR);
      
      return;
    } 
    Context context = request.getNativeInterface().getActivity();
    request.getNativeInterface().checkActivity(context).runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        CameraView cameraView = cameraComponent.getHostView();
        if (cameraView == null) {
          Log.e("CameraFeature", "invokeStartFrameListener cameraView is null.");
          request.getCallback().callback(Response.ERROR);
          
          return;
        } 
        // The SUCCESS callback is sent only after startFrameListener has run on the UI thread.
        cameraView.startFrameListener();
        request.getCallback().callback(new Response(Response.SUCCESS));
      }
    });
  }
  
  public final void invokeStopFrameListener(final Request request) {
    if (request == null) {
      Log.e("CameraFeature", "invokeStopFrameListener request is null.");
      return;
    } 
    final CameraComponent cameraComponent = prepareCameraComponent(request);
    if (cameraComponent == null) {
      Log.e("CameraFeature", "invokeStopFrameListener cameraComponent is null.");
      request.getCallback().callback(Response.ERROR);
      
      return;
    } 
    Context context = request.getNativeInterface().getActivity();
    request.getNativeInterface().checkActivity(context).runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        CameraView cameraView = cameraComponent.getHostView();
        if (cameraView == null) {
          Log.e("CameraFeature", "invokeStopFrameListener cameraView is null.");
          request.getCallback().callback(Response.ERROR);
          
          return;
        } 
        // Like start, this sends no callback when prepareCameraComponent fails before posting; a
        // null request returns silently with no callback.
        cameraView.stopFrameListener();
        request.getCallback().callback(new Response(Response.SUCCESS));
      }
    });
  }
  
  public final void invokeTakePhoto(final Request request) {
    if (request == null) {
      Log.e("CameraFeature", "invokeTakePhoto request is null.");
      return;
    } 
    final CameraComponent cameraComponent = prepareCameraComponent(request);
    if (cameraComponent == null) {
      Log.e("CameraFeature", "invokeTakePhoto cameraComponent is null.");
      request.getCallback().callback(Response.ERROR);
      
      return;
    } 
    // Params pass through JSON text into ConfigJsonParser. If they can't be read, the text stays empty
    // and is parsed as it is.
    String paramsJson = "";
    try {
      JSONObject jsonParams = request.getJSONParams();
      if (jsonParams != null) {
        paramsJson = jsonParams.toString();
      }
    } catch (JSONException e) {
      Log.e("CameraFeature", "invokeTakePhoto error : " + e.getMessage());
    } 
    // The raw Map is built before posting so the JSON work happens on the calling thread and the
    // Runnable only dispatches.
    final Map params = ConfigJsonParser.parseStringMap(paramsJson);
    
    final Context context = request.getNativeInterface().getActivity();
    request.getNativeInterface().checkActivity(context).runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        if (cameraComponent != null) {
          // On this path the method itself sends no callback; the request is handed to
          // dispatchMethod together with the action name and the parsed params.
          cameraComponent.dispatchMethod(request, request.getAction(), params);
        } else {
          Log.e("CameraFeature", "invokeTakePhoto cameraComponent is null.");
        } 
      }
    });
  }
  
  // Returns null when the instance id maps to nothing or to something other than a CameraContext,
  // and also when binding still yields no component; every caller treats null as an error.
  public final CameraComponent prepareCameraComponent(Request request) {
    int iInstanceId = request.getInstanceId();
    InstanceManager.IInstance iInstance = InstanceManager.getInstance().getInstance(iInstanceId);
    if (!(iInstance instanceof CameraContext)) {
      Log.e("CameraFeature", "prepareCameraComponent iInstance is not instance CameraContext.");
      return null;
    } 
    CameraContext iCameraContext = (CameraContext)iInstance;
    // The component is bound lazily so a context created before its view existed can still find it
    // later.
    if (iCameraContext.getCameraComponent() == null) {
      iCameraContext.bindComponent(request);
    }
    return iCameraContext.getCameraComponent();
  }
}
