/*
 * Builds per-process storage names so that processes other than the main one use separate
 * databases, SharedPreferences files and directories. A one-time switch turns this on. While it is
 * off or unset, every name is returned unchanged. Otherwise a flag is derived from the current
 * process name and added as a prefix to DB and SP names, or as a subdirectory of a directory path.
 */
package com.ixtavio.cmn.an.process;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 简要描述：进程互斥隔离工具类（用于实现文件隔离和sp互斥隔离）
 */
public class ProcessIsolateUtils {
    private static final String TAG = "ProcessSwitchUtils";
    /**
     * Stays null until supportMultiProcess is first called, and null reads as off.
     */
    private static  AtomicBoolean mSupportMultiProcess = null;

    /**
     * 作用：获取互斥隔离后的DB名称（含隔离标记）
     * @param context
     * @param originDbName
     * @return
     */
    public synchronized static String getIsolateDbName(Context context, String originDbName){
        if(TextUtils.isEmpty(originDbName)){
            return originDbName;
        }

        String isolateFlag = getIsolateFlag(context);

        if(!TextUtils.isEmpty(isolateFlag)){
            // With flag "push", "data.db" becomes "push_data.db".
            return new StringBuilder(isolateFlag).append("_").append(originDbName).toString();
        }else{
            return originDbName;
        }
    }

    public synchronized static String getIsolateFileDirPath(Context context, String originDirPath){
        if(TextUtils.isEmpty(originDirPath)){
            return originDirPath;
        }

        String isolateFlag = getIsolateFlag(context);

        if(!TextUtils.isEmpty(isolateFlag)){
            // With flag "push", "/data/files" becomes "/data/files/push", where the separator is
            // File.separator.
            return new StringBuilder(originDirPath).append(File.separator).append(isolateFlag).toString();
        }else{
            return originDirPath;
        }
    }

    /**
     * 作用：获取多进程隔离标识（用于区分存储）
     *     具体规则为：如果当前进程为非主进程，则从当前进程名中获取标识；如果是主进程，则直接返回空
     * @param context
     * @return
     */
    public synchronized static String getIsolateFlag(Context context){
        if(!isSupportMultiProcess()){//不支持多进程模式，返回空
            return "";
        }

        String currentProcessName = ProcessCacheUtils.getCurrentProcessName(context);

        if (!TextUtils.isEmpty(currentProcessName)) {
            // For "com.x:push", split gives ["com.x", "push"] and the flag is "push". A name with
            // more colons still uses only the second part.
            String[] strs = currentProcessName.split(":");

            if(strs != null && strs.length >= 2){
                return strs[1];
            } else{
                //如果为主进程，无需再处理
                String mainProcessName = ProcessCacheUtils.getMainProcessName(context);
                if(TextUtils.equals(currentProcessName, mainProcessName)){
                    return "";
                }else{
                    // Covers a process with no colon that is not the main process. String.replace
                    // swaps literal dots here, not a regex, so "com.other" becomes "com_other".
                    return currentProcessName.replace(".", "_");
                }
            }
        }

        return "";
    }

    /**
     * 作用：获取互斥隔离后的sp名称（含隔离标记）
     * @param context
     * @param originSpName
     * @return
     */
    public synchronized static String getIsolateSpName(Context context, String originSpName){
        if(TextUtils.isEmpty(originSpName)){
            return originSpName;
        }

        String isolateFlag = getIsolateFlag(context);

        if(!TextUtils.isEmpty(isolateFlag)){
            return new StringBuilder(isolateFlag).append("_").append(originSpName).toString();
        }else{
            return originSpName;
        }
    }

    /**
       作用：获取当前是否支持多进程开关
     * @return  true  支持
     *          false 不支持
     */
    public synchronized static boolean isSupportMultiProcess() {
        return mSupportMultiProcess != null && mSupportMultiProcess.get();
    }

    /**
     * 作用：设置是否支持多进程模式
     *
     * @param supportMultiProcess true:支持
     *                            false:不支持
     */
    public synchronized static void supportMultiProcess(boolean supportMultiProcess) {
        // Only the first call takes effect, and later calls are logged and ignored, so the switch
        // cannot be turned off or on again once set.
        if (mSupportMultiProcess != null) {
            LogTool.i(TAG, "already set supportMultiProcess switch!");
            return;
        }

        if (mSupportMultiProcess == null) {
            mSupportMultiProcess = new AtomicBoolean(supportMultiProcess);
        }


        LogTool.i(TAG, "supportMultiProcess=" + supportMultiProcess);
    }

}
