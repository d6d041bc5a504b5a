package com.nearme.instant.runtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dispatcher's location prompt: two long buttons, one listener. */
@RunWith(RobolectricTestRunner.class)
public class COUICustomDialogBuilderTest {

    @Test
    public void locationPromptShowsItsTwoChoicesAndReportsTheOneTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger clicked = new AtomicInteger();

        AlertDialog dialog = new COUICustomDialogBuilder(activity)
                .createLongButtonAlertDialog("", "\"Maps\" uses your location", "Always allow",
                        "Only while in use", "", (d, which) -> clicked.set(which))
                .show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Always allow",
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Only while in use",
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked.get());
    }
}
