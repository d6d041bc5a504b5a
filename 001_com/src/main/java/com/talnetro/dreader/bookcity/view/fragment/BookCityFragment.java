package com.talnetro.dreader.bookcity.view.fragment;

import com.talnetro.base.view.IntentParams;
import com.talnetro.view.ContentErrorFragment;

/** The novel tab's book city: its page of book modules comes from the reader's server. */
public class BookCityFragment extends ContentErrorFragment {
    public static BookCityFragment newInstance(IntentParams params) {
        return withParams(new BookCityFragment(), params);
    }

    @Override
    protected String contentName() {
        return "book city";
    }
}
