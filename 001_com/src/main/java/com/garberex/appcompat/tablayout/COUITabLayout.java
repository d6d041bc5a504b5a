package com.garberex.appcompat.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Tab layout of the design library, over the material TabLayout; its tabs are COUITabs.
 */
public class COUITabLayout extends TabLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(COUITab tab);

        void onTabUnselected(COUITab tab);

        void onTabReselected(COUITab tab);
    }

    private final Map<OnTabSelectedListener, TabLayout.OnTabSelectedListener> mListeners = new HashMap<>();

    public COUITabLayout(Context context) {
        super(context);
    }

    public COUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Tab createTabFromPool() {
        return new COUITab();
    }

    @Override
    public COUITab getTabAt(int index) {
        return (COUITab) super.getTabAt(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        TabLayout.OnTabSelectedListener wrapper = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull Tab tab) {
                listener.onTabSelected((COUITab) tab);
            }

            @Override
            public void onTabUnselected(@NonNull Tab tab) {
                listener.onTabUnselected((COUITab) tab);
            }

            @Override
            public void onTabReselected(@NonNull Tab tab) {
                listener.onTabReselected((COUITab) tab);
            }
        };
        mListeners.put(listener, wrapper);
        addOnTabSelectedListener(wrapper);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        TabLayout.OnTabSelectedListener wrapper = mListeners.remove(listener);
        if (wrapper != null) {
            removeOnTabSelectedListener(wrapper);
        }
    }
}
