package com.talnetro.dreader.readerrecord.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnetro.api.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadRecordActivityTest {
    @Test
    public void theScreenBindsItsLayoutLoadsAndTogglesEditMode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadRecordActivity.start(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ReadRecordActivity activity = Robolectric.buildActivity(ReadRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The records load fails (no record server): the loading view goes and the list holds the header only.
        assertEquals(View.GONE, activity.findViewById(ResourceIds.Id.loadingView).getVisibility());
        RecyclerView list = activity.findViewById(ResourceIds.Id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Read records", ((TextView) activity.findViewById(ResourceIds.Id.titleText)).getText().toString());

        activity.findViewById(ResourceIds.Id.headerEdit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.Id.editBar).getVisibility());
        TextView delete = activity.findViewById(ResourceIds.Id.deleteButton);
        assertEquals("Delete (0)", delete.getText().toString());
        assertFalse(delete.isEnabled());
    }
}
