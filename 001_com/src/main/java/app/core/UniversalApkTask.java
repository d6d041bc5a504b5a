package app.core;

import android.os.AsyncTask;

import java.util.List;

/**
 * Downloads the whole (universal) APK of an upgrade when its split files can't be had. The
 * universal APK's address is not in the tree (the upgrade info carries only the split files), so
 * the task has nothing to fetch and tells the listeners the download failed.
 */
public class UniversalApkTask extends AsyncTask<Void, Void, Integer> {
    /** Chosen here: the code SplitDownloader gives when there is nothing to download. */
    public static final int FAIL_NO_APK = 20001;

    public final DownloadParam downloadParam;
    public final List<DownloadListener> listeners;

    public UniversalApkTask(DownloadParam downloadParam, List<DownloadListener> listeners) {
        this.downloadParam = downloadParam;
        this.listeners = listeners;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        UpgradeLog.d(SplitDownloader.TAG, "no universal apk for " + downloadParam.getPackageName());
        return FAIL_NO_APK;
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onDownloadFail(code);
                }
            }
        }
    }
}
