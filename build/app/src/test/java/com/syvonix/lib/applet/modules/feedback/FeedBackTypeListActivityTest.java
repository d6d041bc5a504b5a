package com.syvonix.lib.applet.modules.feedback;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syvonix.lib.applet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTypeListActivityTest {

    /** The feedback screen for a malfunction lists its eight malfunction kinds to choose from. */
    @Test
    public void dysfunctionFeedbackListsTheMalfunctionKinds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackTypeListActivity.class)
                .putExtra("QUESTION_TYPE", "dysfunction");
        FeedBackTypeListActivity activity = Robolectric.buildActivity(FeedBackTypeListActivity.class, intent)
                .setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_question_types);
        assertEquals(8, list.getAdapter().getItemCount());
    }
}
