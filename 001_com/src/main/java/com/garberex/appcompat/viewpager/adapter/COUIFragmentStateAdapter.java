package com.garberex.appcompat.viewpager.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** The design library's fragment pager adapter, over viewpager2's FragmentStateAdapter. */
public abstract class COUIFragmentStateAdapter extends FragmentStateAdapter {

    public COUIFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public COUIFragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public COUIFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
