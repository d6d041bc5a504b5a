/*
 * Walks every core directory listed under the core root and deletes any that fails validation,
 * reporting each deleted path to the listener. A directory is deleted if its path is empty, if
 * checkDetailJsonHash rejects its manifest.json, if the manifest has no core version, or if the
 * consistency check for that version fails. Checks for one directory stop at its first failure,
 * and the remaining directories are still processed.
 */
package com.nearme.instant.game;

import android.text.TextUtils;

import com.nearme.instant.game.utils.CoreFileUtils;
import com.nearme.instant.game.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * 检查各核心包目录的一致性，删除校验失败的目录
 */
class CoreCheckFileConsistencyTask {
    /**
     * Optional; while null, deletions happen without progress callbacks.
     */
    private InstantGameRuntime.CheckFileAvailabilityListener mListener = null;

    public CoreCheckFileConsistencyTask() {
    }

    public void checkCoreFileConsistency(File coreDir) {
        // A null list means there is nothing to check, and nothing is deleted.
        String[] coreDirPathArray = CoreFileUtils.getCoreDirList(coreDir);
        if (coreDirPathArray == null) {
            return;
        }
        for (String coreDirPath : coreDirPathArray) {
            if (TextUtils.isEmpty(coreDirPath)) {
                FileUtils.deleteFile(coreDirPath);
                if (mListener != null) {
                    mListener.onCheckProgress(coreDirPath);
                }
                continue;
            }
            String detailJsonPath = String.format(Locale.US, "%s%s%s", coreDirPath, File.separator, "manifest.json");
            if (TextUtils.isEmpty(detailJsonPath)) {
                FileUtils.deleteFile(coreDirPath);
                if (mListener != null) {
                    mListener.onCheckProgress(coreDirPath);
                }
                continue;
            }
            Exception exception = CoreFileUtils.checkDetailJsonHash(null, detailJsonPath);
            if (exception != null) {
                FileUtils.deleteFile(coreDirPath);
                if (mListener != null) {
                    mListener.onCheckProgress(coreDirPath);
                }
                continue;
            }
            // The manifest is parsed only after its hash check passes. The version read here is
            // passed back into checkFileConsistency, which repeats the hash check and compares the
            // version case-insensitively.
            CoreDetail coreDetail = new CoreDetail(detailJsonPath);
            String coreVersion = coreDetail.getCoreVersion();
            if (TextUtils.isEmpty(coreVersion)) {
                FileUtils.deleteFile(coreDirPath);
                if (mListener != null) {
                    mListener.onCheckProgress(coreDirPath);
                }
                continue;
            }
            exception = coreDetail.checkFileConsistency(coreVersion, detailJsonPath);
            if (exception != null) {
                FileUtils.deleteFile(coreDirPath);
                if (mListener != null) {
                    mListener.onCheckProgress(coreDirPath);
                }
            }
        }
    }

    /**
     * 设置检查进度监听器
     */
    public void setRemoveListener(InstantGameRuntime.CheckFileAvailabilityListener listener) {
        mListener = listener;
    }
}
