/*
 * Downloads a core package one file at a time, starting with a manifest.json fetched from the
 * given URL. The manifest lists relative paths, sizes and MD5 hashes. Other files are fetched from
 * the same URL directory into a per-version folder. execute() checks the inputs, clears the folder
 * and starts the manifest download. Each successful download calls _continueDownload again, which
 * finds the next missing file, so the files download in sequence until none are left. The
 * mCoreTotalSize and mCoreDownloadedSize fields, shared with the download callbacks, turn per-file
 * progress into progress for the whole package.
 */
package com.nearme.instant.game;

import com.nearme.instant.game.downloader.OnFileDownloadListener;
import com.nearme.instant.game.downloader.SingleThreadFileDownloader;
import com.nearme.instant.game.exception.NetworkException;
import com.nearme.instant.game.exception.ResponseException;
import com.nearme.instant.minigame.game.utils.DeviceUtil;
import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.AsyncHttpClient;
import com.nearme.instant.loopj.android.http.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

class CoreDownloadPackageTask {

    private static final String TAG = CoreDownloadPackageTask.class.getSimpleName();
    /**
     * Receives every outcome; may be null, in which case all callbacks are silently dropped.
     */
    private final InstantGameRuntime.PackageDownloadListener mListener;
    private final String mCoreVersion;
    private final String mUrl;

    public CoreDownloadPackageTask(final InstantGameRuntime.PackageDownloadListener listener, final String coreVersion, final String url) {
        this.mListener     = listener;
        this.mCoreVersion = coreVersion;
        this.mUrl          = url;
    }

    /**
     * Returns the save folder path, or null after reporting a failure through _onFailure, so
     * execute() only has to test for an empty result.
     */
    private String _checkOptions() {
        if (TextUtils.isEmpty(mCoreVersion)) {
            _onFailure(new InvalidParameterException("missing info: KEY_CORE_PACKAGE_VERSION"));
            return null;
        }

        if (TextUtils.isEmpty(mUrl)) {
            _onFailure(new InvalidParameterException("missing info: KEY_CORE_PACKAGE_URL"));
            return null;
        }

        // Stops any download still running from an earlier execute() before its folder is cleared
        // below.
        cancel();

        final String        savePath;
        final GameRuntime runtime;
        try {
            runtime = GameRuntime.getInstance();
        } catch (Exception runtimeNotLoaded) {
            _onFailure(new RuntimeException("instant runtime hasn't been loaded"));
            return null;
        }

        // The folder depends only on mCoreVersion, so every execute() on this task writes to the
        // same "core_<version>" folder.
        final File saveDir    = runtime.getCorePackageDownloadSubPath("core_" + mCoreVersion);
        savePath = saveDir.getAbsolutePath();
        final File saveFile = new File(savePath, _CORE_DETAIL_JSON);
        if (!saveFile.getParentFile().exists() && !saveFile.getParentFile().mkdirs()) {
            _onFailure(new IOException(String.format(Locale.US, "Create dir failure:%s", saveFile.getParent())));
            return null;
        }
        // Wipes everything left in the folder, including partly downloaded files, so each
        // execute() starts the package from scratch.
        FileUtils.deleteFilesInFolder(saveFile.getParent(), null);

        return savePath;
    }

    /**
     * Runs after each successful file download: re-reads the manifest, refreshes the progress
     * figures and either starts exactly one more download or reports success.
     */
    private void _continueDownload(final String savePath) {

        final File detailFile = new File(savePath, _CORE_DETAIL_JSON);
        if (!detailFile.exists()) {
            _onFailure(new IOException("manifest.json: download failure"));
            return;
        }
        final CoreDetail coreDetail = new CoreDetail(detailFile.getAbsolutePath());
        final JSONArray pathArray = coreDetail.getPathArray();
        if (pathArray == null) {
            _onFailure(new IOException("manifest.json: wrong format"));
            return;
        }
        final JSONArray sizeArray = coreDetail.getSizeArray();
        // The three arrays are parallel by index, so a length mismatch would make getLong or
        // getString fail later in the loops.
        if (sizeArray == null || sizeArray.length() != pathArray.length()) {
            _onFailure(new IOException("manifest.json: wrong format"));
            return;
        }
        final JSONArray hashArray = coreDetail.getHashArray();
        if (hashArray == null || hashArray.length() != pathArray.length()) {
            _onFailure(new IOException("manifest.json: wrong format"));
            return;
        }
        // Only computes the total on the first call after execute(), because mCoreTotalSize stays
        // at -1 until then; later calls reuse the value.
        _getTotalSize(coreDetail);
        if (mCoreTotalSize == ((long) -1)) {
            _onFailure(new IOException("_getTotalSize failure"));
            return;
        }
        // A total of zero means every entry is already in the core directory with a matching MD5,
        // so nothing is downloaded.
        if (mCoreTotalSize == 0) {
            _onSuccess(savePath);
            return;
        }
        // Recomputed on every call, so progress counts every file finished so far.
        _getDownloadedSize(coreDetail, savePath);
        try {
            final File coreDir = GameRuntime.getInstance().getCoreDir();
            for (int index = 0; index < pathArray.length(); ++index) {
                String relativePath = pathArray.getString(index);
                String downloadUrl = mUrl.substring(0, mUrl.lastIndexOf("/")+1) + relativePath;
                // A ".zip" entry whose path lacks this device's CPU ABI is skipped, and the same
                // skip is used in _getTotalSize and _getDownloadedSize so all three loops agree on
                // which entries count. A path with no "." is not a ".zip" entry.
                if (relativePath.regionMatches(true, relativePath.length() - 4, ".zip", 0, 4)
                        && ! relativePath.contains(DeviceUtil.getCpuAbi()) ) {
                    continue;
                }
                File saveFile = new File(savePath, relativePath);
                // Rejects manifest paths such as "../x" that would resolve outside the save
                // folder.
                if (!_isInsideDir(new File(savePath), saveFile)) {
                    _onFailure(new IOException("manifest.json: wrong format"));
                    return;
                }
                // A file counts as present if it is already saved here or its hash-named copy sits
                // in the core directory.
                if (saveFile.exists() || new File(coreDir, hashArray.getString(index)).exists()) {
                    continue;
                }
                if (!saveFile.getParentFile().exists() && !saveFile.getParentFile().mkdirs()) {
                    _onFailure(new IOException(String.format(Locale.US, "Create dir failure:%s", saveFile.getParent())));
                    return;
                }
                // Only the first missing entry is started; its success callback re-enters this
                // method to find the next one.
                _downloadFile(saveFile.getAbsolutePath(), downloadUrl, "");
                return;
            }
        } catch (JSONException jsonException) {
            _onFailure(jsonException);
            return;
        }

        // Reached when the loop found no missing entry, meaning the whole package is on disk.
        _onSuccess(savePath);
    }

    private void _downloadFile(final String savePath, final String url, final String alterFileExt) {
        // Replaces the handler each time, so cancel() only ever stops the most recent download.
        mDownloadCorePackageHandler = new SingleThreadFileDownloader(savePath, url, alterFileExt, _getAsyncHttpClient(), mOnFileDownloadListener);
        mDownloadCorePackageHandler.start();
    }

    /**
     * Builds the shared client lazily, allowing up to 10 retries with a 2000 ms value and retrying
     * on socket timeouts and SSL errors; allowRetryExceptionClass is called on the class itself,
     * not on this client instance.
     */
    private com.nearme.instant.loopj.android.http.AsyncHttpClient _getAsyncHttpClient() {
        if (mAsyncHttpClient == null) {
            mAsyncHttpClient = new com.nearme.instant.loopj.android.http.AsyncHttpClient();
            mAsyncHttpClient.setEnableRedirects(true);
            mAsyncHttpClient.setMaxRetriesAndTimeout(10, 2000);
            com.nearme.instant.loopj.android.http.AsyncHttpClient.allowRetryExceptionClass(java.net.SocketTimeoutException.class);
            com.nearme.instant.loopj.android.http.AsyncHttpClient.allowRetryExceptionClass(javax.net.ssl.SSLException.class);
        }
        // Clears any Range and Accept-Encoding headers left on the shared client before a new
        // downloader uses it.
        mAsyncHttpClient.removeHeader("Range");
        mAsyncHttpClient.removeHeader("Accept-Encoding");
        return mAsyncHttpClient;
    }

    /**
     * Adds up the sizes of entries already saved in the folder, in manifest order, and stops at
     * the first entry found neither here nor in the core directory. Entries present only in the
     * core directory add nothing. Example: sizes 100, 200, 300, with the first saved, the second
     * only in the core directory and the third missing, gives 100.
     */
    private void _getDownloadedSize(final CoreDetail coreDetail, final String savePath) {
        final JSONArray pathArray = coreDetail.getPathArray();
        final JSONArray sizeArray = coreDetail.getSizeArray();
        final JSONArray hashArray = coreDetail.getHashArray();
        final File coreDir = GameRuntime.getInstance().getCoreDir();
        long totalSize = 0;
        try {
            for (int i = 0; i < pathArray.length(); ++i) {
                final String relativePath = pathArray.getString(i);
                if (relativePath.regionMatches(true, relativePath.length() - 4, ".zip", 0, 4)
                        && ! relativePath.contains(DeviceUtil.getCpuAbi()) ) {
                    continue;
                }
                final File saveFile = new File(savePath, relativePath);
                if (saveFile.exists()) {
                    totalSize += sizeArray.getLong(i);
                } else if (!new File(coreDir, hashArray.getString(i)).exists()) {
                    break;
                }
            }
        } catch (JSONException jsonException) {
            XGameLogger.e(TAG, jsonException.toString());
        }
        // A zero result, or a JSON error before anything was counted, leaves the previous value in
        // place.
        if (totalSize > 0) {
            mCoreDownloadedSize = totalSize;
        }
    }

    /**
     * Adds up the sizes of entries whose hash-named file in the core directory is missing or fails
     * its MD5 check. Using the example above, with only the second entry valid there, the total is
     * 100 + 300 = 400. Leaves mCoreTotalSize at -1 if a hash escapes the core directory or the
     * JSON is unreadable.
     */
    private void _getTotalSize(final CoreDetail coreDetail) {
        if (mCoreTotalSize >= 0) {
            return;
        }

        final JSONArray pathArray = coreDetail.getPathArray();
        final JSONArray sizeArray = coreDetail.getSizeArray();
        final JSONArray hashArray = coreDetail.getHashArray();
        final File coreDir = GameRuntime.getInstance().getCoreDir();
        long totalSize = 0;
        try {
            for (int i = 0; i < pathArray.length(); ++i) {
                final String relativePath = pathArray.getString(i);
                if (relativePath.regionMatches(true, relativePath.length() - 4, ".zip", 0, 4)
                        && ! relativePath.contains(DeviceUtil.getCpuAbi()) ) {
                    continue;
                }

                File existFile = new File(coreDir, hashArray.getString(i));
                if (!_isInsideDir(coreDir, existFile)) {
                    XGameLogger.e(TAG, "manifest.json: wrong format");
                    totalSize = -1;
                    break;
                }
                if (existFile.exists() && FileUtils.isFileMD5Correct(existFile.getAbsolutePath(), hashArray.getString(i))) {
                    continue;
                }
                // A copy with a wrong MD5 is deleted here, so the presence check in
                // _continueDownload will not count it and it gets downloaded again.
                if (existFile.exists()) {
                    FileUtils.deleteFile(existFile.getAbsolutePath());
                }
                totalSize += sizeArray.getLong(i);
            }
        } catch (JSONException jsonException) {
            XGameLogger.e(TAG, jsonException.toString());
            totalSize = -1;
        }
        if (totalSize >= 0) {
            mCoreTotalSize = totalSize;
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first; the base itself is
     * not inside, because a separator is appended, and any IOException counts as outside.
     */
    private static boolean _isInsideDir(final File baseDir, final File file) {
        try {
            final String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Substitutes a generic exception for null so the listener never receives null.
     */
    private void _onFailure(Exception e) {
        if (null == e) {
            e = new Exception("unknown error");
        }
        if (null != mListener) {
            mListener.onFailure(e);
        }
    }

    private void _onSuccess(final String savePath) {
        if (null != mListener) {
            mListener.onSuccess(savePath);
        }
    }

    /**
     * Safe to call repeatedly; it does nothing when no download is running.
     */
    public void cancel() {
        if (mDownloadCorePackageHandler != null) {
            mDownloadCorePackageHandler.cancel();
            mDownloadCorePackageHandler = null;
        }
    }

    public void execute() {
        final String savePath = _checkOptions();
        if (TextUtils.isEmpty(savePath)) {
            return;
        }
        final File saveFile = new File(savePath, _CORE_DETAIL_JSON);

        // Resets the progress state so _getTotalSize recomputes the total for this run.
        mCoreDownloadedSize = 0;
        mCoreTotalSize = -1;
        // The listener is created once and keeps the savePath from the first execute(); it stays
        // valid because the folder depends only on the final mCoreVersion.
        if (null == mOnFileDownloadListener) {
            mOnFileDownloadListener = new OnFileDownloadListener() {

                @Override
                public void onDownloadCancel() {
                    XGameLogger.d(TAG, "mOnFileDownloadListener.onDownloadCancel");
                    // Deletes the whole save folder path, not just the file being downloaded.
                    FileUtils.deleteFile(savePath);
                }

                @Override
                public void onDownloadFailure(int errorCode, String errorMsg, Throwable rawThrowable) {
                    XGameLogger.d(TAG, "mOnFileDownloadListener.onDownloadFailure:" + errorMsg);
                    FileUtils.deleteFile(savePath);
                    final Exception wrappedThrowable;
                    // Checks whether errorMsg contains the fixed out-of-space message.
                    if (null != errorMsg && errorMsg.contains("No space left on device")) {
                        wrappedThrowable = new ResponseException(mUrl, errorMsg, rawThrowable);
                    } else {
                        wrappedThrowable = new NetworkException(mUrl, errorCode, rawThrowable);
                    }
                    _onFailure(wrappedThrowable);
                }

                @Override
                public void onDownloadProgress(long completedSize, long totalSize) {
                    XGameLogger.d(TAG, "mOnFileDownloadListener.onDownloadProgress:" + completedSize);
                    // While the manifest itself downloads, mCoreTotalSize is still -1, so no
                    // progress is passed on; afterwards the current file's bytes are added to the
                    // finished bytes, e.g. 100 done plus 50 gives 150 of 400.
                    if (mCoreTotalSize > 0 && null != mListener) {
                        mListener.onDownloadProgress(mCoreDownloadedSize + completedSize, mCoreTotalSize);
                    }
                }

                @Override
                public void onDownloadRetry(int retryNumber) {
                    if (null != mListener) {
                        mListener.onDownloadRetry(retryNumber);
                    }
                }


                @Override
                public void onDownloadStart(String url) {
                    XGameLogger.d(TAG, "mOnFileDownloadListener.onDownloadStart:" + url);
                    // Manifest starts are not reported, for the same reason as the progress check
                    // above.
                    if (mCoreTotalSize > 0 && null != mListener) {
                        mListener.onDownloadStart();
                    }
                }

                @Override
                public void onDownloadSuccess(String localFilePath) {
                    XGameLogger.d(TAG, "mOnFileDownloadListener.onDownloadSuccess:" + localFilePath);
                    // Covers both the manifest and every later file; each success moves on to the
                    // next missing file.
                    _continueDownload(savePath);
                }

            };
        }
        // Starts the chain by fetching the manifest into the save folder.
        _downloadFile(saveFile.getAbsolutePath(), mUrl, "json");
    }

    private static final String _CORE_DETAIL_JSON = "manifest.json";

    private SingleThreadFileDownloader  mDownloadCorePackageHandler = null;
    private AsyncHttpClient                        mAsyncHttpClient                 = null;
    private long                   mCoreDownloadedSize            = 0;
    /**
     * -1 means the total has not been computed yet; 0 or more is the byte count still needed.
     */
    private long                   mCoreTotalSize                 = -1;
    private OnFileDownloadListener mOnFileDownloadListener        = null;

}
