/*
 * Installs a core package, meaning its manifest.json and the files it lists in one source
 * directory, into a per-version directory of the game runtime. The work runs on an AsyncTask
 * worker thread, and start, success or failure go to an optional listener on the main thread.
 * doInBackground reads version, description, path and hash from the Bundle, clears any existing
 * version directory, then tests whether symlinks work in the core directory. If they do,
 * _copySymlinkFile stores each file once in the shared core directory under its hash and links to
 * it from the version directory; otherwise _copyFile copies every file into the version directory.
 * Both paths delete the source package directory after success and after a failed manifest hash
 * check, and many later failures remove the partly built version directory.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.system.Os;
import android.text.TextUtils;

import com.nearme.instant.game.utils.CoreFileUtils;
import com.nearme.instant.minigame.game.utils.DeviceUtil;
import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.minigame.game.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.security.InvalidParameterException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds only the listener; each run takes its inputs from the Bundle passed to execute, and as an
 * AsyncTask an instance can execute once, so every install needs a new task.
 */
final class CoreInstallPackageTask extends AsyncTask<Bundle, Integer, Throwable> {
    private static final String TAG = CoreInstallPackageTask.class.getSimpleName();
    private final InstantGameRuntime.PackageInstallListener mListener;
    /**
     * Written into a throwaway file by _testSymlink; only the existence of a real file to link to
     * matters, not this text.
     */
    private static final String TEST_CONTENT = "test create symlink";

    public CoreInstallPackageTask(InstantGameRuntime.PackageInstallListener listener) {
        mListener = listener;
    }

    /**
     * An empty expected hash counts as a pass, so callers skip verification by passing none; a
     * missing path or file fails before FileUtils.isFileMD5Correct compares the file's digest with
     * the hash.
     */
    private boolean _checkFileHash(String hash, String path) {
        if (TextUtils.isEmpty(hash)) {
            return true;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return FileUtils.isFileMD5Correct(path, hash);
    }

    /**
     * Copy-based install used when symlinks fail: it checks the manifest against the package hash
     * and confirms the manifest's version, and its description when one is given, match the
     * request. It then copies manifest.json and every listed file into the version directory. Zip
     * entries are unpacked in place and the zip removed. Returns null on success or the first
     * error.
     */
    private Exception _copyFile(String version, String desc, String hash, String packageJsonPath) {
        // 校验manifest.json文件
        Exception exception = CoreFileUtils.checkDetailJsonHash(hash, packageJsonPath);
        if (exception != null) {
            // A manifest that fails its hash check makes the whole source package unusable, so its
            // directory is deleted before the error is returned.
            _deleteCorePackage(packageJsonPath);
            return exception;
        }
        try {
            // 解析manifest.json文件
            CoreDetail detail = new CoreDetail(packageJsonPath);
            String packageVer = detail.getCoreVersion();
            String packageDesc = detail.getCoreVersionDesc();
            // 检查版本号一致性
            if (!version.equalsIgnoreCase(packageVer)) {
                return new InvalidObjectException("manifest.json: Inconsistent version number");
            }
            // A null or empty desc skips the description check, so a caller may install by version
            // alone.
            if (!TextUtils.isEmpty(desc)) {
                if (!desc.equalsIgnoreCase(packageDesc)) {
                    return new InvalidObjectException("manifest.json: Inconsistent version number");
                }
            }
            // 获取目标根目录
            File rootDir = GameRuntime.getInstance().getCorePackageSubPath(version);
            // 获取manifest.json文件
            File jsonFile = new File(packageJsonPath);
            if (!rootDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                if (!rootDir.mkdirs()) {
                    return new IOException(String.format(Locale.US, "create dir failure:%s", rootDir.getAbsolutePath()));
                }
            }
            // 拷贝manifest.json到目标目录
            String json = String.format(Locale.US, "%s%s%s", rootDir.getAbsolutePath(), File.separator, jsonFile.getName());
            if (!FileUtils.copyFile(jsonFile.getAbsolutePath(), json)) {
                return new IOException(String.format(Locale.US, "copyFile failure: from %s to %s", jsonFile.getAbsolutePath(), json));
            }
            // Core文件拷贝
            JSONArray pathArray = detail.getPathArray();
            if (pathArray == null) {
                return new IOException("manifest.json: wrong format");
            }
            for (int i = 0; i < pathArray.length(); i++) {
                String filePath = pathArray.getString(i);
                String fileZip = filePath;
                boolean flag = false;
                // Non-zip entries always install. For zip entries, if the ABI string were
                // arm64-v8a, lib/arm64-v8a/core.zip is installed while lib/x86/core.zip sets
                // fileZip to null and is skipped. An entry with no dot yields a null extension,
                // which equalsIgnoreCase treats as not a zip.
                if (".zip".equalsIgnoreCase(_getExtensionName(filePath))) {
                    // it's zip file
                    if (filePath.contains(DeviceUtil.getCpuAbi())) {
                        fileZip = filePath;
                        flag = true;
                    } else {
                        // needn't install, keep going
                        fileZip = null;
                    }
                }
                if (!TextUtils.isEmpty(fileZip)) {
                    File dstPath = new File(rootDir.getAbsolutePath(), fileZip);
                    File srcPath = new File(jsonFile.getParent(), fileZip);
                    // Both paths are resolved canonically, so an entry such as ../../x that leaves
                    // either the version directory or the source package directory is rejected and
                    // the partial install removed.
                    if (!_isInsideDir(rootDir, dstPath) || !_isInsideDir(jsonFile.getParentFile(), srcPath)) {
                        _deleteCoreDir(version);
                        return new IOException("manifest.json: wrong format");
                    }
                    // Entries may name nested paths, so each file's parent directory is created on
                    // demand.
                    if (!dstPath.getParentFile().exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        if (!dstPath.getParentFile().mkdirs()) {
                            _deleteCoreDir(version);
                            return new IOException(String.format(Locale.US, "create dir failure:%s", dstPath.getParentFile().getAbsolutePath()));
                        }
                    }
                    // Core文件拷贝至目标目录
                    if (!FileUtils.copyFile(srcPath.getAbsolutePath(), dstPath.getAbsolutePath())) {
                        _deleteCoreDir(version);
                        return new IOException(String.format(Locale.US, "copyFile failure: from %s to %s", srcPath.getAbsolutePath(), dstPath.getAbsolutePath()));
                    }
                    // unzip file if it's zip file
                    if (flag) {
                        // 获取zip文件路径
                        String zipPath = dstPath.getAbsolutePath();
                        // 获取zip文件父级目录路径
                        String unZipPath = dstPath.getParent();
                        // 解压缩zip文件
                        if (!ZipUtils.unpackZip(zipPath, unZipPath)) {
                            _deleteCoreDir(version);
                            return new IOException(String.format(Locale.US, "unpackZip failure: from %s to %s", zipPath, unZipPath));
                        }
                        // 删除zip文件
                        if (!FileUtils.deleteFile(zipPath)) {
                            _deleteCoreDir(version);
                            return new IOException(String.format(Locale.US, "deleteFile failure: %s", zipPath));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed manifest JSON, from parsing or from getString, becomes the task's failure
            // through this catch.
            return e;
        }
        // 删除源数据
        _deleteCorePackage(packageJsonPath);
        // Null tells onPostExecute to report success.
        return null;
    }

    /**
     * Symlink-based install: after the same hash and version checks as _copyFile, each file's
     * content is stored once in the shared core directory, named by its entry in the manifest's
     * hash array, and the version directory gets a symlink to it. A file already stored under that
     * hash is reused, so versions that list the same hash share storage. Entry i of the path array
     * pairs with entry i of the hash array, hence the length check.
     */
    private Exception _copySymlinkFile(String version, String desc, String hash, String packageJsonPath) {
        // 校验manifest.json文件
        Exception exception = CoreFileUtils.checkDetailJsonHash(hash, packageJsonPath);
        if (exception != null) {
            _deleteCorePackage(packageJsonPath);
            return exception;
        }
        try {
            // 解析manifest.json文件
            CoreDetail detail = new CoreDetail(packageJsonPath);
            String packageVer = detail.getCoreVersion();
            String packageDesc = detail.getCoreVersionDesc();
            // 检查版本号一致性
            if (!version.equalsIgnoreCase(packageVer)) {
                return new InvalidObjectException("manifest.json: Inconsistent version number");
            }
            if (!TextUtils.isEmpty(desc)) {
                if (!desc.equalsIgnoreCase(packageDesc)) {
                    return new InvalidObjectException("manifest.json: Inconsistent version number");
                }
            }
            // 获取存储core目录
            File coresDir = GameRuntime.getInstance().getCoreDir();
            // 获取目标根目录
            File rootDir = GameRuntime.getInstance().getCorePackageSubPath(version);
            // 获取manifest.json文件
            File jsonFile = new File(packageJsonPath);
            if (!rootDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                if (!rootDir.mkdirs()) {
                    return new IOException(String.format(Locale.US, "create dir failure:%s", rootDir.getAbsolutePath()));
                }
            }
            // 拷贝manifest.json到目标目录
            String json = String.format(Locale.US, "%s%s%s", rootDir.getAbsolutePath(), File.separator, jsonFile.getName());
            if (!FileUtils.copyFile(jsonFile.getAbsolutePath(), json)) {
                return new IOException(String.format(Locale.US, "copyFile failure: from %s to %s", jsonFile.getAbsolutePath(), json));
            }
            // Core文件拷贝
            JSONArray pathArray = detail.getPathArray();
            if (pathArray == null) {
                return new IOException("manifest.json: wrong format");
            }
            JSONArray hashArray = detail.getHashArray();
            if (hashArray == null || pathArray.length() != hashArray.length()) {
                return new IOException("manifest.json: wrong format");
            }
            for (int i = 0; i < pathArray.length(); i++) {
                String filePath = pathArray.getString(i);
                String fileZip = filePath;
                boolean flag = false;
                if (".zip".equalsIgnoreCase(_getExtensionName(filePath))) {
                    // it's zip file
                    if (filePath.contains(DeviceUtil.getCpuAbi())) {
                        fileZip = filePath;
                        flag = true;
                    } else {
                        // needn't install, keep going
                        fileZip = null;
                    }
                }
                if (!TextUtils.isEmpty(fileZip)) {
                    // 获取Core原始文件路径
                    File srcPath = new File(jsonFile.getParent(), fileZip);
                    // 获取Core文件hash值
                    String coreHash = hashArray.getString(i);
                    // Every installed entry needs a hash, since the hash is the stored file's name
                    // in the core directory.
                    if (TextUtils.isEmpty(coreHash)) {
                        _deleteCoreDir(version);
                        return new IOException("manifest.json: wrong format");
                    }
                    // 获取Core存储在core目录中的文件路径
                    String dstPath = String.format(Locale.US, "%s%s%s", coresDir.getAbsolutePath(), File.separator, coreHash);
                    File file = new File(dstPath);
                    // 获取建立软连接目标文件路径
                    String linkPath = String.format("%s%s%s", rootDir.getAbsolutePath(), File.separator, fileZip);
                    // Three canonical checks: the stored file must stay inside the core directory,
                    // the link inside the version directory and the source inside the package
                    // directory; any failure removes the partial version.
                    if (!_isInsideDir(coresDir, file) || !_isInsideDir(rootDir, new File(linkPath))
                            || !_isInsideDir(jsonFile.getParentFile(), srcPath)) {
                        _deleteCoreDir(version);
                        return new IOException("manifest.json: wrong format");
                    }
                    if (file.exists()) {
                        // 表明core目录中已存在当前文件
                        // 在版本目录下面建立core目录中文件的软链接
                        Exception e = _createCoreSymlink(version, coreHash, linkPath, dstPath, flag, !TextUtils.isEmpty(hash));
                        // _createCoreSymlink has already removed the version directory on failure,
                        // so the error is returned directly.
                        if (e != null) {
                            return e;
                        }
                    } else {
                        if (flag) {
                            // it's zip file
                            // 临时存放zip文件名称
                            String tmpZipPath = String.format(Locale.US, "%s%s%s" + ".zip", coresDir.getAbsolutePath(), File.separator, coreHash);
                            // 拷贝zip文件至core目录
                            if (!FileUtils.copyFile(srcPath.getAbsolutePath(), tmpZipPath)) {
                                _deleteCoreDir(version);
                                return new IOException(String.format(Locale.US, "copyFile failure: from %s to %s", srcPath.getAbsolutePath(), tmpZipPath));
                            }
                            // 解压缩至core目录
                            if (!ZipUtils.unpackZip(tmpZipPath, coresDir.getAbsolutePath())) {
                                _deleteCoreDir(version);
                                return new IOException(String.format(Locale.US, "unpackZip failure: from %s to %s", tmpZipPath, coresDir.getAbsolutePath()));
                            }
                            // 删除core目录中临时文件
                            if (!FileUtils.deleteFile(tmpZipPath)) {
                                _deleteCoreDir(version);
                                return new IOException(String.format(Locale.US, "deleteFile failure: %s", tmpZipPath));
                            }
                            // 重新定义dstPath
                            dstPath = String.format(Locale.US, "%s%s%s", coresDir.getAbsolutePath(), File.separator, coreHash);
                            // 获取解压缩之后的文件名称
                            String unZipFileName = _getFileName(srcPath.getName());
                            if (TextUtils.isEmpty(unZipFileName)) {
                                _deleteCoreDir(version);
                                return new InvalidObjectException("_getFileName failure");
                            }
                            // 重新指定需要操作的文件路径
                            String srcZipFileName = String.format(Locale.US, "%s%s%s", coresDir.getAbsolutePath(), File.separator, unZipFileName);
                            // 将解压缩之后的文件重新命名为非zip包中原始名称
                            if (!FileUtils.renameFile(srcZipFileName, dstPath)) {
                                _deleteCoreDir(version);
                                return new IOException(String.format(Locale.US, "renameFile failure: from %s to %s", srcZipFileName, dstPath));
                            }
                        } else {
                            // 拷贝文件至core目录
                            if (!FileUtils.copyFile(srcPath.getAbsolutePath(), dstPath)) {
                                _deleteCoreDir(version);
                                return new IOException(String.format(Locale.US, "copyFile failure: from %s to %s", srcPath.getAbsolutePath(), dstPath));
                            }
                        }
                        // 在版本目录下面建立core目录中文件的软链接
                        Exception e = _createCoreSymlink(version, coreHash, linkPath, dstPath, flag, !TextUtils.isEmpty(hash));
                        if (e != null) {
                            _deleteCoreDir(version);
                            return e;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            return e;
        }
        // 删除源数据
        _deleteCorePackage(packageJsonPath);
        return null;
    }

    /**
     * Optionally verifies the stored file against its hash, creates the link's parent directories,
     * then links linkPath to sourcePath. For zips the link drops the last extension, so entry
     * lib/core.so.zip yields link lib/core.so, matching the name of the unzipped file. Any failure
     * deletes the whole version directory before the exception is returned.
     */
    private Exception _createCoreSymlink(String version, String hash, String linkPath, String sourcePath, boolean isZip, boolean isInstall) {
        if (isInstall) {
            if (!_checkFileHash(hash, sourcePath)) {
                _deleteCoreDir(version);
                return new IOException(String.format(Locale.US, "%s hash error", sourcePath));
            }
        }

        File softFile = new File(linkPath);
        if (!softFile.getParentFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            if (!softFile.getParentFile().mkdirs()) {
                _deleteCoreDir(version);
                return new IOException(String.format(Locale.US, "create dir failure:%s", softFile.getParentFile().getAbsolutePath()));
            }
        }

        // 在版本目录下面建立core目录中文件的软链接
        String destinationPath = softFile.getAbsolutePath();

        // 获取解压在core目录中非zip文件名称
        if (isZip) {
            String unZipFileName = _getFileName(softFile.getName());
            // 重建文件路径
            String reFilePath = String.format("%s%s%s", softFile.getParent(), File.separator, unZipFileName);
            destinationPath = reFilePath;
        }

        Exception e = _createSymlink(sourcePath, destinationPath);
        if (e != null) {
            _deleteCoreDir(version);
        }
        return e;
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links. The added
     * trailing separator keeps /x/cores2/a from counting as inside /x/cores and makes the
     * directory itself not count as inside. An I/O error while resolving counts as outside.
     */
    private boolean _isInsideDir(File dir, File file) {
        if (dir == null || file == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Os.symlink takes the target first and the link path second, so destinationPath becomes a
     * link pointing at sourcePath; its ErrnoException, or any other exception, is returned instead
     * of thrown.
     */
    private Exception _createSymlink(String sourcePath, String destinationPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destinationPath)) {
            return new InvalidParameterException("oldPath or newPath is empty");
        }
        try {
            Os.symlink(sourcePath, destinationPath);
        } catch (Exception e) {
            return e;
        }
        return null;
    }

    /**
     * Removes the whole directory for this version under the runtime's core package path; an empty
     * version returns without touching any path.
     */
    private void _deleteCoreDir(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        FileUtils.deleteFile(GameRuntime.getInstance().getCorePackageSubPath(version).getAbsolutePath());
    }

    /**
     * Deletes the directory holding manifest.json, which is the entire source package, not just
     * the manifest file.
     */
    private void _deleteCorePackage(String packageJsonPath) {
        if (TextUtils.isEmpty(packageJsonPath)) {
            return;
        }
        File file = new File(packageJsonPath);
        FileUtils.deleteFile(file.getParent());
    }

    /**
     * Returns the suffix from the last dot, dot included, e.g. lib/core.so.zip gives .zip; null
     * when empty or dotless.
     */
    private String _getExtensionName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        int dot = filePath.lastIndexOf(".");
        if (dot < 0) {
            return null;
        }
        return filePath.substring(dot);
    }

    /**
     * Strips the last extension, e.g. core.so.zip gives core.so; null when empty or dotless.
     */
    private String _getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        int dot = filePath.lastIndexOf(".");
        if (dot < 0) {
            return null;
        }
        return filePath.substring(0, dot);
    }

    /**
     * Tests whether the file system under the core directory supports symlinks by writing a small
     * file, linking to it and reporting whether that worked. Leftovers from an earlier run are
     * removed first, since Os.symlink fails when the link path already exists, and both files are
     * deleted in finally whatever the outcome.
     */
    private boolean _testSymlink() {
        File coresDir = GameRuntime.getInstance().getCoreDir();
        String srcFilePath = String.format(Locale.US, "%s/test.md", coresDir.getAbsolutePath());
        String dstFilePath = String.format(Locale.US, "%s/test_symlink.md", coresDir.getAbsolutePath());

        FileOutputStream fos = null;
        try {
            // 删除残留数据
            FileUtils.deleteFile(srcFilePath);
            FileUtils.deleteFile(dstFilePath);
            // 准备数据
            byte[] data = TEST_CONTENT.getBytes();
            fos = new FileOutputStream(srcFilePath);
            fos.write(data, 0, data.length);
            fos.flush();
            fos.close();
            // Clearing fos after a successful close keeps the finally block from closing it a
            // second time.
            fos = null;
            // 测试建立软链接
            Exception exception = _createSymlink(srcFilePath, dstFilePath);
            return exception == null;
        } catch (IOException e) {
            XGameLogger.e(TAG, e.toString());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    XGameLogger.e(TAG, e.toString());
                }
            }
            // 删除测试数据
            FileUtils.deleteFile(srcFilePath);
            FileUtils.deleteFile(dstFilePath);
        }
    }

    /**
     * Runs on the main thread before doInBackground, so the listener sees onInstallStart first.
     */
    @Override
    public void onPreExecute() {
        if (mListener != null) {
            mListener.onInstallStart();
        }
    }

    @Override
    public Throwable doInBackground(Bundle... params) {
        // Only the first Bundle is read, and execute must be given at least one; its keys carry
        // the version, optional description, manifest path and optional package hash.
        Bundle options = params[0];
        String version = options.getString("rt_core_package_version", null);
        String version_desc = options.getString("rt_core_package_version_desc", null);
        String path = options.getString("rt_core_package_path", null);
        String hash = options.getString("rt_core_package_hash", null);

        if (TextUtils.isEmpty(version)) {
            return new InvalidParameterException("missing options: KEY_CORE_PACKAGE_VERSION");
        }
        if (TextUtils.isEmpty(path)) {
            return new InvalidParameterException("missing options: KEY_CORE_PACKAGE_PATH");
        }
        try {
            // Called only to see whether it throws, which is taken to mean the runtime has not
            // been loaded.
            GameRuntime.getInstance();
        } catch (Exception e) {
            return new RuntimeException("instant runtime hasn't been loaded");
        }

        // 删除目标目录已存在的目录结构
        _deleteCoreDir(version);

        // The symlink test is repeated on every install, so the chosen layout follows the current
        // file system rather than any stored setting.
        return _testSymlink() ? _copySymlinkFile(version, version_desc, hash, path)
                : _copyFile(version, version_desc, hash, path);
    }

    @Override
    public void onPostExecute(Throwable throwable) {
        if (throwable == null) {
            if (mListener != null) {
                mListener.onSuccess();
            }
        } else {
            if (mListener != null) {
                mListener.onFailure(throwable);
            }
        }
    }
}
