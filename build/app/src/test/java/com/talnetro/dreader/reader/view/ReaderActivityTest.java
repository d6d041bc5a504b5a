package com.talnetro.dreader.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talnetro.base.api.TalnetroMCore;
import com.talnetro.base.api.TalnetroMInitConfig;
import com.talnetro.dreader.base.server.model.BookEntity;
import com.talnetro.dreader.util.ReaderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {
    @Test
    public void aBookWhoseChapterListCannotBeLoadedShowsItsTitleAndTheErrorViewWithRetry() {
        // The host starts the module (TalnetroM.init), which hands its context to the module core.
        TalnetroMCore.getInstance().init(RuntimeEnvironment.getApplication(),
                new TalnetroMInitConfig("cp", "secret", null, null, null, null, null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookEntity book = new BookEntity();
        book.setId("b1");
        book.setSourceId("s1");
        book.setName("A Book");
        ReaderUtils.openBook(host, book, "", "shelf", null);
        Intent intent = shadowOf(host).getNextStartedActivity();

        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The reader's server is not in the tree: the chapter list fails, and a book with no known
        // word count has no saved list to fall back on, so the error view offers a retry.
        assertEquals("A Book", activity.binding.topBar.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.errorLayout.errorRoot.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.errorLayout.retryButton.getVisibility());
        assertEquals("Loading failed", activity.binding.errorLayout.messageText.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.addShelfButton.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startedWithoutABookTheReaderFinishes() {
        TalnetroMCore.getInstance().init(RuntimeEnvironment.getApplication(),
                new TalnetroMInitConfig("cp", "secret", null, null, null, null, null));
        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
