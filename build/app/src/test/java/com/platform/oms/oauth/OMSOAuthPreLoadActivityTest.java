package com.platform.oms.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.platform.oms.bean.OMSOAuthResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OMSOAuthPreLoadActivityTest {

    @Test
    public void withoutARequestTheCallerIsAnsweredAsFailedAndThePageCloses() {
        List<OMSOAuthResponse> responses = new ArrayList<>();
        Messenger caller = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                msg.getData().setClassLoader(OMSOAuthResponse.class.getClassLoader());
                responses.add(msg.getData().getParcelable(OMSOAuthResponse.KEY_OAUTH_RESULT_DATA));
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OMSOAuthPreLoadActivity.class)
                .putExtra("EXYRA_THIRDPART_HANDLER", caller);

        OMSOAuthPreLoadActivity activity = Robolectric.buildActivity(OMSOAuthPreLoadActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(1, responses.size());
        assertFalse(responses.get(0).success);
        assertEquals("1004", responses.get(0).errorCode);
    }
}
