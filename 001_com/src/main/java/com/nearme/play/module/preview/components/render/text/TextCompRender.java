/*
 * Renders a text row whose content, boldness, colour and alignment come from a TextCompBean.
 * getView inflates the row once, keeps the TextView and root LinearLayout in a holder stored as
 * the view tag, and calls renderView for TextCompBean items only. renderView writes every styled
 * property on each call, so text and style left from a recycled row are overwritten.
 */
package com.nearme.play.module.preview.components.render.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.bean.TextCompBean;
import com.nearme.play.module.preview.components.render.base.AbstractCompRender;
import com.nearme.play.sdk.R;

/**
 * 文本展示组件渲染
 */
public class TextCompRender extends AbstractCompRender {

    public TextCompRender(Context context, int parentWidth) {
        super(context, parentWidth);
    }


    /**
     * 文本组件ViewHolder
     */
    public static class TextCompHolder {
        /***
         * 文本布局
         */
        TextView textComponent;
        /***
         * 根布局
         */
        LinearLayout container;

        private TextCompHolder() {}
    }

    @Override
    public View getView(LayoutInflater inflater,
                        int position, View convertView, ViewGroup parent,BaseCompBean compBean) {

        TextCompHolder holder;
        if (convertView == null) {
            holder = new TextCompHolder();
            convertView = inflater.inflate(R.layout.component_list_item_text, parent, false);
            holder.textComponent = convertView.findViewById(R.id.component_text);
            holder.container = convertView.findViewById(R.id.component_container);
            convertView.setTag(holder);
        } else {
            holder = (TextCompHolder) convertView.getTag();
        }
        // For beans that are not TextCompBean, the recycled row keeps its previous content.
        if(compBean != null &&compBean instanceof TextCompBean){
            renderView((TextCompBean)compBean, holder.textComponent, holder.container);
        }

        return convertView;
    }

    /**
     * 渲染界面
     */
    public void renderView(TextCompBean textComponent, TextView textComponentLayout, LinearLayout rootLayout) {

        if(textComponent==null){
            return;
        }
        textComponent.getPadding();
        if(textComponentLayout ==null){
            return ;
        }
        textComponent.getConnerRadiusPX();
        // The bean's text is parsed as HTML, so markup tags in it style the displayed text.
        textComponentLayout.setText(Html.fromHtml(textComponent.getText()));
        Paint textPaint = textComponentLayout.getPaint();
        boolean isBold = textComponent.isBold();
        // Boldness is applied as fake bold on the paint; when not bold, the typeface is also reset
        // to the default normal one, dropping any bold typeface the view had.
        if (textPaint != null) {
            textPaint.setFakeBoldText(isBold);
            if (!isBold) {
                textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        textComponentLayout.setTextColor(textComponent.getTextColor());
        // 重置对齐方式
        rootLayout.setGravity(textComponent.getGravity());
    }
}
