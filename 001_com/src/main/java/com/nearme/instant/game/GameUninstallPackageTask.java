/*
 * Removes one user's copies of a list of games on a background thread and reports each step to an
 * InstantGameRuntime.GameRemoveListener. doInBackground walks info.list by index. For each game it
 * deletes that user's temp and data directories, drops the provider row, and deletes the shared
 * package path once no user holds the app, publishing each step as a
 * GameUninstallPackageTaskProgress. onProgressUpdate turns those events into onRemoveStart,
 * onRemoveFinish or onFailure on the UI thread, and onPostExecute sends the removed IDs to
 * onSuccess. A failure ends the whole run with null, so the listener then gets onFailure but never
 * onSuccess.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;

import com.nearme.instant.game.content.ProviderAppHelper;
import com.nearme.instant.game.content.model.AppRow;
import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.XGameLogger;

import java.util.ArrayList;

class GameUninstallPackageTask extends AsyncTask<GameUninstallPackageTaskInfo, GameUninstallPackageTaskProgress, String[]>{

    private String TAG = GameUninstallPackageTask.class.getSimpleName();
    private InstantGameRuntime.GameRemoveListener mListener;
    
    public GameUninstallPackageTask(InstantGameRuntime.GameRemoveListener listener){
        mListener = listener;
    }

    @Override
    public String[] doInBackground(GameUninstallPackageTaskInfo... infos) {
        // Only the first info is read; any further arguments are ignored.
        GameUninstallPackageTaskInfo info = infos[0];
        String[] list = info.list;
        String userID = info.userID;
        ArrayList<String> removed = new ArrayList<>();
        for(int i = 0; i < list.length; i++){
            String appID = list[i];
            // An appID with no row for this user is skipped with no progress event and is left out
            // of the result.
            AppRow row = ProviderAppHelper.getAppRowByUserIDAndAppID(userID, appID);
            if(row != null){
                GameUninstallPackageTaskProgress pro = new GameUninstallPackageTaskProgress();
                pro.row = row;
                pro.isStart = true;
                publishProgress(pro);
                // The path arrays are read at the same index as list, so each must be at least as
                // long as list.
                String userTemp = info.userTempDirPathArrays[i];
                String userData = info.userDataDirPathArrays[i];
                // The || short-circuits, so a failed temp delete leaves the data directory
                // untouched. Returning null here keeps earlier apps removed but unreported to
                // onSuccess.
                if(!FileUtils.deleteFile(userTemp) || !FileUtils.deleteFile(userData)){
                    pro = new GameUninstallPackageTaskProgress();
                    pro.row = row;
                    pro.isFail = true;
                    publishProgress(pro);
                    return null;
                }else{
                    // The row goes only once this user's dirs are gone, so a failed delete keeps
                    // it for the next removal.
                    ProviderAppHelper.removeAppRow(userID, appID);
                    removed.add(appID);
                    String appPath = info.appIDArrays[i];
                    // The count is taken after this user's row is gone, so zero means no other
                    // user still has the app and its package path can go.
                    int count = ProviderAppHelper.getPeopleCount(appID);
                    if(count == 0){
                        if(FileUtils.isExist(appPath)){
                            pro = new GameUninstallPackageTaskProgress();
                            pro.row = row;
                            if(!FileUtils.deleteFile(appPath)){
                                pro.isFail = true;
                                publishProgress(pro);
                                return null;
                            }
                            pro.isStart = false;
                            publishProgress(pro);
                        }else{
                            // A package path that no longer exists still counts as a finished
                            // removal.
                            pro = new GameUninstallPackageTaskProgress();
                            pro.row = row;
                            pro.isStart = false;
                            publishProgress(pro);
                        }
                    }else{
                        pro = new GameUninstallPackageTaskProgress();
                        pro.row = row;
                        pro.isStart = false;
                        publishProgress(pro);
                    }
                }
            }
        }
        // For list [a, b, c] where b has no row, the result is [a, c].
        return removed.toArray(new String[removed.size()]);
    }

    @Override
    public void onPostExecute(String[] result) {
        // Null marks an aborted run whose failure was already sent through onProgressUpdate.
        if(result != null){
            try {
                mListener.onSuccess(result);
            }catch (Exception e){
                XGameLogger.e(TAG, "onPostExecute e:" + e);
            }
        }
    }

    @Override
    public void onProgressUpdate(GameUninstallPackageTaskProgress... values) {
        try {
            GameUninstallPackageTaskProgress pro = values[0];
            // isFail is checked first, so a failure event is never reported as start or finish
            // whatever isStart holds.
            if(pro.isFail){
                String err = String.format("removeGameList" +
                        " remove file fail that appID :%s and extra : %s", pro.row.appID,pro.row.extend);
                mListener.onFailure(new IllegalArgumentException(err));
            }else{
                if(pro.isStart){
                    mListener.onRemoveStart(pro.row.appID, pro.row.extend);
                }else{
                    mListener.onRemoveFinish(pro.row.appID, pro.row.extend);
                }
            }
        }catch (Exception e){
            XGameLogger.e(TAG, "onProgressUpdate e:" + e);
        }
    }
}
