package com.nearme.instant.quickgame.card;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays the quick-game cards out in one vertical list (the card pulls down to refresh).
 */
public class QuickGameCardV2LayoutManager extends LinearLayoutManager {
    public QuickGameCardV2LayoutManager(Context context) {
        super(context);
    }
}
