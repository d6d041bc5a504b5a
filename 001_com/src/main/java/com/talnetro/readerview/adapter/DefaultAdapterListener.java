package com.talnetro.readerview.adapter;

import android.view.View;

import com.talnetro.readerview.reader.PageInfo;

/** An adapter listener that does nothing; listeners override what they need. */
public class DefaultAdapterListener implements AdapterListener {
    @Override
    public void onPageBind(View view, PageInfo page) {
    }
}
