/*
 * Works out which native libraries listed in the bundled so_exclude.json asset still need
 * installing, asks SoLibraryInstallService to install them through a start intent that carries a
 * Messenger, and routes the service's progress and result messages back to registered callbacks.
 * Each callback is stored in a concurrent map under a generated token. ProviderHandler, running on
 * the main looper, looks the token up to report progress and removes it once a result arrives. A
 * library is pending when its file is missing from the app-lib directory or its sibling .version
 * file does not hold the configured version. The dialog variants wrap the caller's callback so
 * they can drive a progress bar and handle cancel.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.progressbar.COUIHorizontalProgressBar;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.library.SoDependentInfo;
import com.nearme.instant.library.SoLibraryInstallService;
import com.support.dialog.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoPluginProviderImpl implements SoLibraryPluginProvider {
    public static final String TAG = "SoPluginProviderImpl";

    /**
     * Asset read once by loadDependentInfos; its "so_modules" array gives each library's so_name,
     * abi, version, owner and detection, and all five keys are required.
     */
    public static final String EXCLUDE_JSON_FILE = "so_exclude.json";
    /**
     * Subdirectory of the app data directory that holds installed libraries and their .version
     * files; loadNativeLibraries adds the same directory to the native library path.
     */
    public static final String LIB_DIR_NAME = "app-lib";
    /**
     * Message what values understood by ProviderHandler; MSG_LOAD_PROGRESS is also sent to the
     * service as the "messageID" extra.
     */
    public static final int MSG_LOAD_PROGRESS = 1;
    public static final int MSG_LOAD_RESULT = 2;

    public Context context;
    /**
     * Bound to the main looper, so every callback triggered by a service reply runs on the UI
     * thread; messenger wraps it so the service can send replies.
     */
    public Handler handler;
    public Messenger messenger;
    /**
     * Maps callback token to callback. Entries are added only after startService succeeds and
     * removed on a result, on removeCallback or on dialog cancel; the concurrent map lets other
     * threads register while the handler reads.
     */
    public final Map<String, SoLoadCallback> callbacks = new ConcurrentHashMap<>();
    public AtomicInteger tokenCounter = new AtomicInteger();
    /**
     * Set to true only by a successful loadNativeLibraries and never reset.
     */
    public boolean loaded = false;
    /**
     * Lazily filled cache; null until the first loadDependentInfos, then reused even when parsing
     * failed part way.
     */
    public List<SoDependentInfo> dependentInfos;

    public SoPluginProviderImpl(Context context) {
        this.context = context;
        // The dialog builders need a UI thread, and the posted dialog work runs on this handler.
        handler = new SoPluginProviderImpl.ProviderHandler(Looper.getMainLooper());
        messenger = new Messenger(handler);
    }

    /**
     * Unknown tokens are ignored, so progress for a callback already removed by cancel or
     * removeCallback is dropped.
     */
    public final void reportProgress(String token, long loadSize, long totalSize, int progress) {
        SoLoadCallback callback = callbacks.get(token);
        if (callback != null) {
            callback.onLoadProgress(loadSize, totalSize, progress);
        }
    }

    /**
     * A failCount of 0 means success; any other value, including the -1 default used when the
     * bundle lacks it, becomes onLoadFail with code -3 and the service's message. The statistics
     * event is sent even when no callback was found.
     */
    public final void reportResult(String token, int failCount, int totalCount, String msgStr) {
        SoLoadCallback callback = callbacks.get(token);
        if (callback != null) {
            if (failCount == 0) {
                callback.onLoadSuccess();
            } else {
                callback.onLoadFail(-3, msgStr);
            }
        }
        // Removed after dispatch so that a repeated result for the same token finds nothing.
        callbacks.remove(token);
        StatisticsProvider statisticsProvider =
                (StatisticsProvider)
                    ProviderManager.getDefault().getProvider("statistics");
        if (statisticsProvider != null) {
            Map<String, String> params = new HashMap<>();
            params.put("msg", msgStr);
            statisticsProvider.statisEvent("", "2026", "1004", -1, params);
        }
    }

    @Override
    public List<SoDependentInfo> getPendingInfos(String soType, String owner){
        List<SoDependentInfo> result = new ArrayList<>();
        List<SoDependentInfo> infos = loadDependentInfos();
        for (SoDependentInfo info : infos){
            // 判定类型匹配
            if (!TextUtils.isEmpty(owner) && !owner.equals(info.owner) && !owner.equals("all")){
                LogUtility.w(TAG,"type not match. request "+owner);
                continue;
            }
            if (!soType.equals(info.detection) && !soType.equals("all")){
                continue;
            }
            File file = new File(getLibDir(),info.fileName);
            // readVersion returns "" when the .version file is missing, so a library file present
            // without its version file still counts as pending and is reinstalled.
            if (!file.exists()||!info.fileVersion.equals(readVersion(info.fileName))){
                result.add(info);
            }else {
                LogUtility.w(TAG,info.fileName+" already exist.");
            }
        }
        return result;
    }

    @Override
    public SoDependentInfo findPendingInfo(String soName) {
        if (TextUtils.isEmpty(soName)) {
            LogUtility.w(TAG,"ENABLE_EXCLUDE_SO = true");
            return null;
        }
        List<SoDependentInfo> infos = loadDependentInfos();
        for (SoDependentInfo info : infos) {
            if (soName.equals(info.fileName)){
                File file = new File(getLibDir(), info.fileName);
                if (!file.exists() || !info.fileVersion.equals(readVersion(info.fileName))){
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isNotLoaded() {
        return !loaded;
    }
    /**
     * Tokens look like "Listener:1234_3" for pid 1234 on the third call; the atomic counter keeps
     * them distinct within a process and the pid separates processes.
     */
    public final String nextCallbackToken() {
        return "Listener:" + Process.myPid() + "_" + tokenCounter.incrementAndGet();
    }

    public final String getLibDir() {
        return context.getApplicationInfo().dataDir + File.separator + LIB_DIR_NAME;
    }

    /**
     * Linear scan that returns the first key whose value equals the given one, or null for a null
     * value. installLibraries uses it to reuse the existing token of a callback that is already
     * registered.
     */
    public final Object findKeyByValue(Map map, Object value) {
        if (value != null) {
            Set set = map.entrySet();
            for (Object aSet : set) {
                Map.Entry entry = (Map.Entry) aSet;
                if (Objects.equals(entry.getValue(), value)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public void removeCallback(SoLoadCallback callback) {
        String callbackToken = (String) findKeyByValue(callbacks, callback);
        if (!TextUtils.isEmpty(callbackToken)) {
            callbacks.remove(callbackToken);
        }
    }

    /**
     * Cancel listener: the wrapper is unregistered before the caller gets failure code -1, so no
     * later service reply can also report success or failure to the caller.
     */
    public final void onCancelSingleLoad(SoLoadCallback mCallback, SoLoadCallback callback, DialogInterface dialog) {
        removeCallback(mCallback);
        dialog.dismiss();
        callback.onLoadFail(-1, "user cancel load");
        StatisticsProvider statisticsProvider =
                (StatisticsProvider)ProviderManager.getDefault().getProvider("statistics");
        if (statisticsProvider != null) {
            statisticsProvider.statisEvent("", "2026", "1007", -1, null);
        }
    }

    @Override
    public void loadSingleWithDialog(Activity activity, SoDependentInfo requestInfo, SoLoadCallback callback) {
        if (requestInfo != null) {
            if(callback != null){
                handler.post(()->{
                    showDialogAndLoad(activity, callback, requestInfo);
                });
            }
        }
    }

    /**
     * The caller's callback is wrapped so that success and failure close the dialog first; the
     * wrapper, not the caller's callback, is what gets registered, which lets cancel unregister
     * it.
     */
    public final void showDialogAndLoad(Activity activity, SoLoadCallback callback, SoDependentInfo requestInfo) {
        COUIAlertDialogBuilder uIAlertDialogBuilder = new COUIAlertDialogBuilder(activity, R.style.COUIAlertDialog_Progress);
        uIAlertDialogBuilder.setTitle(com.nearme.instant.R.string.loading);
        AlertDialog dialog = uIAlertDialogBuilder.create();
        dialog.setTitle(com.nearme.instant.R.string.loading);
        SoLoadCallback mCallback = new SoLoadCallback() {
            @Override
            public void onLoadSuccess() {
                dialog.dismiss();
                callback.onLoadSuccess();
            }

            @Override
            public void onLoadFail(int code, String msg) {
                dialog.dismiss();
                callback.onLoadFail(code, msg);
            }

            @Override
            public void onLoadProgress(long progress, long max, int percent) {
                COUIHorizontalProgressBar progressBar = dialog.findViewById(R.id.progress);
                if (progressBar != null) {
                    // The bar uses its own percentage from the byte counts, e.g. progress 512 of
                    // max 2048 gives 25, computed in long arithmetic before the cast; the handler
                    // forwards progress only when totalSize is positive.
                    int current = (int)(100 * progress / max);
                    progressBar.setProgress(current);
                }
                callback.onLoadProgress(progress,max,percent);
            }
        };
        dialog.setOnCancelListener((dialog1)-> onCancelSingleLoad( mCallback, callback, dialog1));
        dialog.show();
        // Loading starts only after the dialog is shown, so the first progress update can find the
        // bar.
        loadSingle(requestInfo, mCallback);
    }

    /**
     * Each entry is built with getString, so a missing key throws JSONException and ends the
     * parse, keeping the entries already added; a missing asset leaves the list empty.
     */
    public final List<SoDependentInfo> loadDependentInfos(){
        if (dependentInfos == null){
            dependentInfos = new ArrayList<>();
            try {
                String jsonStr = FileUtils.readStreamAsString(context.getAssets().open(EXCLUDE_JSON_FILE), true);
                JSONObject object = new JSONObject(jsonStr);
                JSONArray array = object.getJSONArray("so_modules");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        SoDependentInfo requestInfo = new SoDependentInfo();
                        requestInfo.fileName = jsonObject.getString("so_name");
                        requestInfo.abi = jsonObject.getString("abi");
                        requestInfo.fileVersion = jsonObject.getString("version");
                        requestInfo.owner = jsonObject.getString("owner");
                        requestInfo.detection = jsonObject.getString("detection");
                        dependentInfos.add(requestInfo);
                    }
                }
            } catch (IOException | JSONException e) {
                LogUtility.e(TAG,"load so_exclude.json fail.",e);
            }
        }
        return dependentInfos;
    }

    @Override
    public void loadSingle(SoDependentInfo info, SoLoadCallback callback) {
        if (info != null && callback != null) {
            ArrayList<SoDependentInfo> array = new ArrayList<>();
            array.add(info);
            installLibraries(array, callback);
        }
    }

    public final boolean hasPendingInfos(String soType, String owner) {
        List<SoDependentInfo> infoList = getPendingInfos(soType, owner);
        return infoList.size() > 0;
    }

    @Override
    public void loadWithDialog(Activity activity, ArrayList<SoDependentInfo> requestInfoList, SoLoadCallback callback) {
        if (requestInfoList != null && !requestInfoList.isEmpty() && callback != null) {
            handler.post(()->{
                showDialogAndInstall(activity, callback, requestInfoList);
            });
        }
    }

    /**
     * Same order as the single-load cancel: unregister the wrapper, close the dialog, then report
     * code -1 to the caller.
     */
    public final void onCancelListLoad(SoLoadCallback mCallback, SoLoadCallback callback, DialogInterface dialog) {
        removeCallback(mCallback);
        dialog.dismiss();
        callback.onLoadFail(-1, "user cancel load");
        StatisticsProvider statisticsProvider =
                (StatisticsProvider)ProviderManager.getDefault().getProvider("statistics");
        if (statisticsProvider != null) {
            statisticsProvider.statisEvent("", "2026", "1007", -1, null);
        }
    }

    /**
     * Same wrapper and cancel flow as showDialogAndLoad, but passes the whole list to
     * installLibraries.
     */
    public final void showDialogAndInstall(Activity activity, SoLoadCallback callback, ArrayList<SoDependentInfo> requestInfoList) {
        COUIAlertDialogBuilder uIAlertDialogBuilder = new COUIAlertDialogBuilder(activity, R.style.COUIAlertDialog_Progress);
        uIAlertDialogBuilder.setTitle(com.nearme.instant.R.string.loading);
        AlertDialog dialog = uIAlertDialogBuilder.create();
        dialog.setTitle(com.nearme.instant.R.string.loading);
        SoLoadCallback mCallback = new SoLoadCallback() {
            @Override
            public void onLoadSuccess() {
                dialog.dismiss();
                callback.onLoadSuccess();
            }

            @Override
            public void onLoadFail(int code, String msg) {
                dialog.dismiss();
                callback.onLoadFail(code, msg);
            }

            @Override
            public void onLoadProgress(long progress, long max, int percent) {
                COUIHorizontalProgressBar progressBar = dialog.findViewById(R.id.progress);
                if (progressBar != null) {
                    int current = (int)(100 * progress / max);
                    progressBar.setProgress(current);
                }
                callback.onLoadProgress(progress,max,percent);
            }
        };
        dialog.setOnCancelListener((dialog1)-> onCancelListLoad( mCallback, callback, dialog1));
        dialog.show();
        installLibraries(requestInfoList, mCallback);
    }

    @Override
    public void installLibraries(ArrayList<SoDependentInfo> requestInfoList, SoLoadCallback callback) {
        if (requestInfoList != null && !requestInfoList.isEmpty() && callback != null) {
            Intent intent = new Intent(context, SoLibraryInstallService.class);
            String callbackToken = (String) findKeyByValue(callbacks, callback);
            if (TextUtils.isEmpty(callbackToken)){
                callbackToken = nextCallbackToken();
            }
            intent.putExtra("callbackToken", callbackToken);
            intent.putExtra("messenger", messenger);
            intent.putExtra("messageID", MSG_LOAD_PROGRESS);
            intent.putParcelableArrayListExtra("soRequestList", requestInfoList);
            intent.putExtra("startTime", SystemClock.uptimeMillis());
            try {
                ComponentName componentName = context.startService(intent);
                if (componentName != null) {
                    callbacks.put(callbackToken, callback);
                } else {
                    callback.onLoadFail(-2, "service unavailable");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onLoadFail(-2, "service unavailable");
            }
            // The statistics event is sent whether or not the service started; check_so joins the
            // file names with ";", e.g. "a.so;b.so".
            StatisticsProvider statisticsProvider =
                    (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
            if (statisticsProvider != null) {
                Map<String, String> params = new HashMap();
                StringBuilder temp = new StringBuilder();
                Iterator<SoDependentInfo> it = requestInfoList.iterator();
                while (it.hasNext()) {
                    temp.append(it.next().fileName + ";");
                }
                // Drops the trailing ";"; the list is known to be non-empty from the guard above.
                temp.deleteCharAt(temp.length() - 1);
                params.put("check_so", temp.toString());
                statisticsProvider.statisEvent("", "2026", "1002", -1, params);
            }
        }
    }

    @Override
    public void loadNativeLibraries() {
        try {
            SoLibraryLoader.installNativeLibraryPath(context.getClassLoader(), new File(getLibDir()));
            loaded = true;
        } catch (Throwable e) {
            // A throwable without a message is logged as "null", and the statistics report below
            // still runs.
            Log.e(TAG, String.valueOf(e.getMessage()));
            StatisticsProvider statisticsProvider = (StatisticsProvider)ProviderManager.getDefault().getProvider("statistics");
            if (statisticsProvider != null) {
                Map<String, String> params = new HashMap();
                params.put("msg", e.getMessage());
                statisticsProvider.statisEvent("", "2026", "1006", -1, params);
            }
        }
    }


    @Override
    public synchronized String readVersion(String soName) {
        FileInputStream fis = null;
        FileChannel channel = null;
        FileLock lock = null;
        String version = "";
        File versionFile = new File(getLibDir() + File.separator + soName + ".version");
        if (versionFile.exists() && versionFile.length() > 0L) {
            try {
                fis = new FileInputStream(versionFile);
                channel = fis.getChannel();
                // A shared lock over the whole range waits while another process holds
                // writeVersion's exclusive lock; the synchronized method keeps this instance from
                // requesting overlapping locks on its own.
                lock = channel.lock(0L, Long.MAX_VALUE, true);//共享锁读锁
                byte[] buffer = new byte[128];
                int length = fis.read(buffer);
                if (length > 0 ){
                    version = new String(buffer, 0, length, StandardCharsets.UTF_8);
                }
            } catch (IOException | OverlappingFileLockException e) {
                e.printStackTrace();
            } finally {
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileUtils.closeQuietly(channel);
                FileUtils.closeQuietly(fis);
            }
        }
        return version;
    }

    @Override
    public synchronized void writeVersion(String soName, String version) {
        FileOutputStream fos = null;
        FileChannel channel = null;
        FileLock lock = null;
        File dir = new File(getLibDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            File versionFile = new File(dir, soName + ".version");
            if (versionFile.exists() || versionFile.createNewFile()) {
                // Opened in append mode so that nothing is truncated before the lock is held;
                // opening without append would empty the file at open time, and a reader could see
                // it blank.
                fos = new FileOutputStream(versionFile, true);
                channel = fos.getChannel();
                lock = channel.lock();//独占锁写锁
                // Truncating under the lock and then writing means a reader holding the shared
                // lock sees either the old version or the new one.
                channel.truncate(0L);
                // Encoded with the platform default charset, UTF-8 on Android, which matches the
                // decoding in readVersion.
                fos.write(version.getBytes());
            }
        } catch (IOException | OverlappingFileLockException  e) {
            e.printStackTrace();
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtils.closeQuietly(channel);
            FileUtils.closeQuietly(fos);
        }
    }

    public class ProviderHandler extends Handler {
        public ProviderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseBundle bundle = msg.getData();
            if (bundle == null) {
                LogUtility.w(TAG,"message args is null");
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_PROGRESS: {
                    String callbackToken = bundle.getString("callbackToken");
                    long loadSize = bundle.getLong("loadSize");
                    long totalSize = bundle.getLong("totalSize");
                    int progress = bundle.getInt("progress");
                    if (totalSize > 0) {
                        reportProgress(callbackToken, loadSize, totalSize, progress);
                    }
                    break;
                }
                case MSG_LOAD_RESULT: {
                    String callbackToken = bundle.getString("callbackToken");
                    int failCount = bundle.getInt("failCount", -1);
                    int totalCount = bundle.getInt("totalCount", -1);
                    String mgsStr = bundle.getString("errorMsg", "");
                    LogUtility.w(TAG,"REV：failCount = " + failCount + ", totalCount = " + totalCount + ", msgStr = " + mgsStr);
                    reportResult(callbackToken, failCount, totalCount, mgsStr);
                    break;
                }
            }
        }
    }
}
