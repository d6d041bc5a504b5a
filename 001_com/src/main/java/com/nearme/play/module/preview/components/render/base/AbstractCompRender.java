/*
 * Base class for component renderers. It keeps the context and root layout width given at
 * construction, and declares getView, which subclasses implement to inflate or reuse a row and
 * fill it from a bean.
 */
package com.nearme.play.module.preview.components.render.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.play.module.preview.components.bean.BaseCompBean;

public abstract class AbstractCompRender {
    public static final int VIDEO_PLAY = 1, VIDEO_PAUSE = 2;
    /**
     * Full width of the hosting layout; subclasses subtract margins and padding from it.
     */
    private int rootLayoutWidth;
    private Context context;

    public AbstractCompRender(Context context, int rootLayoutWidth) {
        this.context = context;
        this.rootLayoutWidth = rootLayoutWidth;
    }

    public Context getContext() {
        return context;
    }

    public int getRootLayoutWidth() {
        return rootLayoutWidth;
    }

    public abstract View getView(LayoutInflater inflater, int position, View convertView, ViewGroup parent, BaseCompBean entity);
}
