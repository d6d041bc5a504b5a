package com.ixtavio.cmn.module.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavio.cmn.module.ui.dialog.listener.IDialogWidgetListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadConfirmDialogTest {

    private static void findTexts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findTexts(group.getChildAt(i), out);
            }
        }
    }

    private static TextView withText(View root, String text) {
        List<TextView> texts = new ArrayList<>();
        findTexts(root, texts);
        for (TextView tv : texts) {
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    @Test
    public void confirmDialogOnlyClosesThroughItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> actions = new ArrayList<>();
        DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity);
        dialog.showConfirmDialog("Download the app?", "Download", "Cancel", new IDialogWidgetListener() {
            @Override
            public void onConfirm(View widget, int[] coordinate) {
                actions.add("confirm");
            }

            @Override
            public void onCancel(View widget, int[] coordinate) {
                actions.add("cancel");
            }
        });
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        View root = shown.getWindow().getDecorView();
        withText(root, "Download the app?");

        // not cancelable: the back key leaves it open
        shown.onBackPressed();
        assertTrue(shown.isShowing());

        withText(root, "Cancel").performClick();
        withText(root, "Download").performClick();
        assertEquals("[cancel, confirm]", actions.toString());

        dialog.dismissConfirmDialog();
        assertFalse(shown.isShowing());
    }
}
