package com.nearme.play.sdk.task.signcoupon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignDto;
import com.nearme.play.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A multi-day sign-in activity whose prize list the server left out still opens its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInCouponDialogTest {
    @Test
    public void multiDayActivityWithoutPrizeListShowsTheDialog() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class);
        game.get().setTheme(R.style.Theme_COUI_Orange);
        Activity activity = game.setup().get();
        IeActivitySignDto info = new IeActivitySignDto();
        info.setSignType(101);

        SignInCouponDialog dialog = new SignInCouponDialog(activity, info);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }
}
