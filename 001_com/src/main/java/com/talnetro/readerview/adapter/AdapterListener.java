package com.talnetro.readerview.adapter;

import android.view.View;

import com.talnetro.readerview.reader.PageInfo;

/** Told when a reader adapter binds a page to its view. */
public interface AdapterListener {
    void onPageBind(View view, PageInfo page);
}
