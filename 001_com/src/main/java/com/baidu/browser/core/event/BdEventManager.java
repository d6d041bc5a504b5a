/*
 * Delivers numeric state broadcasts to observers on the main thread. Observers are grouped into
 * one BdStateNode per state id, kept in a list guarded by its own lock. broadcastState can be
 * called from any thread and only queues a message; the main-thread handler later finds the node
 * for that id and calls each observer's onEventRecieved with the id and the optional Bundle.
 */
package com.baidu.browser.core.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播状态变化。
 *
 * 调用broadcastState，会在主线程将调用广播的状态消息发送出去。
 * 使用registerStateObserver(IEventObserver observer, int stateId)
 * 注册感兴趣的消息。
 *
 */
public final class BdEventManager {

    private static final BdEventManager INSTANCE = new BdEventManager();

    /**
     * Holds at most one node per state id, since registration reuses an existing node; nodes are
     * never removed, even after their last observer leaves.
     */
    private List<BdStateNode> mStateList = new ArrayList<BdStateNode>();

    private BdEventManager() {

    }

    /**
     * 单一数据结构，关注这个状态的所有接受者
     */
    public static class BdStateNode {

        private int mStateId;

        /**
         * Not synchronized itself; the manager only changes it while holding the mStateList lock.
         */
        private List<IEventObserver> mStateRecieverList;

        public BdStateNode(int stateId) {
            mStateId = stateId;
            mStateRecieverList = new ArrayList<IEventObserver>();
        }

        public void addStateReciever(IEventObserver observer) {
            mStateRecieverList.add(observer);
        }

        public void removeStateReciever(IEventObserver observer) {
            mStateRecieverList.remove(observer);
        }

        public int getStateId() {
            return mStateId;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<IEventObserver> getStateRecieverList() {
            return mStateRecieverList;
        }
    }

    /**
     * Each message's what field is treated as a state id and its obj as the Bundle, which is null
     * when the single-argument broadcastState was used.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            broadcastStateViaHandler(msg.what, (Bundle) msg.obj);
        };
    };

    private void broadcastStateViaHandler(int stateId, Bundle data) {
        try {
            List<IEventObserver> collectList = new ArrayList<IEventObserver>();
            boolean find = false;
            // Copies under the mStateList lock, like register and unregister; callbacks run after.
            synchronized (mStateList) {
                for (BdStateNode su : mStateList) {
                    if (su.getStateId() == stateId) {
                        collectList.clear();
                        collectList.addAll(su.getStateRecieverList());
                        find = true;
                        break;
                    }
                }
            }
            // Observers run outside the lock, so one may register or unregister during its
            // callback. An exception from one observer is printed, and the remaining observers are
            // still called.
            for (IEventObserver bsr : collectList) {
                if (bsr != null) {
                    try {
                        bsr.onEventRecieved(stateId, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A node whose observers have all been removed still counts as found, so no warning is
            // logged for it.
            if (!find) {
                Log.w("Core", "no one care about this state:" + stateId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册状态更新监听器
     *
     * @param listener 状态监听器
     * @param stateId  状态ID
     */
    public void registerStateObserver(IEventObserver listener, int stateId) {
        synchronized (mStateList) {
            BdStateNode du = null;
            boolean flag = false;
            for (BdStateNode data : mStateList) {
                if (data.getStateId() == stateId) {
                    flag = true;
                    du = data;
                    break;
                }
            }
            if (flag) {
                // A listener registered twice is stored twice and receives each broadcast twice;
                // each unregister call removes one copy.
                du.addStateReciever(listener);
            } else {
                du = new BdStateNode(stateId);
                du.addStateReciever(listener);
                mStateList.add(du);
            }
        }
    }

    /**
     * 取消注册
     *
     * @param listener 状态监听器
     * @param stateId  状态ID
     */
    public void unregisterStateObserver(IEventObserver listener, int stateId) {
        synchronized (mStateList) {
            for (BdStateNode su : mStateList) {
                if (su.getStateId() == stateId) {
                    su.removeStateReciever(listener);
                }
            }
        }
    }

    /**
     * 抛出消息
     *
     * @param msgId 消息ID
     */
    public void broadcastState(int msgId) {
        Message msg = Message.obtain();
        msg.what = msgId;
        mHandler.sendMessage(msg);
    }

    /**
     * 抛出消息
     *
     * @param msgId 消息ID
     * @param data  数据
     */
    public void broadcastState(int msgId, Bundle data) {
        Message msg = Message.obtain();
        msg.what = msgId;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    /**
     * 获取实例
     *
     * @return EventManager
     */
    public static BdEventManager getInstance() {
        return INSTANCE;
    }

}
