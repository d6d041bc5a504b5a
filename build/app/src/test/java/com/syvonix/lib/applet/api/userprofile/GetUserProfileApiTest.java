package com.syvonix.lib.applet.api.userprofile;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** getUserProfile, called by name: the user is asked each time; a refusal is an auth deny, an allowance goes to the host's handler. */
public class GetUserProfileApiTest extends AppletApiCase {

    private String answerAfter(int button) {
        Answer answer = call("getUserProfile", new JSONObject());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return answer.result.optString("errMsg");
    }

    @Test
    public void profileIsAskedForEachTime() {
        assertEquals("getUserProfile:fail auth deny", answerAfter(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("getUserProfile:fail unimplemented", answerAfter(DialogInterface.BUTTON_POSITIVE));
    }
}
