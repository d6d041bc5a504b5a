/*
 * Replays a saved offline snapshot of an app's home page as render actions, held in a single
 * process-wide instance. initSnapshot reads the package's snapshot file. Its first line is a JSON
 * manifest whose version code must match the running app, and each later line is a JSON array of
 * actions parsed into a RenderActionPackage bound to a fresh page id and document. Once
 * setCanApplySnapShot(true) has been called and a callback is attached, packages go straight to
 * that callback; until then they wait in a queue, which is flushed in order before the next direct
 * send. destroy releases queued packages and the document.
 */
package org.brivirel.render.snapshot;

import app.core.AppEntry;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.common.json.JSONArray;
import org.brivirel.common.utils.TimeLogUtil;
import org.brivirel.model.AppInfo;
import org.brivirel.render.IdGenerator;
import org.brivirel.render.RenderActionPackage;
import org.brivirel.render.VDomChangeAction;
import org.brivirel.render.action.RenderActionDocument;
import org.brivirel.render.action.RenderActionParser;
import org.brivirel.render.jsruntime.JsBridge;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理离线快照
 */

public class SnapshotManager {
    /**
     * initSnapshot goes on only when the status passed in equals this value; any other status
     * leaves the snapshot disabled.
     */
    private static final int STATUS_READY = 2;
    private static final String TAG = "SnapshotManager";

    /**
     * mAppInfo is the running app given to initSnapshot and later used by deleteCurSnapshot;
     * mSnapSortAppInfo is parsed from the snapshot's manifest line and compared with it by version
     * code.
     */
    private AppInfo mAppInfo, mSnapSortAppInfo;
    // RenderAction 节点文档信息
    private WeakReference<RenderActionDocument> mRenderActionDocumentRef;
    // 当前使用的 pageId
    private int mPageId;
    // 是否使用快照
    private boolean mUseSnapshot = false;
    /**
     * Guards publishing the page id and document reference, and reads in getAppInfo; initSnapshot
     * itself synchronizes on the instance, which is a different monitor.
     */
    private final Object mFiledLock = new Object();
    /**
     * Held weakly, so once the callback is collected, parsed packages go to the cache queue
     * instead of being sent.
     */
    private WeakReference<JsBridge.JsBridgeCallback> mCallback;

    //缓存快照上屏前的事件队列
    private Queue<RenderActionPackage> mCacheQueue = new LinkedList<>();

    // 标记，是否可以直接应用快照
    private boolean canApplySnapShot = false;

    // 标记，是否中止快照初始化
    private boolean abortInit = false;

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class SnapshotManagerHolder {
        private static final SnapshotManager INSTANCE = new SnapshotManager();

        private SnapshotManagerHolder() {}
    }

    /**
     * Asks the SnapshotProvider registered under its NAME whether the given level grants snapshot
     * permission, and logs the answer.
     */
    private boolean checkPermission(String level) {
        boolean permission = ((SnapshotProvider) ProviderManager.getDefault().
                getProvider(SnapshotProvider.NAME)).haveSnapshotPermission(level);
        Log.d(TAG, "checkPermission: " + level + "--" + permission);
        return permission;
    }

    public static SnapshotManager getInstance() {
        return SnapshotManagerHolder.INSTANCE;
    }

    /**
     * The flag is sticky: later enableSnapshot calls leave mUseSnapshot false, and nothing in this
     * class clears it again.
     */
    public void abortInitSnapshot() {
        abortInit = true;
        disableSnapshot();
    }


    // 初始化 SnapShot
    public synchronized void initSnapshot(int status, HybridRequest.HapRequest request, AppInfo appInfo) {
        LogUtility.w(TAG, "initSnapshot start");
        if (appInfo == null) {
            return;
        }
        mAppInfo = appInfo;
        BufferedReader reader = null;
        try {
            // Resets both mUseSnapshot and canApplySnapShot before any check, so every early
            // return below leaves the snapshot off.
            disableSnapshot();
            // Only home-page requests qualify: page path "/" with an empty full path passes, while
            // page path "/detail" returns here.
            if (status != STATUS_READY || !isHomePage(request)) {
                return;
            }
            // 获取 File
            File file = AppEntry.getSnapshotFile(AppUtil.getAppContext(), appInfo.getPackage());
            if (!file.exists()) {
                return;
            }
            reader = new BufferedReader(new FileReader(file));
            // 读出 manifest
            String line = reader.readLine();
            // No manifest on the first line, so the overload taking a package also deletes the
            // snapshot file.
            if (TextUtils.isEmpty(line)) {
                disableSnapshot(appInfo.getPackage());
                return;
            }
            initManifest(line);
            // 版本号不一致时删除快照文件
            if (mSnapSortAppInfo.getVersionCode() != appInfo.getVersionCode()) {
                file.delete();
                return;
            }
            RenderActionDocument document;

            // The new page id and the document built on it are published together under the lock;
            // parseActions later reads mPageId for every package.
            synchronized (mFiledLock) {
                mPageId = IdGenerator.generatePageId();
                document = new RenderActionDocument(mPageId);
                mRenderActionDocumentRef = new WeakReference<>(document);
            }
            // Enabled only after the manifest checks pass; a prior abortInitSnapshot keeps it off.
            enableSnapshot(appInfo.getPackage());
            LogUtility.w(TAG, "start read snapshot" + ":canApplySnapShot=" + canApplySnapShot);
            // Empty lines are skipped. A null line at end of file also counts as empty and then
            // breaks the loop, so the last real line is handled before exit.
            while (true) {//CHECKSTYLE IGNORE
                line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    RenderActionPackage entity = parseActions(line, document);
                    JsBridge.JsBridgeCallback callback = mCallback != null ? mCallback.get() : null;
                    // Needs both a live callback and canApplySnapShot. Packages cached earlier are
                    // flushed first so the callback sees them in file order.
                    if (callback != null && canApplySnapShot) {
                        while (SnapshotManager.getInstance().getActionCacheQueue().size() != 0) {
                            RenderActionPackage packageEntity = SnapshotManager.getInstance().getActionCacheQueue().poll();
                            callback.onSendRenderActions(packageEntity, true);
                        }
                        callback.onSendRenderActions(entity, true);
                    } else {
                        //缓存首屏前收到的事件，上屏后应用
                        mCacheQueue.offer(entity);
                    }
                }
                if (line == null) {
                    break;
                }
            }
            TimeLogUtil.log("initSnapshot end");
            Log.d(TAG, "initSnapshot end");
        } catch (Exception e) {
            Log.e(TAG, "initSnapshot: failed" + e);
            disableSnapshot(appInfo.getPackage());
            TimeLogUtil.log("initSnapshot end");
            Log.d(TAG, "initSnapshot end");
        } finally {
            if (reader != null) {
                safeClose(reader);
            }
        }
    }

    /**
     * Returns the document built by the latest initSnapshot, or null once it has been
     * garbage-collected.
     */
    public RenderActionDocument getRenderActionDocument() {
        return mRenderActionDocumentRef.get();
    }

    private void safeClose(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void attach(JsBridge.JsBridgeCallback mCallback) {
        LogUtility.w(TAG, "attach");
        this.mCallback = new WeakReference<>(mCallback);
    }

    /**
     * An element with "module" goes to getDomChangeAction and one with "component" goes to the
     * component parser; other elements and null results are skipped. DOM actions are flagged
     * fromSnapShot. An empty string yields an empty package.
     */
    private RenderActionPackage parseActions(String actions, RenderActionDocument document) throws JSONException {
        RenderActionPackage entity = new RenderActionPackage(mPageId);

        final JSONArray jsonArray = TextUtils.isEmpty(actions) ? new JSONArray() : new JSONArray(actions);

        for (int i = 0, len = jsonArray.length(); i < len; ++i) {
            org.brivirel.common.json.JSONObject actionObj = jsonArray.getJSONObject(i);
            final JSONArray argsArray = actionObj.getJSONArray("args");
            Object action = null;
            if (actionObj.has("module")) { // dom
                action = getDomChangeAction(mPageId, actionObj.getString("module"), actionObj.getString("method"), argsArray, document);
            } else if (actionObj.has("component")) { // component
                action = RenderActionParser.objToComponentAction(actionObj.getString("component"),
                        actionObj.getString("ref"), actionObj.getString("method"), argsArray);
            }

            if (action != null) {
                if (action instanceof VDomChangeAction) {
                    ((VDomChangeAction) action).fromSnapShot = true;
                }
                ((List) entity.renderActionList).add(action);
            }
        }
        return entity;
    }

    /**
     * Only module "dom" is handled; any other module is logged and yields null, which parseActions
     * drops.
     */
    private VDomChangeAction getDomChangeAction(int pageId, String module, String action, JSONArray args, RenderActionDocument document) throws JSONException {
        VDomChangeAction domAction = null;

        switch (module) {
            case "dom":
                domAction = RenderActionParser.objToChangeActions(pageId, action, args, document);
                break;
            default:
                LogUtility.e(TAG, "Unsupported callNative module:" + module);
                break;
        }
        return domAction;
    }

    /**
     * 判断是否是首页
     */
    private boolean isHomePage(HybridRequest.HapRequest request) {
        String pagePath = request.getPagePath();
        String fullPath = request.getFullPath();
        return ("/".equals(pagePath) || TextUtils.isEmpty(pagePath))
                && ("/".equals(fullPath) || TextUtils.isEmpty(fullPath));
    }

    /**
     * Asks the registered SnapshotProvider whether this run falls in its sample.
     */
    private boolean matchSample() {
        return ((SnapshotProvider) ProviderManager.getDefault().getProvider(SnapshotProvider.NAME)).matchSample();
    }

    /**
     * Unlike the public overload, this also deletes the package's snapshot file, and it leaves
     * canApplySnapShot unchanged.
     */
    private void disableSnapshot(String pkg) {
        Log.d(TAG, "disableSnapshot: " + pkg);
        mUseSnapshot = false;
        SnapshotUtil.deleteSnapshotFile(pkg);
    }

    public void disableSnapshot() {
        Log.d(TAG, "disableSnapshot: ");
        mUseSnapshot = false;
        canApplySnapShot = false;
    }

    public void enableSnapshot(String pkg) {
        Log.d(TAG, "enableSnapshot: " + pkg);
        if (!abortInit) {
            mUseSnapshot = true;
        }
    }

    private void initManifest(String manifest) throws JSONException {
        JSONObject manifestJson = new JSONObject(manifest);
        mSnapSortAppInfo = AppInfo.parse(manifestJson);
    }

    /**
     * Manifest info from the last snapshot read, or null if no manifest has been parsed yet.
     */
    public AppInfo getAppInfo() {
        synchronized (mFiledLock) {
            return mSnapSortAppInfo;
        }
    }

    /**
     * Returns the live queue, not a copy, so callers that poll it consume the cached packages.
     */
    public Queue<RenderActionPackage> getActionCacheQueue() {
        return mCacheQueue;
    }

    public int getPageId() {
        return mPageId;
    }

    public boolean isUseSnapshot() {
        return mUseSnapshot;
    }

    /**
     * While false, initSnapshot queues each parsed package instead of sending it.
     */
    public void setCanApplySnapShot(boolean canApplySnapShot) {
        this.canApplySnapShot = canApplySnapShot;
    }

    /**
     * Polls and destroys every cached package, leaving the queue empty, then destroys the document
     * if it is still reachable.
     */
    public void destroy() {
        Log.d(TAG, "destroy: ");
        while (SnapshotManager.getInstance().getActionCacheQueue().size() != 0) {
            RenderActionPackage packageEntity = mCacheQueue.poll();
            if (packageEntity != null) {
                packageEntity.destroy();
            }
        }
        if (mRenderActionDocumentRef != null) {
            RenderActionDocument doc = mRenderActionDocumentRef.get();
            if (doc != null) {
                doc.destroy();
            }
        }
    }

    /**
     * Deletes the snapshot file of the app from the last initSnapshot call that had a non-null
     * appInfo.
     */
    public void deleteCurSnapshot() {
        LogUtility.w(TAG, "deleteCurSnapshot");
        File less = AppEntry.getSnapshotFile(AppUtil.getAppContext(), mAppInfo.getPackage());
        less.delete();
    }

}
