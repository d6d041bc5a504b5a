/*
 * Renders a divider component row. getView inflates or reuses the row, gets its holder back from
 * the tag, and then calls renderView with the bean. renderView gives the outer container a white
 * background and padding, and gives the inner divider view the bean's colour, height, and left,
 * top and right margins.
 */
package com.nearme.play.module.preview.components.render.divider;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.bean.DividerCompBean;
import com.nearme.play.module.preview.components.render.base.AbstractCompRender;
import com.nearme.play.sdk.R;

public class DividerCompRender extends AbstractCompRender {

    public DividerCompRender(Context context, int rootLayoutWidth) {
        super(context, rootLayoutWidth);
    }

    @Override
    public View getView(LayoutInflater inflater, int position, View convertView, ViewGroup parent, BaseCompBean entity) {
        DividerCompHolder holder;
        if (convertView == null) {
            holder = new DividerCompHolder();
            convertView = inflater.inflate(R.layout.component_list_item_divider, parent, false);
            holder.componentDivider = convertView.findViewById(R.id.component_divider);
            holder.container = convertView.findViewById(R.id.component_container);
            convertView.setTag(holder);
        } else {
            holder = (DividerCompHolder) convertView.getTag();
        }

        // Only DividerCompBean instances are applied; any other bean leaves a reused row showing
        // what it last rendered.
        if (null != entity && entity instanceof DividerCompBean) {
            DividerCompBean copmponent = (DividerCompBean) entity;
            renderView(copmponent, holder.container, holder.componentDivider);
        }

        return convertView;
    }

    /**
     * 渲染分割符
     */
    public void renderView(DividerCompBean dividerComponent, LinearLayout contaier, View divider) {
        if (dividerComponent == null || divider == null) {
            return;
        }
        contaier.setBackgroundColor(Color.WHITE);


        // Both arrays are read as left, top, right, bottom, the same order View.setPadding takes,
        // so each must hold at least four entries.
        int[] padding = dividerComponent.getPadding();
        int[] margin = dividerComponent.getMargin();

        // 下边距取自margin
        contaier.setPadding(padding[0], padding[1],
                padding[2], margin[3]);

        // 设置divider
        divider.setBackgroundColor(dividerComponent.getBgColor());

        // Existing params are cast to LinearLayout.LayoutParams, which requires the divider's
        // parent in the inflated layout to be a LinearLayout. When the view has no params yet,
        // full-width, wrap-content params are created.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // The bottom margin is not set on the divider, because the container's bottom padding
        // already carries margin[3]. For example, margin {8,4,8,12} gives the divider margins of
        // left 8, top 4 and right 8, and gives the container a bottom padding of 12.
        params.height = dividerComponent.getHeight();
        params.leftMargin = margin[0];
        params.topMargin = margin[1];
        params.rightMargin = margin[2];

        // Calling setLayoutParams attaches newly created params and makes the view pick up the
        // changed values.
        divider.setLayoutParams(params);

    }

    public static class DividerCompHolder {
        LinearLayout container;
        View componentDivider;

        private DividerCompHolder() {}
    }

}
