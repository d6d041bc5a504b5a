/*
 * Renders an image component row. getView inflates or reuses the row and its tag holder, then
 * renderView loads the bean's image URL into the ImageView with Glide. The view's width is capped
 * by a dimension resource. When a loaded bitmap is wider than that cap, the view's layout height
 * is set so the bitmap keeps its aspect ratio at the capped width.
 */
package com.nearme.play.module.preview.components.render.image;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.bean.ImageCompBean;
import com.nearme.play.module.preview.components.render.base.AbstractCompRender;
import com.nearme.play.sdk.R;

public class ImageCompRender extends AbstractCompRender {
    private Drawable mBg;

    public ImageCompRender(Context context, int rootLayoutWidth) {
        super(context, rootLayoutWidth);
    }

    @Override
    public View getView(LayoutInflater inflater, int position, View convertView, ViewGroup parent,
                        BaseCompBean entity) {
        ImageCompHolder holder;
        if (convertView == null) {
            holder = new ImageCompHolder();
            convertView = inflater.inflate(R.layout.component_list_item_image, parent, false);
            holder.imageComponent = convertView.findViewById(R.id.component_image);
            holder.container = convertView.findViewById(R.id.component_container);
            convertView.setTag(holder);
        } else {
            holder = (ImageCompHolder) convertView.getTag();
        }
        // Only ImageCompBean instances are rendered; any other bean leaves the reused row as it
        // was.
        if (null != entity && entity instanceof ImageCompBean) {
            ImageCompBean component = (ImageCompBean) entity;
            renderView(component, holder.imageComponent, holder.container);
        }
        return convertView;

    }

    /**
     * 渲染图片组件
     */
    public void renderView(ImageCompBean imageComponent, ImageView image,
                           View container) {
        if (null == imageComponent || null == image) {
            return;
        }


        int[] padding = imageComponent.getPadding();
        int[] margin = imageComponent.getMargin();

        // Available width is the root width minus the left and right margins and paddings. For
        // example, root 1080 with margins 24 and 24 and paddings 16 and 16 gives 1000.
        int width = getRootLayoutWidth() - margin[0] - margin[2]
                - padding[0] - padding[2];
        // The zero check prevents division by zero when scaling the height by aspect ratio. For
        // example, width 1000 with a 400x200 image gives 500.
        if (imageComponent.getImageWidth() != 0) {
            // 按可用宽度缩放后的高度
            int scaledHeight = width * imageComponent.getImageHeight() / imageComponent.getImageWidth();
        }
        // 图片最大宽度
        float maxWidth = image.getContext().getResources()
                .getDimension(R.dimen.eg_sdk_floating_detail_image_max_width);
        // Android applies setMaxWidth only when adjustViewBounds is true, and the view then sizes
        // itself to keep the drawable's aspect ratio.
        image.setAdjustViewBounds(true);
        // The pixel dimension is truncated to an int.
        image.setMaxWidth(Float.valueOf(maxWidth).intValue());

        final String resourceUrl = imageComponent.getImageUrl();
        // override(SIZE_ORIGINAL) makes Glide decode the bitmap at the source's own pixel size
        // instead of the view's size. This way the width check in onResourceReady compares the
        // real bitmap width against the cap. The placeholder is shown while the image loads.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.eg_sdk_shape_floating_img_default)
                .override(Target.SIZE_ORIGINAL);

        // A final copy that the anonymous target below can capture.
        final float finalMaxWidth = maxWidth;
        Glide.with(image)
                .asBitmap()
                .apply(options)
                .load(resourceUrl)
                .into(new BitmapImageViewTarget(image) {

                    // Shows the placeholder as soon as the request starts, replacing whatever the
                    // reused view last displayed.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (image != null) {
                            image.setImageDrawable(placeholder);
                        }
                    }


                    // Height is the bitmap's height scaled to the cap width. For example, a
                    // 1600x800 bitmap with a 1000 px cap gives 500, and it is applied because 1600
                    // is wider than 1000. A bitmap no wider than the cap leaves the layout height
                    // as it was.
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        if (null != resource) {
                            float drawableHeight = resource.getHeight();
                            float drawableWidth = resource.getWidth();
                            if (image == null) {
                                return;
                            }
                            float height = drawableHeight * finalMaxWidth / drawableWidth;
                            if (drawableWidth > finalMaxWidth && height != 0) {
                                ViewGroup.LayoutParams params = image.getLayoutParams();
                                if (params != null) {
                                    params.height = Float.valueOf(height).intValue();
                                }
                            }
                            image.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Holds the ImageView and container found once at inflation, so reused rows skip findViewById.
     */
    public static class ImageCompHolder {
        ImageView imageComponent;
        View container;

        private ImageCompHolder() {}
    }


}
