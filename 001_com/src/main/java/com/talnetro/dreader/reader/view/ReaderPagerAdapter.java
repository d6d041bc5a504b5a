package com.talnetro.dreader.reader.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The pages of the reader's drawer: one, the catalog (its one fragment, made once). */
public class ReaderPagerAdapter extends FragmentPagerAdapter {
    private final ReaderPageFragment catalog = new ReaderPageFragment();

    public ReaderPagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return catalog;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return catalog.getTitle();
    }
}
