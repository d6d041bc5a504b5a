/*
 * Tracks whether the app is in the foreground by listening to Activity lifecycle events on the
 * Application, and tells registered ActivityCallback objects when it moves to the foreground or
 * background. attach must be called with the Application before events can arrive; until a
 * lifecycle switch happens, isForeground asks ProcessUtil2 once and caches the answer. Lifecycle
 * events update startedCount and trackingState on the calling thread, while the callback list is
 * walked inside tasks handed to TaskExecutor. The single instance comes from getInstance.
 */
package com.qq.ads.comm.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {
  private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      notifyLifecycle("onActivityCreated", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      notifyLifecycle("onActivityDestroyed", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
      notifyLifecycle("onActivityPaused", activity);
      // A pause with no recorded activity records this one again, so its later stop can still be
      // matched and switch the app to background.
      if (startedCount == 0 && activity != null) {
        startedCount = activity.hashCode();
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      notifyLifecycle("onActivityResumed", activity);
      currentActivity = activity;
      // Foreground is dispatched only on the change from 0 to a recorded hash; moving between
      // activities while one is already recorded dispatches nothing.
      int oldStartedCount = startedCount;
      if (activity != null) {
        startedCount = activity.hashCode();
      }
      if (oldStartedCount == 0) {
        dispatchForeground();
      }
      // launchSource is set once, on the first resume whose activity has an intent: 1 if that
      // intent carries source bounds, 0 otherwise; -1 means not yet known.
      if (launchSource < 0
          && currentActivity != null
          && currentActivity.getIntent() != null) {
        launchSource = currentActivity.getIntent().getSourceBounds() == null ? 0 : 1;
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
      notifyLifecycle("onActivityStarted", activity);
      int oldStartedCount = startedCount;
      startedCount = activity != null ? activity.hashCode() : oldStartedCount;
      if (oldStartedCount == 0) {
        dispatchForeground();
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      notifyLifecycle("onActivityStopped", activity);
      if (currentActivity == activity) {
        currentActivity = null;
      }
      // Only the stop of the most recently recorded activity counts as going to background.
      // Example: A starts (A recorded, foreground), B starts (B recorded), A stops (no match), B
      // stops (reset to 0, background dispatched).
      if (activity != null && activity.hashCode() == startedCount) {
        startedCount = 0;
        dispatchBackground();
      }
    }
  };
  private volatile int launchSource = -1;

  private volatile boolean dispatching;
  private Context context;

  // Hash code of the last started activity; 0 once it has stopped.
  private int startedCount;

  private volatile Activity currentActivity;

  private final List<ActivityCallback> callbacks = new ArrayList();
  private volatile int trackingState = TrackerState.UNKNOWN;

  private ActivityTracker() {
  }

  public static ActivityTracker getInstance() {
    return InstanceHolder.getInstance();
  }

  private void dispatchForeground() {
    // The state changes at once while callbacks run later in the task, so isForeground can report
    // the new state before any callback has been told.
    trackingState = TrackerState.FOREGROUND;
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
          final ActivityCallback callback = (ActivityCallback) iterator.next();
          // The flag is raised around each single callback so that list changes requested from
          // inside a callback do not alter the list under this iterator.
          dispatching = true;
          // A callback that returns true is removed here and gets no later events.
          if (callback.onForeground()) {
            iterator.remove();
          }
          dispatching = false;
        }
      }
    });
  }

  private void dispatchBackground() {
    trackingState = TrackerState.BACKGROUND;
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
          final ActivityCallback callback = (ActivityCallback) iterator.next();
          dispatching = true;
          if (callback.onBackground()) {
            iterator.remove();
          }
          dispatching = false;
        }
      }
    });
  }

  // Lifecycle hook; currently does nothing.
  private void notifyLifecycle(String event, Activity activity) {
  }

  public Activity getActivity() {
    return this.currentActivity;
  }

  public void attach(Context context) {
    this.context = context;
    // Only an Application context receives lifecycle events; any other context is stored for
    // isForeground but leaves tracking unregistered.
    if (context instanceof Application) {
      ((Application) context).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }
  }

  public boolean isForeground() {
    // The process query runs only while the state is UNKNOWN; after the first answer or any
    // lifecycle dispatch, the cached value is returned.
    if (this.trackingState == TrackerState.UNKNOWN) {
      this.trackingState = ProcessUtil2.isAppForeground(this.context) ? TrackerState.FOREGROUND : TrackerState.BACKGROUND;
    }

    return this.trackingState == TrackerState.FOREGROUND;
  }

  public void unregisterCallback(final ActivityCallback callback) {
    if (callback == null) {
      return;
    }
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        callbacks.remove(callback);
      }
    };
    // While callbacks are being iterated, the change is posted instead of run in place.
    if (this.dispatching) {
      TaskExecutor.post(runnable);
    } else {
      TaskExecutor.execute(runnable);
    }
  }

  public void registerCallback(final ActivityCallback callback) {
    if (callback == null) {
      return;
    }
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Duplicate registrations are ignored, so a callback is notified at most once per
        // dispatch.
        if (!callbacks.contains(callback)) {
          callbacks.add(callback);
        }
      }
    };
    if (this.dispatching) {
      TaskExecutor.post(runnable);
    } else {
      TaskExecutor.execute(runnable);
    }
  }

  public boolean removeCallback(ActivityCallback callback) {
    if (callback == null) {
      return false;
    }
    // Unlike register and unregister, this removes from the list directly on the calling thread,
    // even while a dispatch is under way.
    return this.callbacks.remove(callback);
  }

  public boolean containsCallback(ActivityCallback callback) {
    if (callback == null) {
      return false;
    }
    return this.callbacks.contains(callback);
  }

  public interface ActivityCallback {
    boolean onForeground();
    boolean onBackground();
  }

  public static class TrackerState {
    static int UNKNOWN = -1;
    /**
     * BACKGROUND takes the default value 0, so the three states are -1, 0 and 1.
     */
    static int BACKGROUND;
    static int FOREGROUND = 1;
  }

  public static class InstanceHolder {
    /**
     * The holder class is initialized on the first getInstance call, which is when the single
     * instance is created.
     */
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
      return INSTANCE;
    }
  }
}
