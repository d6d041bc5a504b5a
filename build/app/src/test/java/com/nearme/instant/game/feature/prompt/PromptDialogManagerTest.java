package com.nearme.instant.game.feature.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.nearme.instant.game.feature.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogManagerTest {

    private final List<String> results = new ArrayList<>();
    private final PromoteCallback callback = (index, msg) -> results.add(index + ":" + msg);

    @Test
    public void aModalWithTwoButtonsReportsTheConfirmButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject options = new JSONObject().put("title", "Leave").put("content", "Leave the game?")
                .put("confirmText", "Yes");

        PromptDialogManager.getInstance().showModalDialog(activity, options, callback);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave the game?", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.modal_right_btn);
        assertEquals("Yes", confirm.getText().toString());
        confirm.performClick();
        ShadowLooper.idleMainLooper();

        JSONObject result = new JSONObject(results.get(results.size() - 1).substring(2));
        assertTrue(result.getBoolean("confirm"));
        assertTrue(!result.getBoolean("cancel"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void hidingALoadingDialogThatIsNotShownFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PromptDialogManager.getInstance().hideLoadingDialog(activity, new JSONObject(), callback);
        ShadowLooper.idleMainLooper();

        assertEquals("-1:loading dialog does't exist", results.get(results.size() - 1));
    }
}
