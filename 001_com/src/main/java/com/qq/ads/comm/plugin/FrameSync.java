/*
 * Runs a frame ticker for the life of one activity and reports the ticker's accumulated time as a
 * statistic. The constructor derives the frame interval from the display refresh rate on API 23
 * and later, or falls back to a 60 fps interval. It picks a Choreographer-based ticker on API 24
 * and later and a Handler-based one otherwise. start() runs the ticker and registers an
 * application-wide lifecycle callback. When this activity is destroyed, the callback removes
 * itself, stops the ticker and reports its time in nanoseconds, tagged with viewType.
 */
package com.qq.ads.comm.plugin;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class FrameSync {
  private static final String TAG = "vd";
  private final Activity activity;
  private final FrameTicker frameTicker;
  private final int viewType;

  private void registerLifecycleCallback() {
    activity
        .getApplication()
        .registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
          @Override public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            // The callback receives events for every activity of the application, so the
            // destruction of any other activity is ignored.
            if (activity != FrameSync.this.activity) {
              return;
            }

            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            frameTicker.stop();
            FrameSync.this.reportFrameTimes();
          }
        });
  }

  public void start() {
    this.frameTicker.start();
    this.registerLifecycleCallback();
  }

  public FrameSync(Activity activity, int viewType) {
    super();
    this.activity = activity;
    this.viewType = viewType;
    // 60 fps frame interval when the display refresh rate cannot be queried
    long frameIntervalNanos = 16666666L;
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt >= Build.VERSION_CODES.M) {
      WindowManager windowManager = (WindowManager) this.activity.getSystemService("window");
      float refreshRate = windowManager.getDefaultDisplay().getMode().getRefreshRate();
      // For example, a 60 Hz display gives 16,666,666 ns and a 120 Hz display gives 8,333,333 ns.
      frameIntervalNanos = (long) (1.0E9F / refreshRate);
    }

    FrameTicker ticker;
    if (sdkInt >= Build.VERSION_CODES.N) {
      ticker = new ChoreographerFrameTicker(this.activity, frameIntervalNanos);
    } else {
      ticker = new HandlerFrameTicker(this.activity, frameIntervalNanos);
    }

    this.frameTicker = ticker;
  }

  private void reportFrameTimes() {
    FrameTicker.FrameTimes frameTimes = this.frameTicker.getFrameTimes();
    long seconds = frameTimes.seconds;
    long millis = frameTimes.millis;
    long micros = frameTimes.micros;
    long nanos = frameTimes.nanos;
    StatRecord statRecord = new StatRecord(this.viewType);
    // Folds the four unit fields into one nanosecond count; for example, 1 s, 250 ms, 3 µs and 5
    // ns give 1,250,003,005 ns.
    long spentTimeNs = seconds * 1000000000L + millis * 1000000L + micros * 1000L + nanos + 0L;
    statRecord.setElapsedNanos(spentTimeNs);
    StatReporter.report(statRecord);
  }
}
