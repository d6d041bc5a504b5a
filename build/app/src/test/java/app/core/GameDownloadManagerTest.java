package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.nearme.instant.game.distribution.download.DownloadResult;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.game.distribution.inter.GameDistributionProvider;
import com.nearme.instant.game.ex.CacheException;
import com.nearme.instant.game.runtime.GameProviderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game's install as the launcher starts it: preview, fetch progress, then the install result (or the provider's error code). */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadManagerTest {
    final List<String> events = new ArrayList<>();

    void install(GameDistributionInfo info, int installError) throws Exception {
        GameProviderManager.getDefault().setProxy(new GameProviderManager() {
            @Override
            public synchronized <T> T getProvider(String name) {
                return (T) new GameDistributionProvider() {
                    public GamePreviewInfo getPreviewInfo(GameDistributionInfo i, Bundle bundle) {
                        return null;
                    }

                    public int getAppStatus(GameDistributionInfo i) {
                        return 0;
                    }

                    public boolean install(GameDistributionInfo i) throws CacheException {
                        if (installError != 0) {
                            throw new CacheException(installError, 0, "install failed");
                        }
                        return true;
                    }

                    public DownloadResult fetch(GameDistributionInfo i, Bundle bundle, IFetchProcessor callback) {
                        callback.onProcess("rpk", 50, 100);
                        return new DownloadResult(0, 0, "", "", 0, 100, 1);
                    }
                };
            }
        });
        GameDownloadManager manager = GameDownloadManager.getInstance();
        manager.startInstall(info, new GameDownloadManager.DistributionListener() {
            public void onProgress(GameDistributionInfo i, long now, long limit) {
                events.add("progress " + now + "/" + limit);
            }

            public void onInstallResult(GameDistributionInfo i, int statusCode, int errorCode) {
                events.add("result " + statusCode + " " + errorCode);
            }

            public void onPreviewLoaded(GameDistributionInfo i, GamePreviewInfo previewInfo) {
                events.add("preview");
            }
        });
        while (!manager.running.isEmpty()) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReportsProgressThenSuccess() throws Exception {
        install(new GameDistributionInfo(2, "com.example.game"), 0);
        assertEquals(Arrays.asList("preview", "progress 50/100", "result 0 0"), events);
    }

    @Test
    public void installErrorReportsTheProviderCode() throws Exception {
        install(new GameDistributionInfo(2, "com.example.other"), 30101);
        assertEquals(Arrays.asList("preview", "progress 50/100", "result -1 30101"), events);
    }
}
