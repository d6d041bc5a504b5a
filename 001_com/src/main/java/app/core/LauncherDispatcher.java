/*
 * Picks the launcher client for an incoming intent and starts it, optionally after running the
 * interceptor group. The int result is 1 when no client is found or the launch is blocked, 17 when
 * a user check is needed, and 0 otherwise. That 0 also covers the redirected and frequency-limited
 * cases, where the client's launch is not called.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LauncherDispatcher {

  public static final String TAG = "LauncherManagerSimple";

  /**
   * Interception runs only when the client reports checking enabled and 是否验证后再启动 is true. Any
   * interceptor result not handled below falls through to launch.
   */
  public static int dispatch(Context context, Intent intent, boolean 是否验证后再启动) {
    Log.w(TAG, " launchDispatch:external=" + 是否验证后再启动);

    GameLauncher.TaskRunnable launcherClient = GameLauncherManager.getInstance().getLauncherClient(intent);
    if (launcherClient == null) {
      Log.e(TAG, "Fail to find responsible LauncherClient");
      return 1;
    }
    Log.w(TAG, "launcherClient = " + launcherClient.getClass().getSimpleName());

    String pkgName = launcherClient.getPackage(intent);

    if (((LauncherAppClient) launcherClient).isCheckEnabled() && 是否验证后再启动) {
      int interceptResult = InterceptorGroup.getInstance().intercept(context, intent, launcherClient,
          pkgName, launcherClient.getRequestType());

      // 1 = blocked, 2/5 = needs user check, 3 = redirected, 4 = frequency-limited
      if (interceptResult == 1) {
        Log.w(TAG, "blocked:" + pkgName);
        return 1;
      } else if (interceptResult == 2 || interceptResult == 5) {
        Log.w(TAG, "uer check:" + pkgName);
        return 17;
      } else if (interceptResult == 3) {
        Log.w(TAG, "redirect:" + pkgName);
        return 0;
      } else if (interceptResult == 4) {
        Log.w(TAG, "freq cont:" + pkgName + ", but not start game activity");
        return 0;
      }
    }
    launcherClient.launch(context, intent);
    return 0;
  }
}
