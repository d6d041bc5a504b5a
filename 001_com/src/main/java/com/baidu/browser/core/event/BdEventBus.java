package com.baidu.browser.core.event;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.core.BdApplicationWrapper;
import com.baidu.browser.core.util.BdLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BdEventBus在browser中发挥着重要的角色，通过发送消息机制，耦合模块间的通信。<br>
 * <b>如何使用：</b><br>
 * <br>
 * 1.发消息<br>
 * post(new BdEvent("content"), THREAD_MAIN); <br>
 * <br>
 * 2.注册监听<br>
 * register(this);<br>
 * public void onEvent(BdEvent event) {<br>
 * LogUtils.d("TestActivity","閲嶈浇瀹屾垚-----------------");<br>
 * }<br>
 * <br>
 * 注意一个参数，单个事件监听 <br>
 * <br>
 * 3.反注册 <br>
 * unregister(this); 必须和注册对应使用
 *
 * BdEventBus organizes the module communication in browser applicaton,
 * with which module decoupling happens just by sending and receiving the specified event.
 * <b>Usage:</b><br>
 * <br>
 * 1.send messages: <br>
 * bdEventBus.post(new BdEvent("content"), THREAD_MAIN); <br>
 * <br>
 * 2.receive messages: <br>
 * register(this); <br>
 * public void onEvent(BdEvent event) {<br>
 * sth to do
 * }<br>
 * <br>
 * note that this is a method with only one parameter to Subscribe single event
 * <br>
 * 3.unregister: <br>
 * unregister(this); which must match up with register
 *
 */

public class BdEventBus {
    //派发线程类型
    public static final int THREAD_MAIN = 1;
    /**
     * Accepted, but postEvent currently routes this mode to the main thread as well.
     */
    public static final int THREAD_BACKGROUND = 2;
    //日志tag
    public static final String LOG_TAG = BdEventBus.class.getSimpleName();
    private static final String EVENT_METHOD_NAME = "onEvent";
    //bridge
    private static final int BRIDGE = 0x40;
    /**
     * Bridge and synthetic flags as raw modifier bits, so compiler-generated copies of onEvent are
     * not registered twice.
     */
    private static final int SYNTHETIC = 0x1000;
    //灰名单列表
    private static final int MODIFIERS_IGNORE = Modifier.ABSTRACT | Modifier.STATIC | BRIDGE | SYNTHETIC;
    //保存订阅事件map
    private Map<Class<?>, CopyOnWriteArrayList<BdSubscription>> mSubscribers;
    //上下文
    private Context mContext = BdApplicationWrapper.getInstance();
    //单例
    private volatile static BdEventBus sInstance;
    //子线程实现类
    private BdEventBackgroundPoster mBackgroundPoster;
    //主线程实现类
    private BdEventMainThreadPoster mMainthreadPoster;

    /**
     * 私有构造函数
     */
    private BdEventBus() {
        init();
    }

    /**
     * 反射获取订阅者的全部onEvent接口方法
     * @param subscriber 订阅者
     * @return 返回一组订阅事件
     */
    private List<BdSubscription> findSubscription(Object subscriber) {
        // Only methods declared on the subscriber's own class are scanned; inherited onEvent
        // methods are not found.
        List<BdSubscription> subscriptions = new ArrayList<BdSubscription>();
        Class<?> clazz = subscriber.getClass();
        Method[] methods = null;
        try {
            methods = clazz.getDeclaredMethods();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (null != methods) {
            int length = methods.length;
            Method method = null;
            String methodName = null;
            int modifier = 1;
            Class[] parameterTypes = null;
            BdSubscription subscription = null;
            for (int i = 0; i < length; i++) {
                method = methods[i];
                methodName = method.getName();
                if ((!TextUtils.isEmpty(methodName)) && methodName.equals(EVENT_METHOD_NAME)) {
                    modifier = method.getModifiers();
                    // Accepted handlers are public, non-abstract, non-static, not bridge or
                    // synthetic, and take exactly one parameter whose type is the event key.
                    if (((modifier & Modifier.PUBLIC) != 0) && ((modifier & MODIFIERS_IGNORE) == 0)) {
                        parameterTypes = method.getParameterTypes();
                        if (null != parameterTypes && parameterTypes.length == 1) {
                            subscription = new BdSubscription(subscriber, method, parameterTypes[0]);
                            subscriptions.add(subscription);
                        }
                    }
                }
            }
        }
        return subscriptions;
    }

    /**
     * 实现单例
     * @return EventBus
     */
    public static synchronized BdEventBus getsInstance() {
        if (sInstance == null) {
            synchronized (BdEventBus.class) {
                if (sInstance == null) {
                    sInstance = new BdEventBus();
                }
            }
        }
        return sInstance;
    }

    /**
     * 构造函数，初始化主、子线程实现类
     */
    private void init() {
        mSubscribers = new HashMap<Class<?>, CopyOnWriteArrayList<BdSubscription>>();
        //初始化多线程
        mBackgroundPoster = new BdEventBackgroundPoster(LOG_TAG);
        //启动多线程
        mBackgroundPoster.start();
        //获取主线程实例
        mMainthreadPoster = new BdEventMainThreadPoster();
    }

    /**
     * 内部使用，所有类型的事件都经主线程派发
     * @param s 订阅事件
     * @param threadMode 类型
     */
    private void postEvent(BdSubscription s, int threadMode) {
        // Every mode, including unknown values, ends up on the main thread queue.
        switch (threadMode) {
            case THREAD_MAIN:
                mMainthreadPoster.postMessage(s);
                break;
            case THREAD_BACKGROUND:
                mMainthreadPoster.postMessage(s);
                break;
            default:
                mMainthreadPoster.postMessage(s);
                break;
        }
    }

    /**
     * 注销的时候调用，清理缓存中的数据，防止内存泄漏
     */
    public void checkWhenDestroy() {
        // Drops all subscribers of every class, not just those of the caller.
        mSubscribers.clear();
    }

    /**
     * 发送事件，通过主线程消息队列派发
     * @param event 事件
     * @param threadMode 类型
     */
    public void post(Object event, int threadMode) {
        // Matching is by exact event class; subclasses of a registered type are not delivered.
        Class<?> clazz = event.getClass();
        BdSubscription s = null;
        if (mSubscribers.containsKey(clazz)) {
            CopyOnWriteArrayList<BdSubscription> subscriptions = mSubscribers.get(clazz);
            if (null != subscriptions) {
                for (BdSubscription ss : subscriptions) {
                    // Each post uses a fresh copy so queued events do not overwrite each other's
                    // mEvent before dispatch.
                    s = ss.clone();
                    s.mEvent = event;
                    postEvent(s, threadMode);
                }
            }
        } else {
            BdLog.d(LOG_TAG, "no subscriber registered for " + event.getClass().getSimpleName());
        }
    }

    /**
     * 注册订阅事件
     * @param subscriber 订阅者
     */
    public void register(Object subscriber) {
        // The map is a plain HashMap with no locking, so register, unregister and post are
        // expected to run on one thread.
        List<BdSubscription> subscriptions = findSubscription(subscriber);
        for (BdSubscription subscription : subscriptions) {
            if (mSubscribers.containsKey(subscription.mEventClass)) {
                // Subscription equality compares only the subscriber instance, so a second onEvent
                // on the same object for the same event type is skipped.
                if (!mSubscribers.get(subscription.mEventClass).contains(subscription)) {
                    mSubscribers.get(subscription.mEventClass).add(subscription);
                } else {
                    BdLog.d(LOG_TAG, "this class had been registered!");
                }
            } else {
                CopyOnWriteArrayList<BdSubscription> subscriptionsItem =
                        new CopyOnWriteArrayList<BdSubscription>();
                subscriptionsItem.add(subscription);
                mSubscribers.put(subscription.mEventClass, subscriptionsItem);
            }
        }
    }

    /**
     * 发消息，在当前线程中直接执行
     * @param event 事件
     */
    public void send(Object event) {
        Class<?> clazz = event.getClass();
        if (mSubscribers.containsKey(clazz)) {
            CopyOnWriteArrayList<BdSubscription> subscriptions = mSubscribers.get(clazz);
            if (null != subscriptions) {
                for (BdSubscription subscription : subscriptions) {
                    subscription.mEvent = event;
                    subscription.invoke();
                }
            }
        } else {
            BdLog.d(LOG_TAG, "no subscriber registered for " + event.getClass().getSimpleName());
        }
    }

    /**
     * 反注册
     * @param subscriber 订阅事件
     */
    public void unregister(Object subscriber) {
        List<BdSubscription> subscriptions = findSubscription(subscriber);
        Class<?> clazz;
        for (BdSubscription subscription : subscriptions) {
            clazz = subscription.mEventClass;
            if (!mSubscribers.containsKey(clazz)) {
                continue;
            }
            // Removes by subscriber identity; the per-class list stays in the map even when it
            // becomes empty.
            mSubscribers.get(clazz).remove(subscription);
        }
    }

}
