package com.talnetro.view;

import androidx.fragment.app.Fragment;

import com.talnetro.base.view.IntentParams;

/** Makes the home screen of several content types: one tab per type. */
public final class MultiTypeFragmentFactory {
    private MultiTypeFragmentFactory() {
    }

    public static Fragment create(int[] types, IntentParams params) {
        return MultiTypeFragment.newInstance(types, params);
    }
}
