/*
 * Binds a subscriber object to a method and the event class it accepts. invoke calls that method
 * reflectively with mEvent, does nothing while mEvent is null, and prints any exception. clone
 * copies everything except mEvent, so each posted copy can carry its own event.
 */
package com.baidu.browser.core.event;

import java.lang.reflect.Method;

/**
 * 订阅者封装类，不必关心具体细节，只需知道这个类是订阅者数据类型的封装
 *
 */
final class BdSubscription {
    public final Class<?> mEventClass;
    public final Object mSubscriber;
    public final Method mMethod;
    public Object mEvent;

    public BdSubscription(Object subscriber, Method method, Class<?> eventClass) {
        mSubscriber = subscriber;
        mMethod = method;
        mEventClass = eventClass;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at subscriber identity, so two subscriptions of the same object
        // compare equal whatever their methods or event classes.
        if (obj instanceof BdSubscription && mSubscriber == ((BdSubscription) obj).mSubscriber) {
            return true;
        }
        return false;
    }

    public String getSubscriberName() {
        return mSubscriber.getClass().getSimpleName();
    }

    public void invoke() {
        try {
            if (mEvent != null) {
                mMethod.invoke(mSubscriber, mEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BdSubscription clone() {
        return new BdSubscription(mSubscriber, mMethod, mEventClass);
    }
}
