/*
 * Supplies component beans to a ListView and hands all row creation to ComponentRenderHelper.
 * Items are looked up from the base adapter's data, and each row is built by the helper. The
 * helper gets the screen width once at construction and supplies the view type, the type count and
 * each row's view. Rows are never enabled, and onDestroyView empties the data.
 */
package com.nearme.play.module.preview.components.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.render.ComponentRenderHelper;

import java.util.List;

/**
 * 组件适配器
 */
public class ComponentAdapter extends BaseListAdapter<BaseCompBean> {

    /***
     * 布局加载器
     */
    private LayoutInflater mInflater;
    /***
     * 列表总宽度，用于计算子项内容宽度
     */
    private int mLayoutWidth;
    /***
     * 组件渲染辅助类
     */
    private ComponentRenderHelper mComponentRenderHelper;

    /**
     * The helper is built with the screen width in pixels as the list width; later rotation does
     * not update it.
     */
    public ComponentAdapter(Context context, AbsListView adapterView) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mLayoutWidth = ComponentAdapter.getScreenWidth(context);
        mComponentRenderHelper = new ComponentRenderHelper(context, mLayoutWidth);
    }


    /**
     * 获取app的屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics, so widthPixels is the current display width in
        // pixels for its current orientation.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public int getItemViewType(int position) {

        // The helper maps the bean to a type id that must lie from 0 to getViewTypeCount() - 1, so
        // ListView recycles rows only between the same renderer.
        BaseCompBean baseCompBean = getItem(position);
        return mComponentRenderHelper.getViewTypeByCompBean(baseCompBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseCompBean baseCompBean = getItem(position);
        return mComponentRenderHelper.getView(baseCompBean, position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return mComponentRenderHelper.getViewTypeCount();
    }

    @Override
    public void updateDataAndNotify(List<BaseCompBean> data) {
        super.updateDataAndNotify(data);
    }

    /**
     * Every position is disabled, so rows cannot be selected and item clicks are not dispatched.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * The list's view is gone: its items are dropped.
     */
    public void onDestroyView() {
        // Clears the shared data list, then notifies so any attached list redraws as empty.
        mData.clear();
        notifyDataSetChanged();
    }
}
