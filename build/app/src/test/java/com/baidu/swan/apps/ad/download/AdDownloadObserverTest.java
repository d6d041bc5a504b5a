package com.baidu.swan.apps.ad.download;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import com.baidu.swan.apps.process.delegate.observe.event.SwanAppMessengerObserveEvent;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;
import com.baidu.swan.game.ad.downloader.model.DownloadState;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadObserverTest {

  private final List<String> calls = new ArrayList<>();

  private final IDownloadCallback callback = new IDownloadCallback() {
    @Override
    public void onStateChange(DownloadState state, int progress) {
      calls.add(state + " " + progress);
    }

    @Override
    public void onProgressChange(int progress) {
      calls.add("progress " + progress);
    }

    @Override
    public void onPackageNameChange(String packageName) {
      calls.add("package " + packageName);
    }

    @Override
    public void onShowButton(boolean show) {
      calls.add("button " + show);
    }
  };

  private static SwanAppMessengerObserveEvent event(Bundle bundle) {
    return new SwanAppMessengerObserveEvent(bundle);
  }

  @Test
  public void aProgressMessageFromTheDownloadProcessReachesTheAdAndShowsTheButtonOnStart() {
    Bundle bundle = new Bundle();
    bundle.putInt("state", DownloadState.NOT_START.value());
    bundle.putInt("progress", 40);
    bundle.putString("packageName", "com.example.game");

    new AdDownloadObserver(callback, DownloadParams.SwanAppDownloadType.TYPE_START_DOWNLOAD).onEvent(event(bundle));

    assertEquals("[NOT_START 40, progress 40, package com.example.game, button true]", calls.toString());
  }

  @Test
  public void aBareMessageReadsAsNotStartedWithoutPackageOrButtonAndAnEmptyOneIsDropped() {
    AdDownloadObserver observer = new AdDownloadObserver(callback, DownloadParams.SwanAppDownloadType.TYPE_STOP_SERVICE);
    Bundle unknownState = new Bundle();
    unknownState.putInt("state", 99);

    observer.onEvent(event(unknownState));
    observer.onEvent(event(null));

    assertEquals("[NOT_START 0, progress 0]", calls.toString());
  }
}
