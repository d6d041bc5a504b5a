package com.nearme.instant.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.nearme.common.util.AppUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.FrescoUtils;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dispatcher's bottom dialogs: the NFC tag dialog and the add-shortcut dialog. */
@RunWith(RobolectricTestRunner.class)
public class PanelCustomDialogBuilderTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // set at the start by the game SDK's hook (GameSdkHelper.initSdkEnv), not yet in the build
        AppUtil.setApplicationContext(activity.getApplicationContext());
        FrescoUtils.initialize(activity);
        BridgeCall.useSharedPreferencesStore();
    }

    @Test
    public void nfcDialogShowsTheAppAndItsButtonOpensIt() {
        PanelCustomDialogBuilder panel = new PanelCustomDialogBuilder(activity);
        AtomicInteger clicked = new AtomicInteger();

        AlertDialog dialog = panel.createNFCDialog(org.brivirel.platform.R.string.btn_nfc,
                (d, which) -> clicked.set(which), true).create();
        panel.initNFCView("Notes on the go", Uri.parse("https://cdn.example/notes.png"), "Notes");
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Notes", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        assertEquals("Notes on the go",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(activity.getString(org.brivirel.platform.R.string.btn_nfc),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked.get());
    }

    @Test
    public void checkingDoNotAskAgainHoldsOffTheShortcutPromptForSevenDays() {
        PanelCustomDialogBuilder panel = new PanelCustomDialogBuilder(activity);
        panel.setPackageName("com.example.notes");
        AlertDialog dialog = panel.createShortcutDialog(android.R.string.ok, android.R.string.cancel,
                (d, which) -> { }, true).create();
        panel.initShortcutView("Add to home screen?", "Open it in one tap",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Notes");
        dialog.show();
        long before = System.currentTimeMillis();

        ((COUICheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);

        assertTrue(panel.isChecked());
        long until = MMKVUtil.getInstance().getShortcutForbiddenSevenDay("com.example.notes");
        assertTrue(until >= before + 7 * 24 * 3600 * 1000L);
        assertTrue(until <= System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
    }
}
