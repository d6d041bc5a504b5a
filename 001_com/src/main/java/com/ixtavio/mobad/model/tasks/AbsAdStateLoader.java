/*
 * Runs an ad load in two phases, data and then resource, and passes every state change through a
 * SyncStateController built from a fixed table of states. The public entry points loadData,
 * loadResource and end ask the controller for a state change and then run the subclass hooks
 * doLoad, doLoadResource and doEnd. Subclasses report back through onLoadSucc, onLoadFail,
 * onLoadResourceSucc and onLoadResourceFail, and these notify the OnLoadListener only when the
 * controller returns the state they asked for. A returned STATE_END means the loader was ended, so
 * late callbacks are dropped without a log entry; any other result is logged as a warning.
 */
package com.ixtavio.mobad.model.tasks;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.statead.SyncStateController;

import java.util.concurrent.Callable;

public abstract class AbsAdStateLoader implements IAdLoader {

    private static final String TAG = "ALoader";

    /**
     * 初始状态
     */
    protected static final int STATE_INIT = 1;
    /**
     * 数据加载中
     */
    protected static final int STATE_LOADING = 2;
    /**
     * 数据加载完成
     */
    protected static final int STATE_LOADED = 3;
    /**
     * 数据加载失败
     */
    protected static final int STATE_LOAD_FAIL = 4;
    /**
     * 资源加载中
     */
    protected static final int STATE_RESOURCE_LOADING = 5;
    /**
     * 资源加载完成
     */
    protected static final int STATE_RESOURCE_LOADED = 6;
    /**
     * 资源加载失败
     */
    protected static final int STATE_RESOURCE_FAIL = 7;
    /**
     * 结束状态
     */
    protected static final int STATE_END = 8;

    /**
     * Holds the current state. It is private, so subclasses can change state only through the
     * methods of this class.
     */
    private SyncStateController mStateController;
    /**
     * May be null; every notifying branch checks for null before calling it.
     */
    protected IAdLoader.OnLoadListener mListener;

    public AbsAdStateLoader(OnLoadListener listener) {
        this.mListener = listener;

        // Each addChange gives a state followed by the states listed after it. STATE_END follows
        // every state, and STATE_LOAD_FAIL, STATE_RESOURCE_LOADED and STATE_RESOURCE_FAIL list
        // only STATE_END. Per this table, resource loading comes after STATE_LOADED, so
        // loadResource is meant to follow a data success.
        mStateController = new SyncStateController.Builder(STATE_INIT)
                .setTag(TAG)
                .addChange(STATE_INIT, STATE_LOADING, STATE_END)//初始化状态
                .addChange(STATE_LOADING, STATE_LOADED, STATE_LOAD_FAIL, STATE_END)//数据加载过程
                .addChange(STATE_LOADED, STATE_RESOURCE_LOADING, STATE_END)//数据加载完成
                .addChange(STATE_LOAD_FAIL, STATE_END)//失败状态
                .addChange(STATE_RESOURCE_LOADING, STATE_RESOURCE_LOADED, STATE_RESOURCE_FAIL, STATE_END)//资源加载
                .addChange(STATE_RESOURCE_LOADED, STATE_END)//资源加载完成
                .addChange(STATE_RESOURCE_FAIL, STATE_END)//资源加载失败
                .build();
    }


    @Override
    public int currentState() {
        return mStateController.currentState();
    }

    @Override
    public void end() {
        //无论在哪个阶段，都可进行结束
        mStateController.changeToStateBy(STATE_END, new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                doEnd();
                return true;
            }
        });
    }

    /**
     * 结束时的调用
     */
    public abstract void doEnd();

    @Override
    public void loadData() {
        // doLoad is passed as the callable of the transition request. When the returned state is
        // not STATE_LOADING, the code only writes a debug log and notifies no listener.
        int resultState = mStateController.changeToStateBy(STATE_LOADING, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                doLoad();
                return true;
            }
        });

        if (resultState != STATE_LOADING) {
            LogTool.dArray(TAG, "loadData()", "error state=", resultState, "=", STATE_LOADING);
        }
    }

    /**
     * 在 STATE_LOADING 状态下开始调用
     */
    public abstract void doLoad();


    @Override
    public void loadResource() {
        // Unlike loadData, this uses changeToState without a callable and calls doLoadResource
        // only after the controller has returned STATE_RESOURCE_LOADING.
        int resultState = mStateController.changeToState(STATE_RESOURCE_LOADING);
        if (STATE_RESOURCE_LOADING != resultState) {
            // A refused change is reported as a resource failure. onLoadResourceFail then asks for
            // STATE_RESOURCE_FAIL itself, so the listener hears of it only if that second change
            // returns STATE_RESOURCE_FAIL.
            onLoadResourceFail(new AdData(11022, "Unknown error. "));
            LogTool.dArray(TAG, "loadResource()", "error state=", resultState, "=", STATE_RESOURCE_LOADING);

            return;
        }
        doLoadResource();
    }

    /**
     * 在 STATE_RESOURCE_LOADING 状态下开始调用
     */
    public abstract void doLoadResource();

    /**
     * 加载失败,匹配 STATE_LOAD_FAIL
     */
    public boolean onLoadFail(AdData e) {

        // Returns true only on the branch that notified, or would have notified, the listener. It
        // returns false for STATE_END and for any other state.
        int resultLoadFail = mStateController.changeToState(STATE_LOAD_FAIL);
        switch (resultLoadFail) {

            case STATE_LOAD_FAIL:
                if (mListener != null) {
                    mListener.onDataLoadFail(e);
                }
                return true;

            // The loader was already ended, so a failure that arrives late is dropped without
            // logging.
            case STATE_END:
                //被动忽略该事件
                break;
            default:
                LogTool.wArray(TAG, "onLoadFail()", "error state=", resultLoadFail, "=", STATE_LOAD_FAIL);
                break;
        }
        return false;
    }

    /**
     * 加载失败后,匹配 STATE_RESOURCE_FAIL
     */
    public void onLoadResourceFail(AdData e) {

        // Same pattern as onLoadFail, but it returns nothing, so callers cannot tell whether the
        // listener was notified.
        int resultLoadFail = mStateController.changeToState(STATE_RESOURCE_FAIL);
        switch (resultLoadFail) {

            case STATE_RESOURCE_FAIL:
                if (mListener != null) {
                    mListener.onResourceLoadFail(e);
                }
                break;

            case STATE_END:
                //被动忽略该事件
                break;
            default:
                LogTool.wArray(TAG, "onLoadResourceFail()", "error state=", resultLoadFail, "=", STATE_RESOURCE_FAIL);
                break;
        }
    }

    /**
     * 资源加载成功,匹配 STATE_RESOURCE_LOADED
     */

    public void onLoadResourceSucc(AdData adData) {
        // The listener's onResourceLoad runs only if the controller returns STATE_RESOURCE_LOADED;
        // STATE_END drops the event without logging.
        int resourceLoaded = mStateController.changeToState(STATE_RESOURCE_LOADED);
        switch (resourceLoaded) {

            case STATE_RESOURCE_LOADED:
                if (mListener != null) {
                    mListener.onResourceLoad(adData);
                }
                break;

            case STATE_END:
                //被动忽略该事件
                break;
            default:
                LogTool.wArray(TAG, "onLoadResourceSucc()", "error state=", resourceLoaded, "=", STATE_RESOURCE_LOADED);
                break;
        }
    }

    /**
     * 加载成功,匹配 STATE_LOADED
     */
    public boolean onLoadSucc(Callable<Boolean> callable, AdData adData) {
        // The caller's callable goes to changeToStateBy, just as doLoad does in loadData.
        // onDataLoad is called only when the result is STATE_LOADED.
        int resultState = mStateController.changeToStateBy(STATE_LOADED, callable);

        switch (resultState) {

            case STATE_LOADED:
                if (mListener != null) {
                    mListener.onDataLoad(adData);
                }
                return true;
            case STATE_END:
                //被动忽略该事件
                break;
            default:
                LogTool.wArray(TAG, "onLoadSucc()", "error state=", resultState, "=", STATE_LOADED);
                break;
        }
        return false;
    }

    /**
     * 加载成功,匹配 STATE_LOADED
     */
    public boolean onLoadSucc(AdData adData) {
        // This overload names STATE_LOADING as the source state through changeToStateFrom and
        // takes no callable. Otherwise it reports and returns exactly like the overload above.
        int resultState = mStateController.changeToStateFrom(STATE_LOADING, STATE_LOADED);

        switch (resultState) {

            case STATE_LOADED:
                if (mListener != null) {
                    mListener.onDataLoad(adData);
                }
                return true;
            case STATE_END:
                //被动忽略该事件
                break;
            default:
                LogTool.wArray(TAG, "onLoadSucc()", "error state=", resultState, "=", STATE_LOADED);
                break;
        }
        return false;
    }
}
