/*
 * ViewHolder that adds setSelected, which sets the selected state of a child view found by id and
 * returns itself for chaining.
 */
package com.talnetro.dreader.bookrack.adapter;

import a.a.a.BaseViewHolder;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * 书架通用 ViewHolder
 * 仅用于专用于书架的通用样式中，如全选和编辑状态的cb
 */
public class BrCommonViewHolder extends BaseViewHolder {
    public BrCommonViewHolder(View itemView) {
        super(itemView);
    }

    public BrCommonViewHolder setSelected(@IdRes int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }
}
