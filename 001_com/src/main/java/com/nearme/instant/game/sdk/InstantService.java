/*
 * Base class for services that native code calls into by function name. A call either runs
 * onCallFunc on a shared single-thread command executor, or passes through that executor and then
 * runs onCallFuncOnUiThread on the UI thread. Results go back through the NativeFuncCallback.
 * Notices to native code are posted to the Elrarix activity's GL thread. While the surface is
 * paused they are queued per instance and flushed on resume. A static registry broadcasts surface
 * pause and resume to registered services, and staticDispose shuts the shared executor down.
 */
package com.nearme.instant.game.sdk;

import android.app.Activity;

import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.InstantRuntimeProvider;
import com.nearme.instant.game.utils.XGameLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixHelper;

/**
 * 支持获取native指针
 * 支持自动绑定android-lifecycle机制
 */

public abstract class InstantService {

    private static final String TAG = "InstantService";

    /**
     * The runnables read this field when they run on the GL thread, not when they are posted, so
     * they use whatever pointer is set at that moment.
     */
    private long nativePtr;

    /**
     * Starts true, so noticeWhenFocus delivers straight away until onSurfacePause is called.
     */
    private boolean mSurfaceResume = true;

    /**
     * 单线程执行器，保证命令按顺序执行
     */
    private static ExecutorService mGLCmdThread;

    /**
     * Filled by noticeWhenFocus while paused or when a notice must go out immediately; emptied
     * only by executePendingNotice, in insertion order.
     */
    private LinkedList<Notice> mPendingNotice = new LinkedList<>();

    /**
     * Copies the queue into a snapshot and clears it before posting. The GL runnable then walks
     * its own list, and notices added afterwards wait for the next flush instead of being sent
     * twice.
     */
    private synchronized void executePendingNotice(){
        if(!mPendingNotice.isEmpty()){
            XGameLogger.d(TAG,"pending notice size="+mPendingNotice.size());
            final ArrayList<Notice> tmpList = new ArrayList<>(mPendingNotice.size());
            tmpList.addAll(mPendingNotice);
            mPendingNotice.clear();

            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    for(Notice notice : tmpList){
                        if(notice != null){
                            // Null entries are skipped; the others reach native code in the order
                            // they were queued.
                            nativeNotice(nativePtr,notice.property,notice.msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * One property/message pair held back until the surface resumes or a flush is forced.
     */
    public static class Notice{

        public String property;

        public String msg;

        public Notice(String property, String msg) {
            this.property = property;
            this.msg = msg;
        }
    }



    /**
     * Creates the executor lazily under the class lock, the same lock staticDispose takes. After
     * staticDispose clears the field, the next call builds a fresh single-thread executor.
     */
    public static ExecutorService getGLCmdThread(){
        if(mGLCmdThread == null){
            synchronized (InstantService.class){
                if(mGLCmdThread == null){
                    mGLCmdThread = Executors.newSingleThreadExecutor();
                    return mGLCmdThread;
                }
            }
        }
        return mGLCmdThread;
    }


    /**
     * JNI调用方法,在命令线程执行
     */
    public abstract void onCallFunc(String func, String param, NativeFuncCallback callback);

    /**
     * JNI调用方法,在UI线程执行
     */
    public abstract void onCallFuncOnUiThread(String func, String param, NativeFuncCallback callback);


    public void onExit(){

    }

    public void setNativePtr(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    /**
     * Static and shared by all instances; registerLifecycleCallback adds entries without
     * duplicates.
     */
    private static ArrayList<InstantService> sInstantService = new ArrayList<>();

    public static void notifySurfacePause(){
        // Each service's exception is caught and printed, so one failing onSurfacePause does not
        // keep the later services from being paused.
        for(InstantService instantService : sInstantService){
            if(instantService != null){
                try{
                    instantService.onSurfacePause();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static void notifySurfaceResume(){
        for(InstantService instantService : sInstantService){
            if(instantService != null){
                try{
                    instantService.onSurfaceResume();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    public static void registerLifecycleCallback(InstantService instantService){
        // contains uses equals, so registering the same instance twice leaves one entry and it
        // receives one pause or resume per broadcast.
        if(!sInstantService.contains(instantService)){
            sInstantService.add(instantService);
        }
    }

    /**
     * 在GL线程执行
     * @param runnable
     */
    private void runOnGLThread(Runnable runnable){
        // When no Elrarix activity exists, the runnable is dropped after logging, and no
        // callback is notified.
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if(activity != null){
            activity.runOnGLThread(runnable);
        }else{
            XGameLogger.e(TAG,"error:glActivity is null");
        }
    }

    /**
     * 在命令线程执行
     * @param runnable
     */
    private void runOnThread(Runnable runnable, NativeFuncCallback callback){
        Executor executor = getGLCmdThread();
        try{
            // If execute throws, for example because the executor was shut down, the task does not
            // run. The callback then gets onFail with CODE_ERROR_EXCEPTION and {exception:"thread
            // run exception"}.
            executor.execute(runnable);
        }catch (Exception e){
            XGameLogger.e(TAG,"error:runOnThread exception");
            if(callback != null){
                callback.onFail(ResultCode.toExceptionJson("thread run exception"),ResultCode.CODE_ERROR_EXCEPTION);
            }
            e.printStackTrace();
        }
    }

    private void runOnUiThread(Runnable runnable, NativeFuncCallback callback){
        Activity activity = ElrarixHelper.getElrarixActivity();
        // Without an activity the runnable is dropped and the callback, if any, fails with
        // CODE_ERROR_NULLPOINT.
        if(activity != null){
            activity.runOnUiThread(runnable);
        }else{
            if(callback != null){
                callback.onFail(ResultCode.toExceptionJson("uithread fail activty is null"),ResultCode.CODE_ERROR_NULLPOINT);
            }
        }
    }

    /**
     * JS native 调用的接口
     */
    public void __callVoidFuncOnThread(final String func, final String param, final NativeFuncCallback callback){
        // All calls share one single-thread executor, so onCallFunc invocations run one at a time
        // in submission order.
        runOnThread(new Runnable() {
            @Override
            public void run() {
                onCallFunc(func,param,callback);
            }
        },callback);
    }

    /**
     * JS native 调用的接口
     */
    public void __callVoidFuncOnUiThread(final String func, final String param, final NativeFuncCallback callback){
        // The hop through the command executor first means UI-thread calls are posted in the same
        // order as other submitted commands. A failure at either step reports to the same
        // callback.
        runOnThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCallFuncOnUiThread(func,param,callback);
                    }
                },callback);
            }
        },callback);

    }


    public InstantRuntimeProvider getInstantRuntimeProvider(){
        InstantRuntimeProvider provider = null;
        try {
            // Any Throwable, including a ClassCastException if the provider registered under this
            // key is of another type, is logged and null is returned.
            provider = (InstantRuntimeProvider) GameProviderManager.getDefault().getProvider("game_instant");
        }catch (Throwable e){
            XGameLogger.e(TAG, "error in getInstantRuntimeProvider",e);
        }
        return provider;
    }

    public void notice(final String property, final String msg){
        XGameLogger.d(TAG,"notice property="+property+", msg="+msg);
        // Posts at once whatever the surface state; noticeWhenFocus is the variant that respects
        // pause.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeNotice(nativePtr,property,msg);
            }
        });
    }


    /**
     * Default false; subclasses can return true for notices that must bypass the pause queue.
     */
    public boolean needNoticeImmediately(String property, String msg){
        return false;
    }

    /**************************************** 生命周期 *********************************************/

    /**
     * needNoticeImmediately为true或surface处于resume时立即通知，
     * 否则挂起，等到onSurfaceResume时再通知
     * @param property
     * @param msg
     */
    public void noticeWhenFocus(String property,String msg){
        if(needNoticeImmediately(property,msg)){
            XGameLogger.d(TAG, "noticeWhenFocus needNoticeImmediately, property=" + property);
            // Queued first and then flushed, so an urgent notice is sent after every notice
            // already pending, and those are flushed with it even while paused.
            mPendingNotice.add(new Notice(property,msg));
            executePendingNotice();
        }else{
            if(mSurfaceResume){
                XGameLogger.d(TAG, "noticeWhenFocus mSurfaceResume, property=" + property);
                notice(property,msg);
            }else{
                XGameLogger.d(TAG, "noticeWhenFocus pending, property=" + property);
                // Held until onSurfaceResume or the next urgent notice flushes the queue.
                mPendingNotice.add(new Notice(property,msg));
            }
        }
    }

    public void onSurfacePause(){
        mSurfaceResume = false;
    }

    public void onSurfaceResume(){
        mSurfaceResume = true;
        // Resuming flushes everything queued while paused.
        executePendingNotice();
    }

    public void runOnCmdThread(Runnable runnable){
        // Same executor as runOnThread, but a failure is only logged, because there is no callback
        // to report it to.
        Executor executor = getGLCmdThread();
        try{
            executor.execute(runnable);
        }catch (Exception e){
            XGameLogger.e(TAG,"error:runOnCmdThread exception");
            e.printStackTrace();
        }
    }

    public boolean getSurfacePaused(){
        return !mSurfaceResume;
    }

    public boolean getSurfaceResumed(){
        return mSurfaceResume;
    }

    /**************************************** Native方法 *********************************************/
    public native void nativeNotice(long nativePtr,String property,String msg);



    /************************************** native生命周期释放*****************************************/

    public static void staticDispose(){
        // The field is cleared before waiting. The executor is shut down, then the call waits up
        // to 60 seconds for queued tasks to finish.
        synchronized (InstantService.class){
            if(mGLCmdThread != null){
                // An executor that is already shut down is left in the field unchanged.
                if(!mGLCmdThread.isShutdown()){
                    try {
                        ExecutorService executorService = mGLCmdThread;
                        mGLCmdThread = null;
                        executorService.shutdown();
                        executorService.awaitTermination(60, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
