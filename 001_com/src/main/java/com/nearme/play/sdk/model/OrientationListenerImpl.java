/*
 * Answers the synchronous orientationListener start and stop calls by turning a sensor-based
 * OrientationEventListener on or off, but only while the activity requests a landscape
 * orientation. The sensor callback maps raw degrees to landscape or landscapeReverse. Only when
 * that value changes does it pass it to native code on the GL thread. The activity is held weakly,
 * and a lifecycle listener registered in the constructor stops the sensor listener when the game
 * is destroyed.
 */
package com.nearme.play.sdk.model;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.nearme.instant.game.ICallMethodSync;
import com.nearme.instant.game.JNI;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class OrientationListenerImpl implements ICallMethodSync {
  private static final int SENSOR_SLOP = 20;

  private WeakReference<Activity> mActivity;
  /**
   * Last reported orientation; starting at landscape means no native callback fires until the
   * device first turns into the reverse range.
   */
  private String mOrientation = LANDSCAPE;

  private static final String LANDSCAPE = "landscape";
  private static final String LANDSCAPE_REVERSE = "landscapeReverse";

  public OrientationListenerImpl(Activity mActivity) {
    this.mActivity = new WeakReference<>(mActivity);

    InstantGameSDK.getLifecyclePoster().addLifecycleListener(new GameLifeCycleListener());
  }

  /**
   * Created lazily by startListener and reused by later start and stop calls.
   */
  private OrientationEventListener mListener = null;

  private OrientationEventListener getListener(final Activity activity) {
    OrientationEventListener listener = new OrientationEventListener(activity) {
      @Override
      public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
          return;
        }

        // Degrees within 20 of 90 (71 to 109) map to landscapeReverse, and degrees within
        // SENSOR_SLOP of 270 (251 to 289) map to landscape. Any other angle, such as 180, keeps
        // the previous value, so small tilts cause no switch.
        String currentOrientation;
        if (orientation > 90 - 20 && orientation < 90 + 20) {
          currentOrientation = LANDSCAPE_REVERSE;
        } else if (orientation > 270 - SENSOR_SLOP && orientation < 270 + SENSOR_SLOP) {
          currentOrientation = LANDSCAPE;
        } else {
          return;
        }
        if (!mOrientation.equals(currentOrientation)) {
          mOrientation = currentOrientation;

          ElrarixActivity elrarixActivity = ElrarixHelper.getElrarixActivity();
          if (elrarixActivity == null) {
            return;
          }
          // The runnable reads mOrientation when it runs on the GL thread, so it sends the latest
          // value rather than one captured here.
          elrarixActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
              JNI.nativeOnDeviceOrientationChanged(mOrientation);
            }
          });
        }
      }
    };
    return listener;
  }

  private boolean isLandScapeOrientation(Activity activity) {
    int orientation = activity.getRequestedOrientation();
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
        orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
  }

  @Override
  public boolean responseMethod(String method) {
    return "orientationListener.start".equalsIgnoreCase(method) ||
        "orientationListener.stop".equalsIgnoreCase(method);
  }

  @Override
  public Object onCallSync(String method, String params) {
    // Both methods fail with code 1 once the weakly held activity has been collected.
    if (mActivity == null || mActivity.get() == null) {
      return onFail("activity is null");
    }

    // Cases match the exact spelling; any other method name falls to default and still gets a
    // success reply with empty data.
    switch (method) {
      case "orientationListener.start":
        startListener();
        break;
      case "orientationListener.stop":
        stopListener();
        break;
      default:
        break;
    }

    return onSuccess("");
  }

  public void startListener() {
    // Portrait or other requested orientations leave the listener off.
    if (isLandScapeOrientation(mActivity.get())) {
      if (mListener == null) {
        mListener = getListener(mActivity.get());
      }
      mListener.enable();
    }
  }

  public void stopListener() {
    if (mListener != null) {
      mListener.disable();
    }
  }

  private JSONObject onFail(String errorInfo) {
    JSONObject object = new JSONObject();
    try {
      object.put("code", 1);
      object.put("msg", errorInfo);
    } catch (JSONException e) {
    }
    return object;
  }

  private JSONObject onSuccess(Object result) {
    JSONObject object = new JSONObject();
    try {
      object.put("code", 0);
      object.put("msg", "ok");
      object.put("data", result);
    } catch (JSONException e) {
    }
    return object;
  }

  public class GameLifeCycleListener extends GameLifecyclePoster.LifecycleListener.Adapter {
    @Override
    public void onGameDestroy() {
      super.onGameDestroy();
      stopListener();
    }

    @Override
    public boolean runInMain() {
      return true;
    }
  }
}
