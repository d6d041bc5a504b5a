/*
 * Defines the common base for tab fragments in the floating frame. It holds the tab's data and the
 * action-button listener, and declares the calls a pager host makes on a tab. Data comes in
 * through the constructor and later through refreshData. Subclasses build their own views, report
 * button state through the shared listener, and show or hide their empty state.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.nearme.play.sdk.task.floating.FloatingView;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;

/**
 * 与{@link FloatingView}展示在列表支持展示的可币券和游戏礼包列表的基类
 * 主要功能是生命周期 、刷新UI、设置ListView样式和点击事件等
 * 每个子类都继承这个类实现
 * @param <T> 数据基类，必须继承{@link FloatingFrameTab}
 */
public abstract class FloatingFrameTabFragment<T extends FloatingFrameTab> extends Fragment {

    /**
     * Fragment的显示和隐藏状态
     */
    protected Boolean mShowState = null;
    /**
     * Set by the constructor and may be null, which getFragmentTitle handles by returning an empty
     * title.
     */
    protected T mData;
    /**
     * Left for subclasses to set once their view exists.
     */
    protected View mView;
    /**
     * May stay null if the setter is never called, so subclasses check it before reporting.
     */
    protected FloatingView.onFloatingActionButtonListener mOnFloatingActionButtonListener;

    /**
     * 内容item的点击事件
     */
    public interface OnContentClickListener<O> {
        /**
         * @param position item的位置
         * @param obj 根据fragment区分 是可币券/礼包
         */
        void onContentClick(View view, int position,  O obj);
    }

    /**
     * @param fragmentData 列表数据
     */
    public FloatingFrameTabFragment(T fragmentData) {
        mData = fragmentData;
    }

    public T getCurrentData() {
        return mData;
    }

    public String getFragmentTitle() {
        if (mData != null) {
            return mData.getTypeName();
        }
        return "";
    }

    /**
     * 刷新当前Fragment的数据
     */
    public abstract void refreshData(T mData);

    /**
     * 当前Fragment在ViewPager切换显示时调用
     */
    public abstract void onPagerShow();

    /**
     * 当前Fragment在ViewPager切换隐藏时调用
     */
    public abstract void onPagerHide();

    public abstract void onViewPagerSelected(boolean visible);

    /**
     * 按类型滚动列表内容
     */
    public abstract void scrollContent(int position);

    /**
     * 数据加载失败或者没数据的时候展示错误页面 其他情况置为可见
     */
    public abstract void showEmpty(boolean showEmpty);

    public void setOnFloatingActionButtonListener (FloatingView.onFloatingActionButtonListener listener) {
        this.mOnFloatingActionButtonListener = listener;
    }

    /**
     * 设置列表中item 的点击器监听回调
     */
    public abstract <O> void setOnContentClickListener(OnContentClickListener<O> listener);

}
