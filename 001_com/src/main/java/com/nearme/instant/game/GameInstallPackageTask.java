/*
 * Unpacks a game package archive into the install directory on a background thread, then writes
 * the app detail JSON file and reports the outcome to a PackageInstallListener from onPostExecute.
 * A Bundle chooses the mode: without a subpackage root the app directory is wiped first and a
 * fresh detail file gets the app id and version; with one, the root is appended to the detail
 * file's "subpackages" array and the directory is kept. A static request id shared by all tasks
 * lets a newer task make an older one's unzip stop.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.game.content.ProviderAppHelper;
import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.minigame.game.utils.ZipUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.security.InvalidParameterException;

import org.json.JSONArray;
import org.json.JSONObject;

class GameInstallPackageTask extends AsyncTask<Bundle, Integer, Throwable> {
    private static final String TAG = GameInstallPackageTask.class.getSimpleName();
    private final InstantGameRuntime.PackageInstallListener mListener;
    private final String mAppDir;
    private final String mUserId;
    private final File mAppDetailFile;
    private final int mReqID;
    private final String mInstallDir;
    private String mPackagePath;
    private Bundle mInfo;
    /**
     * Shared by every task; each constructor overwrites it, so once a newer task is built, older
     * ones see a mismatch in isUnzipInterrupted.
     */
    private static volatile int mCurrentRequestPackageID;
    private String mSubpackageRoot;

    public GameInstallPackageTask(InstantGameRuntime.PackageInstallListener listener, String userId, int reqID, String appDir, String installDir, File detailFile) {
        mListener = listener;
        mUserId = userId;
        mReqID = reqID;
        mCurrentRequestPackageID=reqID;
        mAppDir = appDir;
        mInstallDir = installDir;
        mAppDetailFile=detailFile;
    }

    @Override
    public Throwable doInBackground(Bundle... infos) {

        mInfo = infos[0];
        mSubpackageRoot = mInfo.getString("rt_game_package_subpackage_root");
        // Full installs start from an empty app directory; subpackage installs keep the files
        // already there.
        if(TextUtils.isEmpty(mSubpackageRoot)){
            FileUtils.deleteFilesInFolder(mAppDir, null);
        }
        mPackagePath = mInfo.getString("rt_game_package_path");
        // 数据校验
        if (TextUtils.isEmpty(mPackagePath)) {
            return new InvalidParameterException("The parameter of InstantGameRuntime.KEY_GAME_PACKAGE_PATH in installGamePackage function is empty");
        }


        // One-element array so the anonymous listener can store an error that is read after
        // unpackZip returns.
        final Throwable[] errorResut={null};
        ZipUtils.unpackZip(mPackagePath,mInstallDir, false , new ZipUtils.OnUnzipListener() {
            @Override
            public void onUnzipSucceed() {
                XGameLogger.d(TAG,"_installPackage.onUnzipSucceed"+mAppDetailFile.getAbsolutePath());

                try {
                    JSONObject jsonObject = null;
                    // Subpackage mode: reads the existing detail file and appends this root,
                    // creating the array when absent; a missing or bad file throws into the catch
                    // below.
                    if(!TextUtils.isEmpty(mSubpackageRoot)){
                        jsonObject=FileUtils.readJsonObjectFromFile(mAppDetailFile.getAbsolutePath());
                        JSONArray jsonArray=jsonObject.optJSONArray("subpackages");
                        if(jsonArray==null){
                            jsonArray=new JSONArray();
                        }
                        jsonArray.put(mSubpackageRoot);
                        jsonObject.put("subpackages",jsonArray);
                    }

                    // Opening the FileWriter truncates the detail file before the new JSON is
                    // written.
                    Writer fw=new FileWriter(mAppDetailFile);
                    try {
                        // Full install: the detail file holds only the app id and version from the
                        // Bundle.
                        if(jsonObject==null) {
                            jsonObject=new JSONObject();
                            jsonObject.put("rt_game_package_app_id",mInfo.getString("rt_game_package_app_id"));
                            jsonObject.put("rt_game_package_version",mInfo.getString("rt_game_package_version"));
                        }
                        fw.write(jsonObject.toString());
                        fw.flush();
                    } finally {
                        fw.close();
                    }

                } catch (Exception e) {
                    // In full installs a failed detail write removes the whole app directory; in
                    // subpackage mode deleteAppDir returns at once.
                    deleteAppDir();
                    errorResut[0]=e;
                }

            }
            // No-op for subpackage installs, so a failed subpackage never removes the installed
            // main package.
            private void deleteAppDir(){
                if(!TextUtils.isEmpty(mSubpackageRoot)) {
                    return;
                }
                XGameLogger.d(TAG,"_installPackage.deleteAppDir");

                FileUtils.deleteFile(mAppDir);
            }

            @Override
            public void onUnzipFailed(String fileName, Throwable e) {
                XGameLogger.d(TAG,"_installPackage.onUnzipFailed");
                // A failed unzip also deletes the archive; an interrupt or a detail-file error
                // leaves it.
                FileUtils.deleteFile(mPackagePath);
                deleteAppDir();
                errorResut[0]=e;
            }

            @Override
            public void onUnzipProgress(float progress) {
                XGameLogger.d(TAG,"_installPackage.onUnzipProgress");

            }

            @Override
            public void onUnzipInterrupt() {
                XGameLogger.d(TAG,"_installPackage.onUnzipInterrupt");

                deleteAppDir();
                errorResut[0]=new Throwable("_installPackage.onUnzipInterrupt");
            }

            @Override
            public boolean isUnzipInterrupted() {
                // True once another task has been constructed since this one, e.g. request 3 stops
                // after request 4 sets the shared id to 4.
                return mReqID!=mCurrentRequestPackageID;
            }
        });


        // Null means success; onPostExecute receives this value.
        return errorResut[0];
    }


    @Override
    public void onPostExecute(Throwable errorResut) {

        if (errorResut != null) {
            mListener.onFailure(errorResut);
        } else {
            String appId = mInfo.getString("rt_game_package_app_id");
            String metaData=mInfo.getString("rt_game_package_extend_data");
            // The archive is deleted only after a successful install, before the app extra data is
            // stored and onSuccess fires.
            FileUtils.deleteFile(mPackagePath);
            ProviderAppHelper.updateExtra(mUserId, appId,metaData);
            mListener.onSuccess();
        }
    }

}
