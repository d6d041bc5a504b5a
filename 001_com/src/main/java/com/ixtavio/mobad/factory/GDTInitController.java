/*
 * Initializes a GDTAdCreator at most once for the singleton, off the calling thread.
 * initGDTInProvider queues an IO task, and only the task that wins the mHasInit compare-and-set
 * calls initGDTInter with the application context. If the control config does not enable it,
 * initGDTInter registers an SdKRecord change listener that calls it again on later control
 * changes. Otherwise it resolves the app id, falling back to a default and stopping on one
 * excluded id. It then sets mHasInitSuccess, clears the listener, and builds and initializes the
 * creator.
 */
package com.ixtavio.mobad.factory;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.ad.IInitListener;
import com.ixtavio.mobad.bservice.config.ControlConfig;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.downloader.FileLoader;
import com.ixtavio.mobad.gdt.GDTAdCreator;
import com.ixtavio.mobad.provider.record.SdKRecord;
import com.ixtavio.mobad.ui.template.AdTemplateFactoryWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public class GDTInitController {
    private static final String TAG = "GDT-Controller";
    /**
     * Fallback app id used when the dispatch model yields an empty or null id.
     */
    private static final String DEFAULT_GDT_APPID = "1110977110";
    /**
     * Set by the first background task that runs, so later initGDTInProvider calls return at once.
     */
    private AtomicBoolean mHasInit = new AtomicBoolean(false);
    /**
     * Set once the creator is about to be built; blocks any repeat, including retries from the
     * change listener.
     */
    private AtomicBoolean mHasInitSuccess = new AtomicBoolean(false);
    private GDTInitController() {}
    private static volatile GDTInitController mInstance;
    /**
     * Double-checked locking on the volatile field gives one instance per class loader.
     */
    public static final GDTInitController getInstance() {
        if(mInstance == null) {
            synchronized (GDTInitController.class) {
                if(mInstance == null) {
                    mInstance = new GDTInitController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 异步线程检查，避免卡初始化主线程
     */
    private void initGDTInter(Context context) {
        if(context == null) return;
        // 进程间做一次多进程的单例
        if(mHasInitSuccess.get()) {
            LogTool.d(TAG, "provider process has initSuccess");
            return;
        }
        // 设置了仅允许APP主进程直接使用，则不初始化
        if(!ControlConfig.isGdtEnableCheckSync(context)) {
            LogTool.d(TAG,"exclude init but not allow in provider");
            // Retry path: each control data change re-runs the whole check with the same context
            // until init goes through.
            SdKRecord.getInstance(context).setChangeListener(new SdKRecord.IDataChangeListener() {
                @Override
                public void onControlDataChange() {
                    initGDTInter(context);
                }
            });
            return;
        }
        String appId = DispatchModel.getGDTAppId(context);
        if(TextUtils.isEmpty(appId)) {
            appId = DEFAULT_GDT_APPID;
        }
        // A resolved id equal to this value returns without building the creator, and
        // mHasInitSuccess stays false.
        if("1200431650".equals(appId)) {
            LogTool.d(TAG,"exclude appid not init gdt");
            return;
        }
        // Compare-and-set lets only one caller build the creator, even when a listener retry and
        // another call overlap.
        if(mHasInitSuccess.compareAndSet(false,true)) {
            // Removing the listener stops further control changes from re-entering this method.
            SdKRecord.getInstance(context).setChangeListener(null);
            GDTAdCreator realAdCreator = new GDTAdCreator(FileLoader.getInstance(), AdTemplateFactoryWrapper.getInstance().getBitmapCache(),AdBaseFactory.createPrivacyFactory(), new CmnService("gdt"));
            // Initialized with empty key and secret strings and debug off.
            realAdCreator.init(context, appId, "", "", false, new IInitListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }else {
            LogTool.d(TAG, "provider process set initSuccess fail");
        }
    }

    public void initGDTInProvider(final Context context) {
        // Fast path only; the compare-and-set below decides, since several tasks may be queued
        // before the first one sets the flag.
        if(mHasInit.get()) {
            LogTool.i(TAG, "has init");
            return;
        }
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mHasInit.compareAndSet(false,true)) {
                        initGDTInter(context.getApplicationContext());
                        LogTool.d(TAG, "executeRunnableInProvider");
                    }
                }catch (Exception e) {
                    // Errors are logged, not rethrown, and mHasInit stays true, so this method
                    // will not try again.
                    LogTool.i(TAG, "error ipc", e);
                }
            }
        });
    }
}
