/*
 * Downloads a runtime core for one URL into a per-URL cache folder: a detail.json manifest is
 * fetched first, then each manifest entry the filter keeps is fetched from the folder that holds
 * the manifest URL. Listeners are kept per URL and told of start, progress, success or failure on
 * the main thread. download() stores the listener list under the URL and starts an _DownloadTask;
 * a second request for a URL that already has a list joins that list instead of starting another
 * task. A task goes execute, then _downloadDetail when no usable manifest is cached, then
 * _downloadCoreFiles, then one _downloadSingleFile per needed entry. Success or failure removes
 * the URL's list, which ends the request; cancel() clears every list and cancels every request
 * made under the shared tag.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.utils.HashUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.InputMismatchException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

class CoreDownloadManager {

    /**
     * Also passed as the request tag to every downloadStart call, which lets cancel() stop all of
     * them with one cancelRequestsByTAG.
     */
    private static final String _TAG = "rt_core_download";
    /**
     * Each per-URL cache folder is this prefix followed by the MD5 of the URL.
     */
    private static final String _CORE_DIR_PRFIX = "core_";

    /**
     * Folder of stored files named by their hash; _filterDownloaded skips any entry whose hash
     * already names a file here.
     */
    private String _coreRootDir;

    private FileDownload _fileDownload;

    private String _cacheDir;

    /**
     * A key being present means a download for that URL is running. download() adds keys, and the
     * success and error runnables remove them on the main thread.
     */
    private Map<String, List<InstantGameCoreManager.CoreDownloadListener>> _downloadListenerMap;

    /**
     * Bound to the main looper, so every listener callback posted by the notify methods runs on
     * the main thread.
     */
    private Handler _handler;

    public CoreDownloadManager(String coreRootDir, String cacheDir, FileDownload fileDownload) {
        _fileDownload = fileDownload;
        _coreRootDir = coreRootDir;
        _cacheDir = cacheDir;
        _downloadListenerMap = new HashMap<>();
        _handler = new Handler(Looper.getMainLooper());
    }

    /**
     * State of one download run; download() creates a fresh task for each new URL, so sizes and
     * retry budgets start over for each run.
     */
    public class _DownloadTask {
        /**
         * Retry budgets used only for InputMismatchException. detail.json gets two extra attempts.
         * The core files share a single extra attempt across the whole task, not one per file.
         */
        private int detailRetry = 2;
        private int coreRetry = 1;

        private String _coreCacheDir;

        /**
         * _totalSize is the sum of the manifest sizes of the files this run fetches.
         * _hadDownloadedSize counts the bytes of files already finished. _downloadedSizeMap holds
         * the bytes so far of files still in flight, keyed by destination path. Reported progress
         * is finished bytes plus the in-flight sum.
         */
        private long _totalSize;

        private long _hadDownloadedSize;

        private Map<String/*tmpPath*/, Long/*downloadSize*/> _downloadedSizeMap;

        private String _url;

        private String _detailPath;

        public void execute(String url, String detailHash) {
            _url = url;
            // The folder is cacheDir/core_<MD5 of url>/, so a repeat request for the same URL
            // reuses the same folder and any files an earlier run left there.
            _coreCacheDir = _cacheDir + "/" + _CORE_DIR_PRFIX + HashUtil.GetStringMD5(url) + "/";

            //check the core cache dir exist
            File dir = new File(_coreCacheDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    _notifyDownloadError(url, new IllegalAccessException("no permission to make dirs at" + _cacheDir));
                    return;
                }
            }

            // check detail exist, if exist, check the hash is correct
            File detailFile = new File(_coreCacheDir, "detail.json");
            // A cached detail.json is kept only when a hash was given and its MD5 matches. With no
            // hash it is always deleted, so an unverified manifest is fetched again.
            if (detailFile.exists()) {
                if (!TextUtils.isEmpty(detailHash)) {
                    String hash = HashUtil.GetFileMD5(detailFile);

                    if (!detailHash.equals(hash)) {
                        boolean ret = detailFile.delete();
                        Log.d(_TAG, "detail.json hash error delete ret=" + ret);
                    }
                } else {
                    boolean ret = detailFile.delete();
                    Log.d(_TAG, "detail.json delete ret=" + ret);
                }
            }

            // start download callback
            List<InstantGameCoreManager.CoreDownloadListener> downloadListenerList = _downloadListenerMap.get(url);
            // Listeners registered by download() hear onDownloadStart here before any network
            // work. Listeners that join a running download get it directly in download() instead.
            if (downloadListenerList != null) {
                for (InstantGameCoreManager.CoreDownloadListener listener : downloadListenerList) {
                    listener.onDownloadStart();
                }
            }

            // A kept manifest goes straight to the file stage; otherwise it is fetched and checked
            // against detailHash first.
            if (detailFile.exists()) {
                _downloadCoreFiles(detailFile.getPath());
            } else {
                _downloadDetail(url, detailHash, detailFile.getAbsolutePath());
            }
        }


        /**
         * Fetches detail.json under the shared tag. On success the path reported by the
         * downloader, not destPath, is handed to _downloadCoreFiles.
         */
        private void _downloadDetail(final String url, final String detailHash, final String destPath) {
            _fileDownload.downloadStart(_TAG, url, detailHash, destPath, new FileDownloadListener() {
                @Override
                public void onDownloadStart(@NonNull String url) {
                    Log.d(_TAG, "onDownloadStart detail.json");
                }

                @Override
                public void onDownloadProgress(@NonNull String url, long downloadSize, long totalSize) {
                }

                @Override
                public void onDownloadSuccess(@NonNull String url, String targetPath) {
                    _downloadCoreFiles(targetPath);
                }

                @Override
                public void onDownloadFailure(@NonNull String requestUrl, Throwable e) {
                    // Only a mismatch is retried. With detailRetry at 2, the first and second
                    // failures each start a new attempt and leave 1 and then 0. The third failure
                    // finds 0 and reaches the listeners, so there are at most three attempts. Any
                    // other error goes straight to the listeners.
                    if (e instanceof InputMismatchException) {
                        // on mismatch, retry detail download
                        if (detailRetry-- > 0) {
                            _downloadDetail(url, detailHash, destPath);
                            return;
                        }
                    }
                    _notifyDownloadError(_url, e);
                }

                @Override
                public void onDownloadRetry(@NonNull String url, int retryNo) {
                    Log.w(_TAG, "onDownloadRetry detail.json");
                }
            });
        }

        /**
         * Parses the manifest, picks the entries still needed and starts all their downloads at
         * once. With none needed, the run succeeds immediately with the manifest path. _detailPath
         * is stored because the last file's success callback reports it.
         */
        private void _downloadCoreFiles(final String detailPath) {
            _detailPath = detailPath;
            CoreDetail detail = new CoreDetail(detailPath);

            Vector<Integer> downloadItem;
            try {
                downloadItem = _filterDownloaded(detail);
            } catch (InputMismatchException exception) {
                _notifyDownloadError(_url, new InputMismatchException("not find prefer abi"));
                return;
            }


            if (downloadItem.size() == 0) {
                _notifyDownloadSuccess(_url, detailPath);
            } else {
                // Every pending destination goes into the map at 0 before any download starts.
                // Without this, a file that finished early could empty the map and report success
                // while other files were still to be added.
                _downloadedSizeMap = new HashMap<>();
                _hadDownloadedSize = 0;
                JSONArray pathArray = detail.getPathArray();
                JSONArray hashArray = detail.getHashArray();
                JSONArray sizeArray = detail.getSizeArray();

                // Entries are fetched relative to the manifest URL: for .../c/detail.json the base
                // is .../c/, and an entry lib/a.so.zip becomes .../c/lib/a.so.zip.
                int index = _url.lastIndexOf("/");
                String baseUrl = _url.substring(0, index + 1);

                try {
                    for (int i = 0; i < downloadItem.size(); i++) {
                        int j = downloadItem.get(i);
                        _totalSize += sizeArray.getLong(j);

                        String path = _coreCacheDir + pathArray.getString(j);
                        _downloadedSizeMap.put(path, 0L);
                    }
                    for (int i = 0; i < downloadItem.size(); i++) {
                        int j = downloadItem.get(i);
                        String url = baseUrl + pathArray.getString(j);
                        final String destPath = _coreCacheDir + pathArray.getString(j);

                        File file = new File(destPath);
                        // If a parent folder cannot be made, the run fails and no further files
                        // are started, but downloads already started in earlier iterations keep
                        // running.
                        if (file.getParentFile() == null) {
                            _notifyDownloadError(_url, new IllegalAccessException("no permission to make dirs at cache directory!"));
                            return;
                        }
                        if (!file.getParentFile().exists()) {
                            if (!file.getParentFile().mkdirs()) {
                                _notifyDownloadError(_url, new IllegalAccessException("no permission to make dirs at cache directory!"));
                                return;
                            }
                        }

                        // file path suffix is "so.zip": no hash check for the abi package
                        String hash = null;
                        if (!destPath.endsWith("so.zip")) {
                            hash = hashArray.getString(j);
                        }
                        _downloadSingleFile(url, hash, destPath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    _notifyDownloadError(_url, new InputMismatchException(e.getMessage()));
                } catch (NullPointerException e) {
                    _notifyDownloadError(_url, new InputMismatchException(e.getMessage()));
                }
            }
        }

        /**
         * Downloads one manifest entry; its callbacks update the size totals and the map shared by
         * every file of this task.
         */
        private void _downloadSingleFile(final String url, final String fileHash, final String destPath) {
            _fileDownload.downloadStart(_TAG, url, fileHash, destPath, new FileDownloadListener() {
                @Override
                public void onDownloadStart(@NonNull String requestUrl) {
                    Log.d(_TAG, "onDownloadStart url=" + url);
                }

                @Override
                public void onDownloadProgress(@NonNull String url, long downloadSize, long totalSize) {
                    Log.d(_TAG, "onDownloadRetry downloadSize=" + downloadSize + " totalSize=" + totalSize);
                    // A file's progress replaces its in-flight entry. Example: if 300 bytes are
                    // finished and two files report 50 and 20 of a 1000 total, listeners get 370
                    // of 1000.
                    _downloadedSizeMap.put(destPath, downloadSize);
                    _notifyDownloadProgress(_url, _hadDownloadedSize + _getDownloadedSize(), _totalSize);

                }

                @Override
                public void onDownloadSuccess(@NonNull String url, String targetPath) {
                    // The file's last reported size moves from in-flight to finished. This relies
                    // on targetPath matching the destPath that was used as the map key.
                    _hadDownloadedSize += _downloadedSizeMap.get(targetPath);
                    _downloadedSizeMap.remove(targetPath);

                    // The map empties only once every file started by this run has succeeded; only
                    // then do listeners receive the manifest path.
                    if (_downloadedSizeMap.isEmpty()) {
                        _hadDownloadedSize = 0;
                        _notifyDownloadSuccess(_url, _detailPath);
                    }
                }

                @Override
                public void onDownloadFailure(@NonNull String requestUrl, Throwable e) {
                    // coreRetry is shared by the whole task: once any file has used it, a mismatch
                    // on any other file goes straight to failure.
                    if (e instanceof InputMismatchException) {
                        // on mismatch, retry the same file download
                        if (coreRetry-- > 0) {
                            _downloadSingleFile(url, fileHash, destPath);
                            return;
                        }
                    }
                    _notifyDownloadError(_url, e);
                }

                @Override
                public void onDownloadRetry(@NonNull String url, int retryNo) {
                    Log.d(_TAG, "onDownloadRetry retryNo=" + retryNo);
                }
            });
        }

        /**
         * Adds up the bytes reported so far by files that are still downloading.
         */
        private long _getDownloadedSize() {
            long downloadedSize = 0;
            for (Long value : _downloadedSizeMap.values()) {
                downloadedSize += value;
            }
            return downloadedSize;
        }

        /**
         * Returns indexes, in manifest order, of entries that still need downloading. An entry is
         * skipped when it is a .so.zip for another ABI, or when its file already exists in the
         * cache folder and either its path contains the preferred ABI (no hash check) or its MD5
         * matches; a file whose MD5 does not match is deleted and fetched again. An entry is also
         * skipped when a file named by its hash exists in the core root. Throws when there is no
         * preferred ABI; an entry whose JSON cannot be read is left out.
         */
        public Vector<Integer> _filterDownloaded(CoreDetail detail) throws InputMismatchException {
            String preferAbi = detail.getPreferAbi();
            if (preferAbi == null) {
                Log.e(_TAG, "can not find prefer abi");
                throw new InputMismatchException("can not find prefer abi");
            }

            Vector<Integer> filterResult = new Vector<>();

            final String abiSuffix = ".so.zip";
            JSONArray pathArray = detail.getPathArray();
            JSONArray hashArray = detail.getHashArray();
            for (int i = 0; i < pathArray.length(); i++) {
                try {
                    String path = pathArray.getString(i);

                    // filter other abi
                    if (path.endsWith(abiSuffix) && (!path.contains(preferAbi))) {
                        continue;
                    }

                    File file = new File(_coreCacheDir, path);

                    // file exist.
                    if (file.exists()) {
                        boolean result;
                        // abi package needs no hash check
                        if (path.contains(preferAbi)) {
                            continue;
                        } else {
                            if (!Objects.equals(HashUtil.GetFileMD5(file), hashArray.getString(i))) {
                                result = file.delete();
                                Log.d(_TAG, path + " delete result " + result);
                            } else {
                                //file exists and hash matches
                                continue;
                            }
                        }
                    }

                    // file hash exist in core_root
                    File hashFile = new File(_coreRootDir, hashArray.getString(i));
                    if (hashFile.exists()) {
                        continue;
                    }

                    filterResult.add(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return filterResult;
        }
    }

    /**
     * Runs on the main thread and takes the URL's list out of the map before calling the
     * listeners, so a later download() for the same URL starts a fresh task.
     */
    private void _notifyDownloadSuccess(final String url, final String path) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                List<InstantGameCoreManager.CoreDownloadListener> downloadListenerList = _downloadListenerMap.get(url);
                _downloadListenerMap.remove(url);
                if (downloadListenerList != null) {
                    for (InstantGameCoreManager.CoreDownloadListener listener : downloadListenerList) {
                        listener.onDownloadSuccess(path);
                    }
                }
            }
        });
    }

    /**
     * Removes the list just as success does, so the first error ends the request for every
     * listener; later events for that URL find no list.
     */
    private void _notifyDownloadError(final String url, final Throwable e) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                List<InstantGameCoreManager.CoreDownloadListener> downloadListenerList = _downloadListenerMap.get(url);
                _downloadListenerMap.remove(url);
                if (downloadListenerList != null) {
                    for (InstantGameCoreManager.CoreDownloadListener listener : downloadListenerList) {
                        listener.onDownloadFailure(e);
                    }
                }
            }
        });
    }

    /**
     * Leaves the list in place because more progress or a final result is still to come.
     */
    private void _notifyDownloadProgress(final String url, final long downloadedSize, final long totalSize) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                List<InstantGameCoreManager.CoreDownloadListener> downloadListenerList = _downloadListenerMap.get(url);
                if (downloadListenerList != null) {
                    for (InstantGameCoreManager.CoreDownloadListener listener : downloadListenerList) {
                        listener.onDownloadProgress(downloadedSize, totalSize);
                    }
                }
            }
        });
    }

    /**
     * Drops every listener list first, so callbacks already posted or still arriving find no
     * listeners. Then it cancels all requests made under the shared tag.
     */
    public void cancel() {
        _downloadListenerMap.clear();
        _fileDownload.asyncHttpClient.cancelRequestsByTAG(_TAG, true);
    }

    /**
     * Reads the URL from rt_core_url and the manifest hash from rt_core_hash. A missing URL fails
     * this listener directly, not through the handler. If the URL already has a running download,
     * the listener joins it and gets onDownloadStart at once; a listener already in the list is
     * ignored.
     */
    public void download(InstantGameCoreManager.CoreDownloadListener listener, Bundle bundle) {
        final String url = bundle.getString("rt_core_url", null);
        if (TextUtils.isEmpty(url)) {
            listener.onDownloadFailure(new IllegalArgumentException("KEY_CORE_URL is not set"));
            return;
        }

        List<InstantGameCoreManager.CoreDownloadListener> downloadListenerList = _downloadListenerMap.get(url);
        // if listeners exists, the download is running
        if (downloadListenerList != null) {
            // whether add this listener
            if (!downloadListenerList.contains(listener)) {
                listener.onDownloadStart();
                downloadListenerList.add(listener);
            }
            return;
        }

        // add listener
        List<InstantGameCoreManager.CoreDownloadListener> listenerList = new ArrayList<>();
        listenerList.add(listener);
        _downloadListenerMap.put(url, listenerList);

        new CoreDownloadManager._DownloadTask().execute(url, bundle.getString("rt_core_hash", null));
    }
}
