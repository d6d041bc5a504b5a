package com.calnotec;

import static org.junit.Assert.assertEquals;

import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.sdk.verifysystembasic.data.AcInnerVerifyResultData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VerifyFailNotifierTest {
    @Test
    public void verifyTypeGivesVerifyFailureOtherTypesCompleteFailureAndNoDataNothing() {
        List<Integer> codes = new ArrayList<>();
        AcInnerVerifyResultData data = new AcInnerVerifyResultData("1", "bad", null);
        VerifyFailNotifier.INSTANCE.sendVerifyFailMessage(r -> codes.add(r.getCode()), data, null, null, "verify_type");
        VerifyFailNotifier.INSTANCE.sendVerifyFailMessage(r -> codes.add(r.getCode()), data, null, null, null);
        VerifyFailNotifier.INSTANCE.sendVerifyFailMessage(r -> codes.add(r.getCode()), null, null, null, "VERIFY_TYPE");
        assertEquals(List.of(ResponseEnum.VERIFY_RESULT_CODE_FAILED.getCode(),
                ResponseEnum.COMPLETE_RESULT_CODE_FAILED.getCode()), codes);
    }
}
