/*
 * Turns each component bean into a list-row view by handing it to one renderer per supported kind.
 * getViewTypeByCompBean sorts a bean by its runtime class into a ViewType ordinal. getView uses
 * that ordinal to choose the text, image, divider or title renderer, and passes each one the
 * shared inflater. All renderers are built once with the layout width given to the constructor.
 * getViewTypeCount reports how many view types exist, so an adapter can keep recycled views apart
 * by type.
 */
package com.nearme.play.module.preview.components.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.bean.DiscussCompBean;
import com.nearme.play.module.preview.components.bean.DividerCompBean;
import com.nearme.play.module.preview.components.bean.ImageCompBean;
import com.nearme.play.module.preview.components.bean.LogoCompBean;
import com.nearme.play.module.preview.components.bean.TextCompBean;
import com.nearme.play.module.preview.components.bean.TitleCompBean;
import com.nearme.play.module.preview.components.render.divider.DividerCompRender;
import com.nearme.play.module.preview.components.render.image.ImageCompRender;
import com.nearme.play.module.preview.components.render.recommend.title.RecommendTitleCompRender;
import com.nearme.play.module.preview.components.render.text.TextCompRender;

public class ComponentRenderHelper {
    private LayoutInflater mInflater;
    private TextCompRender mTextComponentRender;
    /**
     * Passed by value to each renderer at construction, so changing it later would not reach the
     * renderers already built.
     */
    private int mLayoutWidth;
    private ImageCompRender mImageComponentRender;
    private DividerCompRender mDividerCompRender;
    private RecommendTitleCompRender mRecommendTitleCompRender;
    protected Context mContext;

    /**
     * All four renderers are created up front with the same context and width, and every getView
     * call reuses these instances.
     */
    public ComponentRenderHelper(Context context, int layoutWidth) {
        mInflater = LayoutInflater.from(context);
        mLayoutWidth = layoutWidth;
        mContext = context;
        mTextComponentRender = new TextCompRender(context, mLayoutWidth);
        mImageComponentRender = new ImageCompRender(context, mLayoutWidth);
        mDividerCompRender = new DividerCompRender(context, mLayoutWidth);
        mRecommendTitleCompRender = new RecommendTitleCompRender(context, mLayoutWidth);
    }

    /**
     * Dispatches on the ordinal returned by getViewTypeByCompBean. Each renderer casts
     * convertView's tag to its own holder class, so a recycled convertView must come from a row of
     * the same view type. An adapter that reports getViewTypeByCompBean as its item view type
     * keeps this true.
     */
    public View getView(BaseCompBean entity, int position, View convertView, ViewGroup parent) {
        int type = getViewTypeByCompBean(entity);
        if (type == ViewType.TEXT_COMPONENT.ordinal()) {
            convertView = mTextComponentRender.getView(mInflater, position, convertView, parent, entity);
        } else if (type == ViewType.IMAGE_COMPONENT.ordinal()) {
            convertView = mImageComponentRender.getView(mInflater, position, convertView, parent, entity);
        } else if (type == ViewType.DIVIDER_LAYOUT.ordinal()) {
            convertView = mDividerCompRender.getView(mInflater, position, convertView, parent, entity);
        } else if (type == ViewType.TITLE_COMPONENT.ordinal()) {
            convertView = mRecommendTitleCompRender.getView(mInflater, position, convertView, parent, entity);
        } else if (type == ViewType.LOGO_COMPONENT.ordinal()) {
        } else if (type == ViewType.COMMUNITY_COMMENT.ordinal()) {
        }
        // Logo, discuss and unknown beans reach this point with convertView as it was passed in.
        // When that is null, a hidden empty View is returned instead, so the caller never gets
        // null.
        if (convertView == null) {
            convertView = new View(mContext);
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Checks run in a fixed order, so if one listed bean class extends another, the earlier check
     * wins. A null bean, or a class not listed, yields UNKNOW_COMPONENT, which is ordinal 0.
     */
    public int getViewTypeByCompBean(BaseCompBean entity) {
        if (entity != null) {
            if (entity instanceof TextCompBean) {
                return ViewType.TEXT_COMPONENT.ordinal();
            } else if (entity instanceof ImageCompBean) {
                return ViewType.IMAGE_COMPONENT.ordinal();
            } else if (entity instanceof DividerCompBean) {
                return ViewType.DIVIDER_LAYOUT.ordinal();
            } else if (entity instanceof TitleCompBean) {
                return ViewType.TITLE_COMPONENT.ordinal();
            } else if (entity instanceof LogoCompBean) {
                return ViewType.LOGO_COMPONENT.ordinal();
            } else if (entity instanceof DiscussCompBean) {
                return ViewType.COMMUNITY_COMMENT.ordinal();
            }
        }
        return ViewType.UNKNOW_COMPONENT.ordinal();
    }

    /**
     * Counts every enum constant, ten in all, including kinds that no renderer here draws. Every
     * ordinal returned by getViewTypeByCompBean therefore falls between 0 and count minus 1, as
     * Android list adapters require.
     */
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    /**
     * The ordinals serve as view type ids, so reordering or inserting constants changes the ids
     * the list sees.
     */
    public enum ViewType {
        UNKNOW_COMPONENT,
        TEXT_COMPONENT,
        IMAGE_COMPONENT,
        CARD_COMPONENT,
        LAYOUT_COMPONENT,
        DIVIDER_LAYOUT,
        BIG_IMAGE_COMPONENT,
        TITLE_COMPONENT,
        LOGO_COMPONENT,
        COMMUNITY_COMMENT
    }
}
