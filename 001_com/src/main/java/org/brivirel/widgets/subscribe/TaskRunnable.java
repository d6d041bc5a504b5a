/*
 * Hosts the SubscribeButton in a FrameLayout that holds at most one child button view. Key events
 * go to a KeyEventDelegate created lazily for the bound component. Touch dispatch is combined with
 * an optional gesture handler. Before any child sees a touch, onInterceptTouchEvent asks the block
 * predicate; when it returns true, the host consumes the event and notifies the listener. The
 * owner injects the component, predicate and listener after construction.
 */
package org.brivirel.widgets.subscribe;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.brivirel.component.Component;
import org.brivirel.component.view.ComponentHost;
import org.brivirel.component.view.gesture.GestureHost;
import org.brivirel.component.view.gesture.IGesture;
import org.brivirel.component.view.keyevent.KeyEventDelegate;

public class TaskRunnable extends FrameLayout implements ComponentHost, GestureHost {

    // 拦截判断接口，@nullable = 不需要拦截
    public interface BlockPredicate {
        boolean test();
    }

    // 拦截回调接口，@nullable = 仅拦截不通知
    public interface OnBlockedListener {
        void onBlocked();
    }

    public Component component;

    public KeyEventDelegate keyEventDelegate;

    /**
     * Null means touches are never blocked.
     */
    @Nullable public BlockPredicate blockPredicate;

    // 拦截回调，@nullable = 拦截时不触发
    @Nullable public OnBlockedListener onBlockedListener;

    // SDK 生成的按钮 view
    @Nullable public View sdkButton;

    public TaskRunnable(@NonNull Context context) {
        super(context);
    }

    /**
     * The delegate is built from component on the first key event, so component must be set before
     * then.
     */
    private boolean dispatchKey(int action, int keyCode, KeyEvent event, boolean consumed) {
        if (keyEventDelegate == null) {
            keyEventDelegate = new KeyEventDelegate(component);
        }
        // The non-short-circuit | runs the delegate even when super already consumed the key, and
        // ORs the two results.
        return keyEventDelegate.onKey(action, keyCode, event) | consumed;
    }

    /**
     * A second call finds sdkButton null and does nothing.
     */
    public void removeSdkButton() {
        if (sdkButton != null) {
            removeView(sdkButton);
            sdkButton = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean touched = super.dispatchTouchEvent(ev);
        // The non-short-circuit | lets the gesture see every event, even one a child already
        // handled.
        return touched | (gesture != null && gesture.onTouch(ev));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 白名单拦截检查：有拦截条件且条件成立，拦截事件，不派发给子 View
        if (blockPredicate != null && blockPredicate.test()) {
            // Returning true keeps the event from the child button, so a blocked page cannot reach
            // the subscribe click. The listener runs on each intercept call that blocks.
            if (onBlockedListener != null) {
                onBlockedListener.onBlocked();
            }
            return true;
        }
        // 未拦截时按默认逻辑处理
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return dispatchKey(KeyEvent.ACTION_DOWN, keyCode, event, super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return dispatchKey(KeyEvent.ACTION_UP, keyCode, event, super.onKeyUp(keyCode, event));
    }

    /**
     * 设置白名单拦截判断接口，SubscribeButton 创建宿主时绑定。
     */
    public void setBlockPredicate(@Nullable BlockPredicate predicate) {
        this.blockPredicate = predicate;
    }

    /**
     * 设置拦截回调接口，SubscribeButton 创建宿主时绑定。
     */
    public void setOnBlockedListener(@Nullable OnBlockedListener listener) {
        this.onBlockedListener = listener;
    }

    /**
     * 设置 SDK 生成的按钮 view。
     */
    public void setSdkButton(@Nullable View button) {
        // Setting the view already held does nothing, which avoids removing and re-adding it.
        if (sdkButton == button) {
            return;
        }
        removeSdkButton();
        sdkButton = button;
        if (sdkButton != null) {
            // The child fills the host, which is why SubscribeButton removes padding and centres
            // the text.
            addView(sdkButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public Component getComponent() {
        return component;
    }

    @Override
    public void setComponent(Component component) {
        this.component = component;
    }

    // region Gesture
    public IGesture gesture;

    @Override
    public IGesture getGesture() {
        return gesture;
    }

    @Override
    public void setGesture(IGesture gesture) {
        this.gesture = gesture;
    }
    // endregion
}
