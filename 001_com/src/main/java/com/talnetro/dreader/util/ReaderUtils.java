package com.talnetro.dreader.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.talnetro.base.api.TalnetroMLog;
import com.talnetro.base.view.IntentParams;
import com.talnetro.dreader.base.server.model.BookEntity;

/** Opens a book in the reader screen, with the extras that screen reads. */
public final class ReaderUtils {
    private static final String READER_ACTIVITY = "com.talnetro.dreader.reader.view.ReaderActivity";

    private ReaderUtils() {
    }

    public static void openBook(Context context, BookEntity book, String refer, String from, IntentParams params) {
        Intent intent = new Intent();
        intent.setClassName(context, READER_ACTIVITY);
        intent.putExtra("extra_book", book);
        intent.putExtra("extra_refer", refer);
        intent.putExtra("extra_ap_from", from);
        intent.putExtra("key_intent_params", params);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The reader screen is not in every build (it is named, not linked).
            TalnetroMLog.error("openBook: no reader screen: " + e.getMessage());
        }
    }
}
