package com.nearme.instant.baidu.pay.ali;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.PayLauncher;
import app.core.common.PayCallback;
import app.core.common.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliPayTest {
    /** An Alipay payment without an order string is refused before the Alipay SDK is asked. */
    @Test
    public void aPaymentWithoutAnOrderIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        PayLauncher.payWithAli(activity, new PayInfo(""), new PayCallback() {
            @Override
            public void success() {
                answers.add("success");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }

            @Override
            public void error(int code, String message) {
                answers.add("error " + code);
            }
        });

        assertEquals(List.of("error 1000"), answers);
    }
}
