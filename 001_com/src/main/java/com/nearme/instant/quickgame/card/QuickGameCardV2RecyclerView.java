/*
 * A list view that turns on overscroll in each of its three constructors through init, so
 * overscroll is enabled whether the list is created in code or from a layout file.
 */
package com.nearme.instant.quickgame.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;

public class QuickGameCardV2RecyclerView extends COUIRecyclerView {

    public QuickGameCardV2RecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(@NonNull Context context) {
        // Runs after the superclass constructor has finished.
        setOverScrollEnable(true);
    }

    public QuickGameCardV2RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickGameCardV2RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
