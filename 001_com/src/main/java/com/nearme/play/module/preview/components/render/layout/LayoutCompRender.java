/*
 * Renders a layout-type list row: on the first call it inflates the row layout and caches the
 * container and inner LinearLayout in a holder, and recycled rows reuse that holder. The holder is
 * stored under the view's default tag and again under the exposure tag key. The bean passed in is
 * not read, so nothing data-specific is bound here.
 */
package com.nearme.play.module.preview.components.render.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.render.ComponentRenderHelper;
import com.nearme.play.module.preview.components.render.base.AbstractCompRender;
import com.nearme.play.sdk.R;

import java.util.Map;

/**
 * 布局类专属组件渲染器
 */
public class LayoutCompRender extends AbstractCompRender {

    /**
     * 组件渲染辅助类
     */
    private ComponentRenderHelper mComponentRenderHelper;
    /***
     * 页面参数
     */
    private Map<String, String> mPageParam;
    /**
     * Non-static inner holder that keeps the views found at inflation, so recycled rows skip
     * findViewById.
     */
    public class LayoutCompHolder {
        View container;
        LinearLayout layout;

        private LayoutCompHolder() {}
    }

    public LayoutCompRender(Context context, int parentWidth) {
        super(context, parentWidth);
    }


    @Override
    public View getView(LayoutInflater inflate, int position, View convertView, ViewGroup parent, BaseCompBean baseCompBean) {
        LayoutCompHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and the holder
        // is stored as the view's default tag.
        if (convertView == null) {
            holder = new LayoutCompHolder();
            convertView = inflate.inflate(R.layout.component_list_item_layout, parent, false);
            holder.container = convertView.findViewById(R.id.component_container);
            holder.layout = convertView.findViewById(R.id.component_layout);
            convertView.setTag(holder);
        } else {
            holder = (LayoutCompHolder)convertView.getTag();
        }
        // Runs for fresh and recycled rows alike, so the exposure tag always points at this row's
        // current holder.
        convertView.setTag(R.id.tag_detail_exposure,holder);
        return convertView;
    }

}
