package com.talnetro.readerview.adapter;

import android.view.View;

import com.talnetro.readerview.reader.PageInfo;

import java.util.ArrayList;
import java.util.List;

/** The listeners of the reader's adapters, told of each page bound. */
public class AdapterManager {
    private final List<AdapterListener> listeners = new ArrayList<>();

    public void addListener(AdapterListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyPageBind(View view, PageInfo page) {
        for (AdapterListener listener : new ArrayList<>(listeners)) {
            listener.onPageBind(view, page);
        }
    }

    public void release() {
        listeners.clear();
    }
}
