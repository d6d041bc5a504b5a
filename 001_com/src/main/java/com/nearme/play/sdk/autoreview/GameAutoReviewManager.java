/*
 * Coordinates automatic game review: it tracks which review items are supported and which were
 * requested, and forwards item results to a JS listener and a socket listener. init must run
 * first; it sets the static open flag, fills the supported item lists and starts a background
 * HandlerThread. reviewItemReport posts each result to that thread, where handleReport passes it
 * to both listeners in turn. release stops the thread, after which reports are dropped until init
 * runs again.
 */
package com.nearme.play.sdk.autoreview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Autoreview for game
 */
public class GameAutoReviewManager implements Handler.Callback{
    private final String TAG = "autoReview";

    /**
     * Static, so isReviewOpen can read it without an instance; it is true only after init(true).
     */
    private static boolean mReviewOpen;
    private List<String> mSupportItem;
    /**
     * Items that may be handled synchronously; init puts only start here.
     */
    private List<String> mSupportItemSync;
    /**
     * Items requested for review; needReviewItem reports true only for names in this set.
     */
    public Set<String> mReviewList;

    private GameAutoReviewListener mJsListener;
    private GameAutoReviewListener mSocketListener;


    //初始化结果监听
    private GameAutoReviewInitListener mInitListener;

    /**
     * Created on the first getInstance call; the public constructor also allows other instances,
     * which share only the static open flag.
     */
    public static GameAutoReviewManager mInstance;

    public GameAutoReviewManager(){

    }

    public static GameAutoReviewManager getInstance() {
        if (mInstance == null) {
            mInstance = new GameAutoReviewManager();
        }
        return mInstance;
    }

    private Handler mHandler = null;
    private HandlerThread mHandlerThread = null;
    private final int MSG_REPORT = 10;


    public  static String EXTRA_AUTO_REVIEW_STATE = "EXTRA_AUTO_REVIEW_STATE";

    private long mLaunchTime;

    //黑屏开始时间
    private long mBlackOrWhiteOccurTime;

    //上次黑屏消除的时间
    private long mLastBlackOrWhiteScreenTime = 0;

    //上次screen push的时间
    private long mLastScreenReviewTime = 0;

    //通道检查间隔
    private int SCREEN_CHECK_TIME_INTERVAL = 1000;

    //黑屏检查检查时间限制
    private int SCREEN_CHECK_TIME_MAX = 5000;

    private int SCREEN_REVIEW_TIME_MIN = 2000;

    //长时间黑屏阈值
    private int SCREEN_PROBLEM_TIME_MIN = 3000;


    private boolean mBlackOrWhiteNeedReport = false;


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning true for every message means the Handler's own handleMessage never runs.
        switch (msg.what) {
            case MSG_REPORT:
                handleReport(msg);
                break;
        }

        return true;
    }

    private void handleReport(@NonNull Message msg) {
        Object obj = msg.obj;
        if(obj instanceof  GameAutoReviewList.Result){
            GameAutoReviewList.Result result = (GameAutoReviewList.Result)obj;
            // Each listener is read into a local once, so a concurrent setter or removeReviewItem
            // can't null it between the check and the call.
            GameAutoReviewListener jsListener = mJsListener;
            if(jsListener != null){
                jsListener.onReviewItemReport(result);
            }

            GameAutoReviewListener socketListener = mSocketListener;
            if(socketListener != null){
                socketListener.onReviewItemReport(result);
            }
        }
    }

    public void handleOnResume() {
        mLaunchTime = SystemClock.elapsedRealtime();
    }

    public void handleOnPause() {
        mLastBlackOrWhiteScreenTime = 0;
    }

    public void init(boolean isOpen ) {
        mReviewOpen = isOpen;

        // Keeps the time set by an earlier handleOnResume; only an unset time is filled in.
        if (mLaunchTime <= 0) {
            mLaunchTime = SystemClock.elapsedRealtime();
        }

        // These null checks make init repeatable: a second init(false) rebuilds the lists first,
        // so the clear calls below never see null.
        if(mSupportItem == null){
            mSupportItem = new ArrayList<>();
            mSupportItem.add(GameAutoReviewList.Item.SCREEN);
            mSupportItem.add(GameAutoReviewList.Item.FPS);
            mSupportItem.add(GameAutoReviewList.Item.START);
            mSupportItem.add(GameAutoReviewList.Item.AD);
        }

        if (mSupportItemSync == null) {
            mSupportItemSync = new ArrayList<>();
            mSupportItemSync.add(GameAutoReviewList.Item.START);
        }

        // The thread and handler are created even when review is closed, so reviewItemReport still
        // delivers results.
        if(mHandlerThread == null){
            mHandlerThread = new HandlerThread("game-auto-review");
            mHandlerThread.start();
        }

        if(mHandler == null){
            mHandler = new Handler(mHandlerThread.getLooper(), this);
        }

        if(mReviewOpen){
            // A listener stored by setInitListener fires once here and is then dropped; a closed
            // init drops it without calling it.
            if(mInitListener != null){
                mInitListener.onInitResult(0,"ok");
                mInitListener = null;
            }

        }

        if(!mReviewOpen){
            // Clearing the lists makes supportReviewItem and supportReviewItemSync return false.
            mSupportItem.clear();
            mSupportItem = null;
            mSupportItemSync.clear();
            mSupportItemSync = null;
            mInitListener = null;
        }

    }

    public void release(){
        if(mHandler != null){
            // The handler thread is quit and the handler and thread fields are cleared, so a
            // later init starts a new thread.
            mHandler.removeMessages(MSG_REPORT);
            mHandler = null;
        }

        if(mHandlerThread != null){
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * True only when review is open and the item was added through addReviewItem.
     */
    public boolean needReviewItem(@NonNull String item){
        if(!mReviewOpen){
            return  false;
        }
        if(mReviewList == null){
            return false;
        }
        return mReviewList.contains(item);
    }

    public void addReviewItem(@NonNull String item){
        if(mReviewList == null){
            mReviewList = new HashSet<>();
        }
        // "all" replaces the set with fps, screen and ad; start is not included.
        if("all".equals(item)){
            mReviewList.clear();
            mReviewList.add(GameAutoReviewList.Item.FPS);
            mReviewList.add(GameAutoReviewList.Item.SCREEN);
            mReviewList.add(GameAutoReviewList.Item.AD);
        }else{
            mReviewList.add(item);
        }

    }

    public void removeReviewItem(@NonNull String item){
        if(mReviewList == null){
            mReviewList = new HashSet<>();
        }
        if("all".equals(item)){
            mReviewList.clear();
        }else{
            mReviewList.remove(item);
        }

        // Once nothing is left to review, both listeners are cleared and must be set again after
        // new items are added.
        if(mReviewList.size() == 0){
            mJsListener = null;
            mSocketListener = null;
        }
    }
    public void reviewItemReport(GameAutoReviewList.Result data){
        // Before init or after release the handler is null, and the result is dropped silently.
        if(mHandler != null){
            Message msg = Message.obtain();
            msg.what = MSG_REPORT;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    public boolean supportReviewItem(@NonNull String item){
        if(mSupportItem == null){
            return  false;
        }
        return mSupportItem.contains(item);
    }


    /**
     * With the lists that init builds, this is true only for start.
     */
    public boolean supportReviewItemSync(@NonNull String item){
        if(mSupportItemSync == null){
            return  false;
        }
        return mSupportItemSync.contains(item);
    }

    public static boolean isReviewOpen() {
        return mReviewOpen;
    }

    public void setInitListener(GameAutoReviewInitListener inslistener){
        // If review is already open, the listener is called at once and not kept; otherwise it
        // waits for init(true), and passing null clears a waiting listener.
        if(mReviewOpen && inslistener != null){
            inslistener.onInitResult(0,"ok");
        }else {
            mInitListener = inslistener;
        }
    }

    public GameAutoReviewInitListener getInitListener() {
        return mInitListener;
    }

    public GameAutoReviewListener getJsListener() {
        return mJsListener;
    }

    public void setJsListener(GameAutoReviewListener listener) {
        mJsListener = listener;
    }

    public GameAutoReviewListener getSocketListener() {
        return mSocketListener;
    }

    public void setSocketListener(GameAutoReviewListener listener) {
        mSocketListener = listener;
    }

}
