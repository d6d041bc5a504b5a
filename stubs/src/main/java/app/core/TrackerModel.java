// Stand-in for the media player engine's preload cache (the CacheManager4 that CacheManager4.getInstance makes; the
// engine is not in this build): nothing is preloaded or cached, and every cache status answers 0 (chosen here).
package app.core;

import android.content.Context;

import java.io.File;

public class TrackerModel extends CacheManager4 {

    public TrackerModel(Context context) {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public int getCacheStatus(String str) {
        return 0;
    }

    @Override
    public void preloadFile(File file, int i, int i2, int i3, int i4) {
    }

    @Override
    public void preloadUrl(String str, int i, int i2, int i3, int i4) {
    }

    @Override
    public void removeFile(File file, int i, int i2, int i3, int i4) {
    }

    @Override
    public void removeUrl(String str, int i, int i2, int i3, int i4) {
    }

    @Override
    public void setCacheLimit(int i) {
    }

    @Override
    public void setCacheRange(int i, int i2, int i3) {
    }

    @Override
    public void setPriority(int i) {
    }

    @Override
    public void setTimeout(int i) {
    }

    @Override
    public void setWindow(int i, int i2) {
    }

    @Override
    public void startTask(String str, int i, int i2, int i3, int i4) {
    }

    @Override
    public void stopTask(String str, int i, int i2, int i3, int i4) {
    }
}
