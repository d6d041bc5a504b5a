/*
 * Turns each callback-based AccountSdk query into a synchronous call that returns a plain value.
 * Every method follows the same steps: it allocates a one-element result slot and a latch of count
 * one, registers a NoMainThreadCallback that copies the response into the slot only when the
 * response code is 0 and then counts down, and blocks on the latch. When the wait ends, whether by
 * callback, timeout or interrupt, the method reads the slot, so any failure shows up as null,
 * false or an empty string rather than an exception. Calls share no state, because each one owns
 * its own slot and latch.
 */
package com.heytap.msp.account;

import android.text.TextUtils;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.base.callback.NoMainThreadCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.JsonUtil2;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blocking wrappers around the asynchronous AccountSdk calls; each waits at most two seconds for the callback.
 */
public class AccountWrapperExt {

    /**
     * Returns the entity only if the callback arrived before the wait ended and reported code 0;
     * otherwise returns null.
     */
    public static AccountEntity getAccountEntity() {
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals, and it needs to write a value that this method reads afterwards.
        final AccountEntity[] result = {null};
        // A count of one means the single callback invocation is enough to release the waiting
        // thread.
        final CountDownLatch countDown = new CountDownLatch(1);
        AccountSdk.getAccountEntity(new NoMainThreadCallback<BizResponse<AccountEntity>>() {
            @Override

            public void callback(BizResponse<AccountEntity> bizResponse) {
                // A non-zero code leaves the slot at its initial null, which the method then
                // returns as-is.
                if (bizResponse.getCode() == 0) {
                    AccountEntity response = bizResponse.getResponse();
                    result[0] = response;
                }
                MspLog.debug("AccountWrapperExt", "getAccountEntity(),countDown.countDown---" + JsonUtil2.toJson(result[0]));
                // countDown runs on the failure path too, so an error response releases the
                // waiting thread at once instead of holding it until the timeout.
                countDown.countDown();
            }
        });
        MspLog.debug("AccountWrapperExt", "getAccountEntity(),countDown.await");
        try {
            // await returns false on timeout, but that case is only visible in the log. Either way
            // the method falls through and returns whatever the slot holds at that moment.
            if (countDown.await(2 * 1000, TimeUnit.MILLISECONDS)) {
                MspLog.debug("AccountWrapperExt", "getAccountEntity(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still detect the interruption, then
            // continues on to return the current slot value.
            Thread.currentThread().interrupt();
        }
        MspLog.debug("AccountWrapperExt", "getAccountEntity return result:" + JsonUtil2.toJson(result[0]));
        return result[0];
    }

    /**
     * Same pattern as getAccountEntity. The result is null on timeout, interrupt or a non-zero
     * response code.
     */
    public static AccountResult getAccountResult() {
        final AccountResult[] result = {null};
        final CountDownLatch countDown = new CountDownLatch(1);
        AccountSdk.getAccountResult(new NoMainThreadCallback<BizResponse<AccountResult>>() {
            @Override
            public void callback(BizResponse<AccountResult> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    AccountResult response = bizResponse.getResponse();
                    result[0] = response;
                }
                MspLog.debug("AccountWrapperExt", "getAccountResult(),countDown.countDown---" + JsonUtil2.toJson(result[0]));
                countDown.countDown();
            }
        });
        MspLog.debug("AccountWrapperExt", "getAccountResult,countDown.await");
        try {
            if (countDown.await(2 * 1000, TimeUnit.MILLISECONDS)) {
                MspLog.debug("AccountWrapperExt", "getAccountResult(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.debug("AccountWrapperExt", "getAccountResult return result:" + JsonUtil2.toJson(result[0]));
        return result[0];
    }

    /**
     * Unwraps the AuthToken to its token string and returns an empty string when no token was
     * stored.
     */
    public static String getToken() {
        final AuthToken[] result = {null};
        final CountDownLatch countDown = new CountDownLatch(1);
        MspLog.debug("AccountWrapperExt", "AccountSdk.getToken");
        AccountSdk.getToken(new NoMainThreadCallback<BizResponse<AuthToken>>() {
            @Override
            public void callback(BizResponse<AuthToken> bizResponse) {
                MspLog.debug("AccountWrapperExt", "getToken(),response code:" + bizResponse.getCode());
                if (bizResponse.getCode() == 0) {
                    AuthToken response = bizResponse.getResponse();
                    result[0] = response;
                }
                // Only whether a token arrived is logged, never its value.
                MspLog.debug("AccountWrapperExt", "getToken(),countDown.countDown---" + (result[0] != null));
                countDown.countDown();
            }
        });
        MspLog.debug("AccountWrapperExt", "getToken(),countDown.await");
        try {
            if (countDown.await(2 * 1000, TimeUnit.MILLISECONDS)) {
                MspLog.debug("AccountWrapperExt", "getToken(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        AuthToken authToken = result[0];
        if (authToken != null) {
            // the token itself is not written to the log
            MspLog.debug("AccountWrapperExt", "getToken return result:<hidden>");
            return authToken.getToken();
        }
        // Concatenating a null String writes the text "null" into the log line.
        MspLog.debug("AccountWrapperExt", "getToken return result:" + ((String) null));
        // Returns an empty string rather than null, so callers always get a non-null String on
        // this path.
        return "";
    }

    /**
     * Returns the user name, or an empty string when nothing was stored or the stored name is null
     * or empty.
     */
    public static String getUserName() {
        final UserName[] result = {null};
        final CountDownLatch countDown = new CountDownLatch(1);
        AccountSdk.getUserName(new NoMainThreadCallback<BizResponse<UserName>>() {
            @Override
            public void callback(BizResponse<UserName> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    UserName response = bizResponse.getResponse();
                    result[0] = response;
                }
                MspLog.debug("AccountWrapperExt", "getUserName(),countDown.countDown---" + JsonUtil2.toJson(result[0]));
                countDown.countDown();
            }
        });
        MspLog.debug("AccountWrapperExt", "getUserName(),countDown.await");
        try {
            if (countDown.await(2 * 1000, TimeUnit.MILLISECONDS)) {
                MspLog.debug("AccountWrapperExt", "getUserName(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.debug("AccountWrapperExt", "getUserName return result:" + JsonUtil2.toJson(result[0]));
        // TextUtils.isEmpty treats both null and "" as empty, so an entity that carries no name is
        // reported the same way as a missing response.
        if (result[0] == null || TextUtils.isEmpty(result[0].getUserName())) {
            return "";
        }
        MspLog.debug("AccountWrapperExt", "getUserName return result:" + result[0].getUserName());
        return result[0].getUserName();
    }

    /**
     * Reports the login state. On timeout, interrupt or a non-zero code the result stays false, so
     * each of those cases reads as "not logged in".
     */
    public static boolean isLogin() {
        final boolean[] result = {false};
        final CountDownLatch countDown = new CountDownLatch(1);
        MspLog.debug("AccountWrapperExt", "AccountSdk.isLogin");
        AccountSdk.isLogin(new NoMainThreadCallback<BizResponse<Boolean>>() {
            @Override
            public void callback(BizResponse<Boolean> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    Boolean response = bizResponse.getResponse();
                    result[0] = response;
                }
                MspLog.debug("AccountWrapperExt", "isLogin(),countDown.countDown---" + result[0]);
                countDown.countDown();
            }
        });
        MspLog.debug("AccountWrapperExt", "isLogin(),countDown.await");
        try {
            if (countDown.await(2 * 1000, TimeUnit.MILLISECONDS)) {
                MspLog.debug("AccountWrapperExt", "isLogin(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.debug("AccountWrapperExt", "isLogin return result:" + result[0]);
        return result[0];
    }

    /**
     * Same boolean pattern as isLogin: any failure or timeout reports false, meaning not
     * supported.
     */
    public static boolean isSupportAccountCountry() {
        final boolean[] result = {false};
        final CountDownLatch countDown = new CountDownLatch(1);
        MspLog.debug("AccountWrapperExt", "AccountSdk.isSupportAccountCountry");
        AccountSdk.isSupportAccountCountry(new NoMainThreadCallback<BizResponse<Boolean>>() {
            @Override
            public void callback(BizResponse<Boolean> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    Boolean response = bizResponse.getResponse();
                    result[0] = response;
                }
                MspLog.debug("AccountWrapperExt", "isSupportAccountCountry(),countDown.countDown---" + result[0]);
                countDown.countDown();
            }
        });
        MspLog.debug("AccountWrapperExt", "isSupportAccountCountry(),countDown.await");
        try {
            if (countDown.await(2 * 1000, TimeUnit.MILLISECONDS)) {
                MspLog.debug("AccountWrapperExt", "isSupportAccountCountry(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.debug("AccountWrapperExt", "isSupportAccountCountry return result:" + result[0]);
        return result[0];
    }

    /**
     * Returns the account country string, or an empty string when no response was stored or its
     * country is null or empty.
     */
    public static String reqAccountCountry() {
        final AccountCountry[] result = {null};
        final CountDownLatch countDown = new CountDownLatch(1);
        AccountSdk.reqAccountCountry(new NoMainThreadCallback<BizResponse<AccountCountry>>() {
            @Override
            public void callback(BizResponse<AccountCountry> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    AccountCountry response = bizResponse.getResponse();
                    result[0] = response;
                }
                MspLog.debug("AccountWrapperExt", "reqAccountCountry(),countDown.countDown---" + JsonUtil2.toJson(result[0]));
                countDown.countDown();
            }
        });
        MspLog.debug("AccountWrapperExt", "reqAccountCountry(),countDown.await");
        try {
            if (countDown.await(2 * 1000, TimeUnit.MILLISECONDS)) {
                MspLog.debug("AccountWrapperExt", "reqAccountCountry(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.debug("AccountWrapperExt", "reqAccountCountry return result:" + JsonUtil2.toJson(result[0]));
        if (result[0] == null || TextUtils.isEmpty(result[0].getAccountCountry())) {
            MspLog.debug("AccountWrapperExt", "reqAccountCountry return result:");
            return "";
        }
        AccountCountry accountCountry = result[0];
        MspLog.debug("AccountWrapperExt", "reqAccountCountry return result:" + accountCountry.getAccountCountry());
        return accountCountry.getAccountCountry();
    }
}
