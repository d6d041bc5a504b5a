package org.brivirel.common.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.brivirel.features.BridgeCall;
import org.brivirel.features.service.wxpay.WXPay;
import org.brivirel.runtime.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ResidentServiceTest {
    /** A feature kept resident puts the app in the service's notification; once none is, the service stops. */
    @Test
    public void theServiceRunsInTheForegroundWhileAFeatureIsResident() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.resident");
        ResidentManager manager = page.hybridManager.getNativeInterface().getResidentManager();
        WXPay feature = new WXPay();
        Application app = activity.getApplication();

        manager.registerFeature(feature);
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<ResidentService> controller = Robolectric.buildService(ResidentService.class, started)
                .create().startCommand(0, 1);
        View shown = shadowOf(controller.get()).getLastForegroundNotification().contentView
                .apply(activity, new FrameLayout(activity));
        manager.unregisterFeature(feature);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        assertEquals("service.wxpay", ((TextView) shown.findViewById(R.id.tv_resident_notify_features)).getText());
        assertTrue(((TextView) shown.findViewById(R.id.tv_resident_notify_tips)).getText().toString()
                .startsWith("com.example.resident"));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
