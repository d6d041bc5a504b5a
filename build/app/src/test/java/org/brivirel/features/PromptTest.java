package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {
    @Test
    public void toastDialogAndMenuAnswerWhatWasTapped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.prompt");

        page.invoke(Prompt.FEATURE_NAME, Prompt.ACTION_SHOW_TOAST, "{\"message\":\"Saved\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        page.invoke(Prompt.FEATURE_NAME, Prompt.ACTION_SHOW_DIALOG,
                "{\"title\":\"Delete?\",\"buttons\":[{\"text\":\"Yes\"},{\"text\":\"No\"}]}");
        waitForDialog(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(page.awaitAnswers(1));

        page.invoke(Prompt.FEATURE_NAME, Prompt.ACTION_SHOW_CONTEXT_MENU, "{\"itemList\":[\"Copy\",\"Share\"]}");
        waitForDialog(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(page.awaitAnswers(2));

        page.invoke(Prompt.FEATURE_NAME, Prompt.ACTION_SHOW_CONTEXT_MENU, "{\"itemList\":[\"Copy\"]}");
        waitForDialog(2);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertTrue(page.awaitAnswers(3));

        assertEquals(1, ((JSONObject) page.answers.get(0).getContent()).getInt("index"));
        assertEquals(1, ((JSONObject) page.answers.get(1).getContent()).getInt("index"));
        assertEquals(Response.CODE_CANCEL, page.answers.get(2).getCode());
    }

    /** The async calls show their dialog from the io thread through the UI thread. */
    private static void waitForDialog(int shown) throws InterruptedException {
        for (int i = 0; i < 3000 && ShadowAlertDialog.getShownDialogs().size() <= shown; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
