/*
 * Produces a row for big-image components. The layout is inflated only when no view is passed in,
 * and the child views looked up then are kept in a holder stored as the view's tag. A recycled
 * view is returned unchanged, and the bean itself is not read.
 */
package com.nearme.play.module.preview.components.render.bigimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.render.base.AbstractCompRender;
import com.nearme.play.sdk.R;

public class BigImageCompRender extends AbstractCompRender {

    public BigImageCompRender(Context context, int rootLayoutWidth) {
        super(context, rootLayoutWidth);
    }

    @Override
    public View getView(LayoutInflater inflater, int position, View convertView, ViewGroup parent, BaseCompBean entity) {
        ImageCompHolder holder;
        // Storing the holder with setTag lets a later call on the same recycled view get it back
        // without running findViewById again.
        if (convertView == null) {
            holder = new ImageCompHolder();
            convertView = inflater.inflate(R.layout.component_list_item_big_image, parent, false);
            holder.bigImageComponent = convertView.findViewById(R.id.component_big_container);
            holder.bigContainer = convertView.findViewById(R.id.component_big_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageCompHolder) convertView.getTag();
        }
        return convertView;
    }

    public static class ImageCompHolder {
        ImageView bigImageComponent;
        View bigContainer;

        /**
         * The private constructor means only this renderer creates holders.
         */
        private ImageCompHolder() {}
    }
}
