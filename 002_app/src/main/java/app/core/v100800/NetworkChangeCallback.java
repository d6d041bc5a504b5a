/*
 * Network callback that keeps the cached network info current and triggers an upload flush when
 * connectivity returns. onAvailable and onLost both refresh NetworkUtil2 before logging, while
 * onCapabilitiesChanged only logs. uploadTask acts only as a switch: the flush itself is a static
 * call.
 */
package app.core.v100800;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.oplus.nearx.track.internal.utils.TrackLogger;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
  public FlushScheduler uploadTask;

  @Override
  public void onAvailable(Network network) {
    super.onAvailable(network);
    NetworkUtil2.updateNetworkInfo();
    TrackLogger.log(LogTags.TAG, "TrackUpload", "onAvailable is calling, The network status changes, upload data.", null, 12);
    // No flush is scheduled until a FlushScheduler has been assigned.
    if (uploadTask != null) {
      FlushScheduler.scheduleFlush();
    }
  }

  @Override
  public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
    super.onCapabilitiesChanged(network, networkCapabilities);
    TrackLogger.log(LogTags.TAG,"TrackUpload", "onCapabilitiesChanged is calling.",null,12);
  }

  @Override
  public void onLost(Network network) {
    super.onLost(network);
    // Losing a network refreshes state but schedules no upload.
    NetworkUtil2.updateNetworkInfo();
    TrackLogger.log(LogTags.TAG,"TrackUpload", "onLost is calling.",null,12);
  }
}
