package com.fenrenia.pay.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;

import app.core.PayFaceVerifier;
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;
import com.platform.usercenter.sdk.verifysystembasic.utils.Constant;
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyPortraitActivityTest {

    @After
    public void tearDown() {
        PayFaceVerifier.setVerifyConfig(null);
    }

    @Test
    public void firstResumeStartsTheOperateVerifyAndReturningReportsAndCloses() {
        PayFaceVerifier.setVerifyConfig(new VerifyBusinessParamConfig.Builder((VerifyBusinessParamConfig) null).create());
        ActivityController<FaceVerifyPortraitActivity> page = Robolectric.buildActivity(FaceVerifyPortraitActivity.class).setup();

        // no account app here: the SDK's own verify page is started for an operate-type check
        Intent verify = Shadows.shadowOf(page.get()).getNextStartedActivity();
        assertEquals(VerifySystemBasicMainActivity.class.getName(), verify.getComponent().getClassName());
        VerifyBusinessParamConfig sent = verify.getParcelableExtra(Constant.KEY_VERIFY_PARAM);
        assertEquals("VERIFY_TYPE", sent.getOperateType());

        Messenger messenger = verify.getParcelableExtra(Constant.KEY_MESSENGER);
        SendMsgUtil.INSTANCE.sendVerifyResultMessage(messenger,
                new InnerVerifyResultData("0", "ok", new InnerVerifyResultData.Data("ticket", false)), null, null, "VERIFY_TYPE");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PayFaceVerifier.getVerifyFinished());
        assertFalse(page.get().isFinishing());

        page.pause().resume();
        assertTrue(page.get().isFinishing());
        assertNull(PayFaceVerifier.getVerifyConfig());
    }

    @Test
    public void withoutAConfigTheFirstResumeCloses() {
        assertTrue(Robolectric.buildActivity(FaceVerifyPortraitActivity.class).setup().get().isFinishing());
    }

    @Test
    public void withoutAConfigNothingStartsAndTheNextResumeCloses() {
        ActivityController<FaceVerifyPortraitActivity> page = Robolectric.buildActivity(FaceVerifyPortraitActivity.class).setup();
        assertNull(Shadows.shadowOf(page.get()).getNextStartedActivity());

        page.pause().resume();
        assertTrue(page.get().isFinishing());
    }
}
