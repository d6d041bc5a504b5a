/*
 * Locks the host activity's screen orientation for a web page and later restores the orientation
 * it had before. setScreenDirection registers, once per feature instance, a listener that reverts
 * when full screen is exited. It then records the current requested orientation into
 * originalOrientation if none is saved, and maps the direction -90, 0 or 90 to reverse landscape,
 * portrait or landscape. revertScreenDirection puts the saved value back and resets the -10
 * marker. Every read and write of the orientation is posted through runOnUiThread, so they run in
 * the order they were queued.
 */
package org.brivirel.webviewfeature.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureSchema(
    actions = {
      @APISchema(api = ScreenDirectionFeature.ACTION_SET_SCREEN_DIRECTION),
      @APISchema(api = ScreenDirectionFeature.ACTION_REVERT_SCREEN_DIRECTION)
    })
@WebFeatureExtensionAnnotation(
    name = ScreenDirectionFeature.FEATURE_NAME,
    actions = {
      @ActionAnnotation(
          name = ScreenDirectionFeature.ACTION_SET_SCREEN_DIRECTION,
          mode = Extension.Mode.SYNC),
      @ActionAnnotation(
          name = ScreenDirectionFeature.ACTION_REVERT_SCREEN_DIRECTION,
          mode = Extension.Mode.SYNC)
    })
public class ScreenDirectionFeature extends WebFeatureExtension {

  public static final String TAG = "ScreenDirectionFeature";
  public static final String FEATURE_NAME = "system.screendirection";
  public static final String ACTION_SET_SCREEN_DIRECTION = "setScreenDirection";
  public static final String ACTION_REVERT_SCREEN_DIRECTION = "revertScreenDirection";

  public static final String PARAM_DIRECTION = "direction";

  // Created by the first setScreenDirection call and kept afterwards, so the revert it triggers on
  // leaving full screen always goes through that first request's native interface.
  public LifecycleListener lifecycleListener;

  // -10 means no orientation has been saved yet
  public int originalOrientation = -10;

  @SuppressLint("WrongConstant")
  public void revertScreenDirection(final Request request) {
    Context context = request.getNativeInterface().getActivity();
    if (!(context instanceof Activity)) {
      return;
    }
    final Activity activity = (Activity) context;
    activity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            if (originalOrientation == -10) {
              return;
            }
            activity.setRequestedOrientation(originalOrientation);
            originalOrientation = -10;
          }
        });
  }

  // Posted rather than applied directly so it runs after the save that setScreenDirection queued
  // just before it.
  public void setOrientation(final Activity activity, final int orientation) {
    if (activity == null) {
      return;
    }

    activity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            activity.setRequestedOrientation(orientation);
          }
        });
  }

  @SuppressLint("WrongConstant")
  public void setScreenDirection(final Request request) {

    // The null check keeps repeated calls from adding more than one listener.
    if (lifecycleListener == null) {
      lifecycleListener =
          new LifecycleListener() {
            @Override
            public void onExitFullScreen() {
              revertScreenDirection(request);
            }
          };

      request.getNativeInterface().addLifecycleListener(lifecycleListener);
    }

    Context context = request.getNativeInterface().getActivity();
    if (!(context instanceof Activity)) {
      return;
    }
    final Activity activity = (Activity) context;
    // Saved on the UI thread, queued before the direction is parsed, so a call with an unknown or
    // missing direction still records the original, read after any pending restore has run.
    activity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            if (originalOrientation == -10) {
              originalOrientation = activity.getRequestedOrientation();
            }
          }
        });

    try {
      JSONObject jsonObject = new JSONObject(request.getRawParams());
      // A missing direction, or one that can't be read as a number, throws and is only logged. Any
      // other number, such as 45, matches no branch and leaves the orientation as it is, while 90
      // requests SCREEN_ORIENTATION_LANDSCAPE.
      int direction = jsonObject.getInt(PARAM_DIRECTION);
      if (direction == -90) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      } else if (direction == 0) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } else if (direction == 90) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public Response invokeInner(Request request) throws Exception {

    final String action = request.getAction();

    if (ACTION_SET_SCREEN_DIRECTION.equals(action)) {
      setScreenDirection(request);
    } else if (ACTION_REVERT_SCREEN_DIRECTION.equals(action)) {
      revertScreenDirection(request);
    }

    // Both actions, and any unknown action, answer with null; the orientation change itself
    // happens later on the UI thread.
    return null;
  }

  @Override
  public String getName() {
    return FEATURE_NAME;
  }
}
