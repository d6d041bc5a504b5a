/*
 * Exposes a resident bridge feature that asks a router provider, looked up under this feature's
 * own name, whether a link can be opened, and opens it. The synchronous support action passes the
 * raw request parameters to canOpen and returns the answer directly. The asynchronous request
 * action reads a URL and a goBack flag from JSON parameters, calls open, and reports later through
 * the request callback. The provider's integer result code is turned by respondWithCode into a
 * JSON object with code and msg, and only code 0 counts as success.
 */
package org.brivirel.features.nearme;

import app.core.RouterService;

import android.content.Context;
import android.text.TextUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registering support as SYNC and request as ASYNC matches invokeInner: isSupported's Response is
 * returned directly, while navigateToUrl answers later through the callback.
 */
@FeatureExtensionAnnotation(name = NearmeRouter.FEATURE_NAME, actions = {
    @ActionAnnotation(name = NearmeRouter.ACTION_SUPPORT, mode = Extension.Mode.SYNC),
    @ActionAnnotation(name = NearmeRouter.ACTION_REQUEST, mode = Extension.Mode.ASYNC)
}, residentType = FeatureExtensionAnnotation.ResidentType.RESIDENT_STRICT)
public class NearmeRouter extends FeatureExtension
{

  public static final String FEATURE_NAME = "nearme.router";

  public static final String ACTION_SUPPORT = "support";
  public static final String ACTION_REQUEST = "request";
  public static final String KEY_URL = "url";
  public static final String KEY_GO_BACK = "goBack";
  public static final String KEY_ORIGIN = "origin";
  public static final String KEY_SKEY = "skey";

  @Override
  public Response invokeInner(final Request request)
      throws Exception
  {
    String action = request.getAction();
    // A null or empty action is answered with NO_ACTION before any provider lookup.
    if (TextUtils.isEmpty(action)) {
      return Response.NO_ACTION;
    }

    switch (action) {

      case ACTION_SUPPORT: {
        return isSupported(request);
      }

      case ACTION_REQUEST: {
        // This action returns null here; its result arrives later through the router callback, or
        // as CANCEL.
        navigateToUrl(request);
        break;
      }

      default: {
      }
    }
    // Unrecognised actions also reach this null, so they get no response from this method.
    return null;
  }


  /**
   * 跳转URL
   */
  public final void navigateToUrl(final Request request)
      throws JSONException
  {
    JSONObject params = request.getJSONParams();
    // getString throws JSONException when url is missing, and that exception leaves invokeInner;
    // goBack defaults to true when absent.
    String url = params.getString(KEY_URL);
    boolean isGoBack = params.optBoolean(KEY_GO_BACK, true);

    // The provider is registered under the same key as the feature name.
    RouterService nearmeRouter = ProviderManager.getDefault().getProvider(
        NearmeRouter.FEATURE_NAME);

    Context context = request.getNativeInterface().getActivity();
    // With no activity the cancel goes through the callback rather than being returned, because
    // this action is asynchronous.
    if (context == null) {
      request.getCallback().callback(Response.CANCEL);
      return;
    }
    nearmeRouter.open(context, url, isGoBack, new RouterService.ResultCallback()
    {
      @Override
      public void onResult(int code)
      {
        // The provider's code is forwarded to respondWithCode on this same extension instance.
        sendResult(NearmeRouter.this, request, code);
      }
    });

  }

  /**
   * 判断是否支持该链接
   */
  public final Response isSupported(final Request request)
  {
    // The raw parameter string is passed whole as the link, without JSON parsing.
    String oapsLink = request.getRawParams();
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("oapsLink:").append(oapsLink);
    RouterService nearmeRouter = ProviderManager.getDefault().getProvider(
        NearmeRouter.FEATURE_NAME);

    Context context = request.getNativeInterface().getActivity();
    if (context == null) {
      // Returned directly because this action is synchronous.
      return Response.CANCEL;
    }
    boolean support = nearmeRouter.canOpen(context, oapsLink);

    return new Response(support);
  }

  public static void sendResult(NearmeRouter nearmeRouter, Request request, int code)
  {
    nearmeRouter.respondWithCode(request, code);
  }

  // Builds {code, msg} from the provider code. For example, -5 gives {"code":-5,"msg":"denied
  // permission"} with CODE_GENERIC_ERROR. A code not listed, such as -3, gets "unknown error".
  public final void respondWithCode(Request request, int code)
  {
    Response response;
    JSONObject resultJson = new JSONObject();
    try {
      resultJson.put("code", code);
      switch (code) {
        case 0:
          resultJson.put("msg", "success");
          break;
        case -9:
          resultJson.put("msg", "denied incompatible");
          break;
        case -4:
          resultJson.put("msg", "denied start fail");
          break;
        case -5:
          resultJson.put("msg", "denied permission");
          break;
        case -6:
          resultJson.put("msg", "denied overdue");
          break;
        case -8:
          resultJson.put("msg", "denied request");
          break;
        case -7:
          resultJson.put("msg", "denied package");
          break;
        case -1:
          resultJson.put("msg", "denied signature");
          break;
        case -2:
          resultJson.put("msg", "denied secret");
          break;
        default:
          resultJson.put("msg", "unknown error");
          break;
      }
    }
    catch (JSONException e) {
      // If a put fails, the partly filled object is still sent below.
      e.printStackTrace();
    }
    // Only 0 is success; every other code, listed or not, is a generic error carrying the same
    // JSON.
    if (code == 0) {
      response = new Response(Response.CODE_SUCCESS, resultJson);
    } else {
      response = new Response(Response.CODE_GENERIC_ERROR, resultJson);
    }
    request.getCallback().callback(response);
  }

  @Override
  public String getName()
  {
    return FEATURE_NAME;
  }
}
