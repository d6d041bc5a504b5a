package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.game.utils.CoreFileUtils;
import com.nearme.instant.minigame.game.utils.DeviceUtil;
import com.nearme.instant.game.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.security.InvalidParameterException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

class CoreCheckVersionTask extends AsyncTask<Bundle, Integer, Throwable> {
    private final InstantGameRuntime.PackageCheckVersionListener mListener;

    public CoreCheckVersionTask(InstantGameRuntime.PackageCheckVersionListener listener) {
        super();
        mListener = listener;
    }

    /**
     * 校验核心包版本号及文件完整性
     * @param version
     * @param versionDesc
     * @param hash
     * @param detailJsonPath
     * @return 异常
     */
    private Exception _checkCoreFileConsistency(String version, String versionDesc, String hash,
                                         String detailJsonPath) {
        // Both the manifest path and the expected version are required.
        if (TextUtils.isEmpty(detailJsonPath) || TextUtils.isEmpty(version)) {
            return new InvalidParameterException("missing info: KEY_CORE_PACKAGE_VERSION");
        }
        File detailJsonFile = new File(detailJsonPath);
        Exception exception = CoreFileUtils.checkDetailJsonHash(hash, detailJsonPath);
        if (exception != null) {
            return exception;
        }
        try {
            CoreDetail coreDetail = new CoreDetail(detailJsonPath);
            String coreVersion = coreDetail.getCoreVersion();
            String coreVersionDesc = coreDetail.getCoreVersionDesc();
            if (!version.equalsIgnoreCase(coreVersion)) {
                return new InvalidObjectException(
                        "manifest.json: Inconsistent version number");
            }
            // The description is compared only when the caller supplies one.
            if (!TextUtils.isEmpty(versionDesc) && !versionDesc.equalsIgnoreCase(coreVersionDesc)) {
                return new InvalidObjectException(
                        "manifest.json: Inconsistent version number");
            }
            JSONArray pathArray = coreDetail.getPathArray();
            if (null == pathArray) {
                return new IOException("manifest.json: wrong format");
            }
            // 分别判断每个核心文件是否存在
            exception = CoreFileUtils.checkFileList(pathArray, detailJsonFile.getParent());
            if (exception != null) {
                return exception;
            }

            // Without a hash only file existence is verified, not contents.
            if (TextUtils.isEmpty(hash)) {
                // 未提供hash时跳过文件校验
                return null;
            }
            // 根据列表，分别判断每个核心文件是否匹配
            JSONArray hashArray = coreDetail.getHashArray();
            if (null == hashArray || pathArray.length() != hashArray.length()) {
                return new IOException("manifest.json: wrong format");
            }
            IOException errorIo = null;
            for (int i = 0; i < pathArray.length(); ++i) {
                String path = pathArray.getString(i);
                int dotIndex = path.lastIndexOf(".");
                String fileSuffix = dotIndex < 0 ? "" : path.substring(dotIndex);
                if (!".zip".equalsIgnoreCase(fileSuffix)) {
                    // 单文件直接校验
                } else {
                    // zip包只校验与当前CPU架构匹配的项
                    path = path.substring(0, path.length() - 4);
                    if (!path.contains(DeviceUtil.getCpuAbi())) {
                        path = null;
                    }
                }
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String currentPath = String.format(Locale.US, "%s%s%s",
                        detailJsonFile.getParent(), File.separator, path);
                if (!FileUtils.isFileMD5Correct(currentPath, hashArray.getString(i))) {
                    errorIo = new IOException(
                            String.format(Locale.US, "%s hash error", currentPath));
                    break;
                }
            }
            if (errorIo != null) {
                // On an MD5 mismatch the whole core version directory is deleted; other failures
                // leave it in place.
                FileUtils.deleteFile(detailJsonFile.getParent());
                return errorIo;
            }
        } catch (JSONException e) {
            // JSON解析错误，返回该异常
            return e;
        }
        return null;
    }

    @Override
    public Throwable doInBackground(Bundle... bundles) {
        Bundle bundle = bundles[0];
        // Version is required; description and hash are optional and narrow the checks when
        // present.
        String version = bundle.getString("rt_core_package_version", null);
        String versionDesc = bundle.getString("rt_core_package_version_desc", null);
        String hash = bundle.getString("rt_core_package_hash", null);
        if (TextUtils.isEmpty(version)) {
            return new InvalidParameterException("missing info: KEY_CORE_PACKAGE_VERSION");
        }
        GameRuntime gameRuntime;
        try {
            gameRuntime = GameRuntime.getInstance();
        } catch (Exception nouse) {
            return new RuntimeException("instant runtime hasn't been loaded");
        }
        File coreRootPath = gameRuntime.getCorePackageSubPath(version);
        if (!coreRootPath.exists()) {
            return new IOException(
                    String.format(Locale.US, "Error:%s not exists", coreRootPath.getAbsolutePath()));
        }
        // The manifest path comes from the runtime for this version, not from coreRootPath.
        return _checkCoreFileConsistency(version, versionDesc, hash, gameRuntime.getCoreDetailFile(version).getAbsolutePath());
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
