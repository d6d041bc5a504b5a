package com.calnotec;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.platform.usercenter.account.ams.ipc.AuthResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.util.AcRequestHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenHolderTest {
    @Test
    public void getIdAnswersTheCachedIdAsItsData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field exists = BinderProvider.class.getDeclaredField("providerExists");
        exists.setAccessible(true);
        exists.set(null, false);
        AuthResponse auth = new AuthResponse("idToken", "at", "rt", "sign", "device", "host", null, null, null, null);
        auth.setId("42");
        AcRequestHelper.saveAuthResponse(context, auth, "idApp");
        assertEquals("42", NField.INSTANCE.invoke().getId(context, "idApp").getData());
    }

    @Test
    public void profileRequestsStopAfterRepeatedFailures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // no account app on this device (the shadow package manager can't resolve providers by flags)
        Field exists = BinderProvider.class.getDeclaredField("providerExists");
        exists.setAccessible(true);
        exists.set(null, false);
        AuthResponse auth = new AuthResponse("idToken", "at", "rt", "sign", "device", "host", null, null, null, null);
        auth.setId("1");
        AcRequestHelper.saveAuthResponse(context, auth, "app");
        List<Integer> codes = new ArrayList<>();
        TokenHolder holder = NField.INSTANCE.invoke();
        for (int i = 0; i < 6; i++) {
            holder.requestBasicInfo(context, "app", "key", "t" + i, r -> { codes.add(r.getCode()); return Unit.INSTANCE; });
        }
        // no account service here: five failures, then the frequency control stops the sixth call
        int failed = ResponseEnum.REMOTE_UNKNOWN_ERROR.getCode();
        assertEquals(Arrays.asList(failed, failed, failed, failed, failed, ResponseEnum.GET_PROFILE_FREQUENTLY_ERROR.getCode()), codes);
    }
}
