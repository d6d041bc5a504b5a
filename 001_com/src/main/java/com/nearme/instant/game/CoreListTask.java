/*
 * Lists installed cores on a background thread. For each directory that
 * CoreFileUtils.getCoreDirList returns under the runtime's core directory, it validates
 * manifest.json, reads the version and checks file consistency, collecting a Bundle with version
 * and description for each core that passes. Cores that fail any step are skipped silently, and
 * the collected array goes to the listener's onSuccess on the main thread.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.game.utils.CoreFileUtils;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;

class CoreListTask extends AsyncTask<Bundle, Integer, Throwable> {
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask runs these in order, so no
     * locking is needed.
     */
    private final ArrayList<Bundle> mResultList = new ArrayList<>();
    private final InstantGameRuntime.GameListListener mListener;

    public CoreListTask(InstantGameRuntime.GameListListener listener) {
        mListener = listener;
    }

    @Override
    public Throwable doInBackground(Bundle... params) {
        // 获取存储core目录
        GameRuntime runtime;
        try {
            runtime = GameRuntime.getInstance();
        } catch (Exception e) {
            return new RuntimeException("instant runtime hasn't been loaded");
        }
        File ipaDir = runtime.getCoreDir();
        // 获取所有core
        String[] coresArray = CoreFileUtils.getCoreDirList(ipaDir);
        // A null listing is a failure, while an empty one yields onSuccess with an empty array.
        if (coresArray == null) {
            return new InvalidParameterException("Parameter is empty");
        }
        for (String core: coresArray) {
            if (TextUtils.isEmpty(core)) {
                continue;
            }
            // 获取当前版本Core目录下面的manifest文件路径
            String jsonPath = String.format(Locale.US, "%s%s%s", core, File.separator, "manifest.json");
            if (TextUtils.isEmpty(jsonPath)) {
                continue;
            }
            // 校验manifest.json文件
            Exception exception = CoreFileUtils.checkDetailJsonHash(null, jsonPath);
            if (exception != null) {
                continue;
            }
            // 解析manifest.json
            CoreDetail detail = new CoreDetail(jsonPath);
            String ver = detail.getCoreVersion();
            if (TextUtils.isEmpty(ver)) {
                continue;
            }
            // 校验文件完整性
            exception = detail.checkFileConsistency(ver, jsonPath);
            if (exception != null) {
                continue;
            }
            Bundle bundle = new Bundle();
            // Uses the same keys as the install Bundle, so results can be read with the same
            // constants.
            bundle.putString("rt_core_package_version", ver);
            bundle.putString("rt_core_package_version_desc", detail.getCoreVersionDesc());

            mResultList.add(bundle);
        }
        return null;
    }

    @Override
    public void onPostExecute(Throwable throwable) {
        if (throwable == null) {
            if (mListener != null) {
                mListener.onSuccess(mResultList.toArray(new Bundle[mResultList.size()]));
            }
        } else {
            if (mListener != null) {
                mListener.onFailure(throwable);
            }
        }
    }
}
