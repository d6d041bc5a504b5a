package com.syvonix.lib.applet.api.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowInputMethodManager;

/** showKeyboard, called by name: it toggles the soft keyboard of the applet's screen. */
public class KeyboardModuleTest extends AppletApiCase {

    @Test
    public void showKeyboardTogglesTheSoftKeyboard() throws Exception {
        ShadowInputMethodManager ime = shadowOf((InputMethodManager) applet.getSystemService(Context.INPUT_METHOD_SERVICE));
        assertFalse(ime.isSoftInputVisible());
        call("showKeyboard", new JSONObject());
        assertTrue(ime.isSoftInputVisible());
        call("showKeyboard", new JSONObject());
        assertFalse(ime.isSoftInputVisible());
    }

    @Test
    public void showKeyboardAnswersTheCall() {
        assertEquals("success", call("showKeyboard", new JSONObject()).kind);
    }
}
