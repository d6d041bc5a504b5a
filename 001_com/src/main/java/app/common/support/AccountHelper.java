package app.common.support;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.common.util.AppUtil;

/**
 * The platform's own sign-in state, read from the account SDK (AccountAgent) under the platform's
 * app code, the one OMSAuthProxy checks the login with.
 */
public class AccountHelper {
    private static final String APP_CODE = "com.nearme.instant.platform";
    private static final AccountHelper INSTANCE = new AccountHelper();

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return AccountAgent.isLogin(AppUtil.getAppContext(), APP_CODE);
    }

    public String getToken() {
        return AccountAgent.getToken(AppUtil.getAppContext(), APP_CODE);
    }
}
