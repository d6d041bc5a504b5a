package com.calnotec;

import static org.junit.Assert.assertEquals;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.sdk.verifysystembasic.data.AcInnerVerifyResultData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TeenAgeVerifyNotifierTest {
    @Test
    public void failureDataReportsTeenageFailureWithItsMessageAndNoDataNothing() {
        List<AcApiResponse<?>> got = new ArrayList<>();
        TeenAgeVerifyNotifier.INSTANCE.sendTeenAgeVerifyFailMessage(got::add, new AcInnerVerifyResultData("1", "too young", null));
        TeenAgeVerifyNotifier.INSTANCE.sendTeenAgeVerifyFailMessage(got::add, null);
        assertEquals(1, got.size());
        assertEquals(ResponseEnum.TEENATE_VERIFY_RESULT_CODE_FAILED.getCode(), got.get(0).getCode());
        assertEquals("too young", got.get(0).getMsg());
    }
}
