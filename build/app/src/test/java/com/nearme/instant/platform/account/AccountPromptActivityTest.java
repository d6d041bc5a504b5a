package com.nearme.instant.platform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.nearme.instant.oppoaccount.AccountProvider;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountPromptActivityTest {

    @Test
    public void aSlotsPromptAsksTheAccountProviderToSignInAndCloses() {
        List<AccountProvider.LoginCallback2> logins = new ArrayList<>();
        ProviderManager.getDefault().addProvider(AccountProvider.PROVIDER_TAG, new AccountProvider() {
            @Override
            public void login(LoginCallback2 callback2) {
                logins.add(callback2);
            }

            @Override
            public void reLogin(LoginCallback2 callback2) {
            }

            @Override
            public String getSsoId() {
                return null;
            }

            @Override
            public String getToken() {
                return null;
            }

            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public boolean startVerify(Context context, String packageName, String businessId,
                    String bizSecret, VerifyCallback callback) {
                return false;
            }
        });

        Activity activity = Robolectric.buildActivity(AccountPromptActivity$Launcher1.class).setup().get();

        assertEquals(1, logins.size());
        assertTrue(logins.get(0) instanceof LoginResultCallback);
        assertTrue(activity.isFinishing());
    }
}
