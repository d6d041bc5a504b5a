package com.calnotec;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountClientImplTest {

  @Test
  public void signInWithoutPageOnAnOldAccountAppAnswersNotShowPageWhenSignedOut() {
    Context context = RuntimeEnvironment.getApplication();
    AccountAgent.register(context, null);
    // No account app was found (the provider lookup of API 33+ is not in Robolectric).
    AccountApkUtils.cachedAccountPkg = "";
    List<AcApiResponse<AcAccountToken>> answers = new ArrayList<>();

    AccountClientImpl.get(context).login(context, false, answers::add);

    assertEquals(1, answers.size());
    assertEquals(ResponseEnum.AUTH_NOT_SHOW_PAGE.getCode(), answers.get(0).getCode());
    assertEquals(ResponseEnum.ERROR_NOT_AUTH.getCode(), AccountClientImpl.get(context).getId().getCode());
  }
}
