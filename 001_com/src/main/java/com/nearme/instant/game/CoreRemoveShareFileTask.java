/*
 * Cleans the shared core directory by gathering the files and the subdirectories under the given
 * root. It deletes every file when there are no subdirectories, and otherwise deletes each file
 * that CoreFileUtils.checkSymlink does not match against those subdirectories. Each deleted path
 * is passed to an optional listener.
 */
package com.nearme.instant.game;

import android.text.TextUtils;

import com.nearme.instant.game.utils.CoreFileUtils;
import com.nearme.instant.game.utils.FileUtils;

import java.util.ArrayList;

class CoreRemoveShareFileTask {

    private InstantGameRuntime.CheckFileAvailabilityListener mListener = null;


    private void _clearCoreFile(ArrayList<String> list) {
        if (list == null) {
            return;
        }
        for (String str: list) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            FileUtils.deleteFile(str);
            if (mListener != null) {
                mListener.onCheckProgress(str);
            }
        }
    }

    public void checkCoreShareFile(String coreRootPath) {
        ArrayList<String> fileList = new ArrayList<>();
        // 获取目标目录下所有文件
        CoreFileUtils.getCurrentPathAllSubFile(coreRootPath, fileList, false);
        // With no files there is nothing to check, so the subdirectory scan is skipped.
        if (fileList.size() <= 0) {
            return;
        }
        // 获取所有core子目录
        ArrayList<String> coreList = new ArrayList<>();
        CoreFileUtils.getCurrentPathAllSubDir(coreRootPath, coreList);
        // With no core subdirectories, every collected file is deleted without the checkSymlink
        // test.
        if (coreList.size() <= 0) {
            _clearCoreFile(fileList);
            return;
        }
        // 从core目录文件中校验当前文件类型
        for (String file: fileList) {
            if (!CoreFileUtils.checkSymlink(file,coreList)) {
                FileUtils.deleteFile(file);
                if (mListener != null) {
                    mListener.onCheckProgress(file);
                }
            }
        }
    }

    public CoreRemoveShareFileTask() {}

    public void setRemoveListener(InstantGameRuntime.CheckFileAvailabilityListener listener) {
        mListener = listener;
    }
}
