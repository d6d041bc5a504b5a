package com.syvonix.mop.share.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import com.syvonix.mop.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareAppletLoadingDialogTest {

    @Test
    public void theLoadingDialogIsACentredSquareThatBackDoesNotClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareAppletLoadingDialog dialog = new ShareAppletLoadingDialog(activity);
        dialog.show();

        int size = activity.getResources().getDimensionPixelSize(R.dimen.share_applet_loading_size);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(size, params.width);
        assertEquals(size, params.height);
        assertEquals(Gravity.CENTER, params.gravity);

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }
}
