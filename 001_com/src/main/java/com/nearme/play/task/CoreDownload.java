/*
 * Downloads a game core bundle, described by a detail.json manifest, into a cache folder for each
 * URL and reports one combined result. The singleton gives each request a new _DownloadTask. Its
 * execute method reuses or re-fetches detail.json, _filterDownloaded picks the manifest entries
 * still missing, and each missing entry is fetched in parallel through FileDownload, relative to
 * the manifest URL's folder. Per-file progress is merged into one running total, and success is
 * reported with the manifest path only after every queued file has finished. Each task keeps its
 * own progress state and retry counters, while the storage roots are shared through the singleton.
 */
package com.nearme.play.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.CoreDetail;
import com.nearme.instant.minigame.game.utils.HashUtil;
import com.nearme.play.game.GamePkgManager;
import com.nearme.play.utils.SLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.InputMismatchException;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreDownload {

    private static final String _TAG = "CoreDownload";
    /**
     * Prefix of each task folder, which is completed with the MD5 of the manifest URL.
     */
    private static final String _CORE_DIR_PRFIX = "core_";
    private static final String CORE_DETAIL_JSON = "detail.json";
    /**
     * Absolute cache root, read once at construction; each task builds its own folder under it.
     */
    private String _cacheDir;
    /**
     * Absolute core storage root; _filterDownloaded treats an entry as installed when a file named
     * by its hash exists here.
     */
    private String _coreRootDir;


    /**
     * The holder class defers construction, and so the GamePkgManager lookups, to the first call.
     */
    public static final CoreDownload getInstance() {
        return CoreDownload.Holder.sInstance;
    }

    /**
     * Fails synchronously when url is empty, otherwise starts a new task; tag is echoed in every
     * listener callback, and an empty detailMd5 makes the task discard any cached detail.json and
     * fetch it again.
     */
    public void startDownload(String tag, String url, String detailMd5, FileDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onDownloadFailure(tag, new IllegalArgumentException("KEY_CORE_URL is not set"));
            return;
        }
        _DownloadTask task = new _DownloadTask();
        task.execute(tag, url, detailMd5, listener);
    }

    private CoreDownload() {
        _coreRootDir = GamePkgManager.getInstance().getStoragePathCore().getAbsolutePath();
        _cacheDir = GamePkgManager.getInstance().getStoragePathCache().getAbsolutePath();
    }

    /**
     * One download run; its fields hold the state of a single execute call, so each request needs
     * a new instance.
     */
    public class _DownloadTask {

        private String _url;
        private String _tag;
        /**
         * Task folder ending in a slash, so manifest paths can be appended directly.
         */
        private String _coreCacheDir;
        /**
         * Sum of the manifest sizes of the queued entries, used as the denominator of reported
         * progress.
         */
        private long _totalSize;
        /**
         * Bytes of files already finished, added to the in-flight bytes whenever progress is
         * reported.
         */
        private long _hadDownloadedSize;
        /**
         * Maps each queued file's local path to its bytes received so far; an entry is removed
         * when its file finishes, so an empty map means the whole set is done.
         */
        private Map<String, Long> _downloadedSizeMap;
        /**
         * Post-decremented on each detail.json MD5 mismatch, so the manifest gets at most two
         * extra attempts (2, then 1, then 0, after which the failure is forwarded).
         */
        private int detailRetry = 2;
        /**
         * Shared by all core files of the task, so only one MD5-mismatch retry is allowed in
         * total, not one per file.
         */
        private int coreRetry = 1;
        private String _detailPath;

        /**
         * Reads the manifest and queues the entries that still need fetching; an unresolvable
         * preferred ABI fails the task, and an empty queue succeeds at once with the manifest
         * path.
         */
        private void _downloadCoreFiles(String detailPath, FileDownloadListener listener) {
            _detailPath = detailPath;
            CoreDetail coreDetail = new CoreDetail(detailPath);
            Vector<Integer> needDownloads;
            try {
                needDownloads = _filterDownloaded(coreDetail);
            } catch (InputMismatchException e) {
                listener.onDownloadFailure(_tag, new InputMismatchException("not find prefer abi"));
                return;
            }
            if (needDownloads.size() == 0) {
                listener.onDownloadSuccess(_tag, detailPath);
            } else {
                _downloadedSizeMap = new HashMap<>();
                _hadDownloadedSize = 0L;
                JSONArray pathArray = coreDetail.getPathArray();
                JSONArray hashArray = coreDetail.getHashArray();
                JSONArray assetSizeArray = coreDetail.getSizeArray();
                // Entries resolve relative to the manifest URL's folder: for a url ending in
                // core/v2/detail.json the base keeps everything up to and including core/v2/.
                int position = _url.lastIndexOf("/");
                String baseUrl = _url.substring(0, position + 1);
                try {
                    // All entries are sized, checked and registered before any download starts;
                    // otherwise a download that succeeds synchronously could empty the map and
                    // report success while later files were not yet queued.
                    for (int i = 0; i < needDownloads.size(); i++) {
                        int index = needDownloads.get(i);
                        _totalSize += assetSizeArray.getLong(index);
                        String path = _coreCacheDir + pathArray.getString(index);
                        // Paths resolving outside the task folder, for example through ../, throw
                        // here; the catch below fails the whole task before anything is
                        // downloaded.
                        if (!_isInsideCacheDir(new File(path))) {
                            throw new InputMismatchException("invalid path: " + pathArray.getString(index));
                        }
                        _downloadedSizeMap.put(path, 0L);
                    }
                    for (int i = 0; i < needDownloads.size(); i++) {
                        int index = needDownloads.get(i);
                        String fileUrl = baseUrl + pathArray.getString(index);
                        String path = _coreCacheDir + pathArray.getString(index);
                        File assetFile = new File(path);
                        // Files are written straight to their final place under the task folder,
                        // so their parent directories must exist first.
                        if (assetFile.getParentFile() == null ||
                                (!assetFile.getParentFile().exists() && !assetFile.getParentFile().mkdirs())) {
                            listener.onDownloadFailure(_tag, new IllegalAccessException("no permission to make dirs at cache directory!"));
                            return;
                        }
                        // .so.zip文件不校验md5
                        _downloadSingleFile(fileUrl,
                                path.endsWith("so.zip") ? null : hashArray.getString(index), path, listener);
                    }
                } catch (Throwable e) {
                    // JSON lookup errors and rejected paths end here and are reported as an
                    // InputMismatchException carrying the original message.
                    e.printStackTrace();
                    listener.onDownloadFailure(_tag, new InputMismatchException(e.getMessage()));
                }

            }
        }

        /**
         * FileDownload checks the fetched manifest against detailMd5 before success leads on to
         * _downloadCoreFiles.
         */
        private void _downloadDetail(final String detailUrl, final String detailMd5,
                                     final String detailPath, final FileDownloadListener listener) {
            FileDownload.getInstance().startDownload(_tag, detailUrl, detailMd5, detailPath, new FileDownloadListener() {
                @Override
                public void onDownloadRetry(@NonNull String tag, int retryNo) {
                    SLogger.w(_TAG, "onDownloadRetry detail.json");
                }

                @Override
                public void onDownloadStart(@NonNull String tag) {
                    SLogger.d(_TAG, "onDownloadStart detail.json");
                }

                @Override
                public void onDownloadProgress(@NonNull String tag, long bytesDownload, long bytesTotal) {
                }

                @Override
                public void onDownloadSuccess(@NonNull String tag, String destPath) {
                    //detail下载完成，继续下载文件
                    _downloadCoreFiles(destPath, listener);
                }

                // Only an MD5 mismatch, which FileDownload reports as InputMismatchException, is
                // retried; other errors go straight to the caller.
                @Override
                public void onDownloadFailure(@NonNull String tag, Throwable e) {
                    // detail.json的md5不一致时重试
                    if (e instanceof InputMismatchException && detailRetry-- > 0) {
                        _downloadDetail(detailUrl, detailMd5, detailPath, listener);
                    } else {
                        listener.onDownloadFailure(_tag, e);
                    }
                }
            });
        }

        /**
         * Downloads one core file to path; a null md5 skips verification.
         */
        private void _downloadSingleFile(final String url, final String md5,
                                         final String path, final FileDownloadListener listener) {
            FileDownload.getInstance().startDownload(_tag, url, md5, path, new FileDownloadListener() {
                @Override
                public void onDownloadRetry(@NonNull String tag, int retryNo) {
                    SLogger.d(_TAG, "onDownloadRetry retryNo=" + retryNo);
                }

                @Override
                public void onDownloadStart(@NonNull String tag) {
                    SLogger.d(_TAG, "onDownloadStart url=" + url);
                }

                @Override
                public void onDownloadProgress(@NonNull String tag, long bytesDownload, long bytesTotal) {
                    // Reports finished bytes plus every in-flight count against the manifest
                    // total, e.g. 300 finished with 50 and 20 in flight gives 370 of _totalSize.
                    _downloadedSizeMap.put(path, bytesDownload);
                    listener.onDownloadProgress(_tag, _hadDownloadedSize + _getDownloadedSize(), _totalSize);
                }

                @Override
                public void onDownloadSuccess(@NonNull String tag, String destPath) {
                    // Moves this file's last reported count into the finished total; destPath
                    // equals path because FileDownload reports the target path whenever one is
                    // given.
                    _hadDownloadedSize += _downloadedSizeMap.get(destPath);
                    _downloadedSizeMap.remove(destPath);
                    // The last file to finish triggers the single success callback.
                    if (_downloadedSizeMap.isEmpty()) {
                        _hadDownloadedSize = 0;
                        listener.onDownloadSuccess(_tag, _detailPath);
                    }
                }

                @Override
                public void onDownloadFailure(@NonNull String tag, Throwable e) {
                    // core文件的md5不一致时重试
                    if (e instanceof InputMismatchException && coreRetry-- > 0) {
                        _downloadSingleFile(url, md5, path, listener);
                    } else {
                        listener.onDownloadFailure(_tag, e);
                    }
                }
            });
        }

        /**
         * Canonical paths resolve ../ segments and symbolic links before the prefix test, and the
         * trailing separator stops a sibling folder whose name merely starts the same from
         * matching; an IOException counts as outside.
         */
        private boolean _isInsideCacheDir(File file) {
            try {
                String base = new File(_coreCacheDir).getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        private long _getDownloadedSize() {
            long downloadedSize = 0;
            for (Long value : _downloadedSizeMap.values()) {
                downloadedSize += value;
            }
            return downloadedSize;
        }

        /**
         * Returns manifest indexes still to fetch: .so.zip entries for other ABIs are skipped, an
         * existing file is kept when its path names the preferred ABI or its MD5 matches and is
         * otherwise deleted, and an entry is then queued only when no file named by its hash is in
         * the core root. Paths outside the task folder are queued unchecked, so that
         * _downloadCoreFiles rejects them. An entry whose JSON lookup fails is skipped.
         */
        public Vector<Integer> _filterDownloaded(CoreDetail detail)
                throws InputMismatchException {
            String preferAbi = detail.getPreferAbi();
            if (preferAbi == null) {
                SLogger.e(_TAG, "can not find prefer abi");
                throw new InputMismatchException("can not find prefer abi");
            }
            Vector<Integer> toDownloadIds = new Vector<>();
            JSONArray pathArray = detail.getPathArray();
            JSONArray hashArray = detail.getHashArray();
            for (int i = 0; i < pathArray.length(); ++i) {
                try {
                    String curPath = pathArray.getString(i);
                    if (curPath.endsWith(".so.zip") && !curPath.contains(preferAbi)) {
                        continue;
                    }
                    File file = new File(_coreCacheDir, curPath);
                    if (!_isInsideCacheDir(file)) {
                        toDownloadIds.add(i);
                        continue;
                    }
                    if (file.exists()) {
                        // Preferred-ABI files are accepted on existence alone, matching their
                        // downloads, which also skip MD5 checks.
                        if (curPath.contains(preferAbi) ||
                                Objects.equals(HashUtil.GetFileMD5(file), hashArray.getString(i))) {
                            continue;
                        }
                        // 重下
                        boolean result = file.delete();
                        SLogger.d(_TAG, curPath + " delete result " + result);
                    }
                    file = new File(_coreRootDir, hashArray.getString(i));
                    if (!file.exists()) {
                        toDownloadIds.add(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return toDownloadIds;
        }

        /**
         * Creates the task folder, then keeps a cached detail.json only when md5 is given and
         * matches it.
         */
        public void execute(String tag, String url, String md5, FileDownloadListener listener) {
            _url = url;
            _tag = tag;
            // Hashing the URL gives each manifest URL its own folder, so repeated requests for one
            // URL reuse its earlier files.
            _coreCacheDir = _cacheDir + "/" + _CORE_DIR_PRFIX + HashUtil.GetStringMD5(url) + "/";
            File dirFile = new File(_coreCacheDir);
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                listener.onDownloadFailure(_tag, new IllegalAccessException("no permission to make dirs at" + _cacheDir));
                return;
            }

            File detailFile = new File(_coreCacheDir, CORE_DETAIL_JSON);
            if (detailFile.exists()) {
                if (!TextUtils.isEmpty(md5)) {
                    if (!md5.equals(HashUtil.GetFileMD5(detailFile))) {
                        boolean deleteResult = detailFile.delete();
                        SLogger.d(_TAG, CORE_DETAIL_JSON + " hash error delete ret=" + deleteResult);
                    }
                } else {
                    boolean deleteResult = detailFile.delete();
                    SLogger.d(_TAG, CORE_DETAIL_JSON + " delete ret=" + deleteResult);
                }
            }

            // Start is signalled before either branch; in the cached branch the final result can
            // then arrive before execute returns.
            listener.onDownloadStart(_tag);

            String detailPath;
            // Checked again because the block above may have deleted the file.
            if (detailFile.exists()) {
                detailPath = detailFile.getPath();
                _downloadCoreFiles(detailPath, listener);
            } else {
                detailPath = detailFile.getAbsolutePath();
                // The request URL is the manifest itself, and its folder is the base for every
                // core file.
                _downloadDetail(url, md5, detailPath, listener);
            }

        }
    }

    /**
     * SingletonHolder
     */
    public static final class Holder {
        /**
         * Created on first access to Holder, which class initialization makes happen once.
         */
        private static final CoreDownload sInstance = new CoreDownload();

        private Holder() {
        }
    }
}
