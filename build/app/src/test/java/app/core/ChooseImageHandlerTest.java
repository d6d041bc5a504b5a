package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nearme.instant.game.InstantGameHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The engine's image choice: the picker opens, and the picked image goes back as its URI; a cancel is told as one. */
@RunWith(RobolectricTestRunner.class)
public class ChooseImageHandlerTest {
    @Test
    public void pickedImageGoesBackToTheEngine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseImageHandler handler = new ChooseImageHandler(activity);
        List<String> answers = new ArrayList<>();
        InstantGameHandle.GameChooseImageHandle handle = new InstantGameHandle.GameChooseImageHandle() {
            @Override public void success(ArrayList<HashMap<String, String>> infoList) { answers.add(infoList.get(0).get("path")); }
            @Override public void failure() { answers.add("failure"); }
            @Override public void cancel() { answers.add("cancel"); }
        };

        handler.onChooseImage(handle, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        handler.onActivityResult(ChooseImageHandler.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        handler.onChooseImage(handle, 1);
        handler.onActivityResult(ChooseImageHandler.REQUEST_CODE, Activity.RESULT_CANCELED, null);

        assertEquals(List.of("content://media/external/images/media/7", "cancel"), answers);
    }
}
