/*
 * Drives sub-account switching for a running game. init stores the activity and game info and
 * registers a lifecycle listener. When a quick login succeeds, the listener checks the game's
 * cached remote info for sub-account support and, if it is supported, asks the server for the
 * account list. A valid list of two or more accounts that includes the logged-in account triggers
 * the welcome prompt, whose switch button opens a dialog built from the list and login account
 * cached by that request. sendSwitchReportRequest reports a chosen sub-account id, and a
 * successful report restarts the game; every path reads mActivity and mGameInfo, so init must run
 * first.
 */
package com.nearme.play.sdk.task.subaccount;

import app.core.GameInfoCache;
import app.core.RemoteGameInfo;

import android.app.Activity;

import com.heytap.instant.game.web.proto.account.UserAccountDto;
import com.heytap.instant.game.web.proto.account.UserAccountsRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.common.util.NetworkUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.subaccount.request.GetSubAccountListRequest;
import com.nearme.play.sdk.task.subaccount.request.ReportAccountSwitchRequest;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.transaction.TransactionEndListener;

import java.util.List;

public class AccountSwitchManager {
    /**
     * Created by getInstance on first use, with no synchronization.
     */
    public static AccountSwitchManager mManager;
    private static final String TAG = "AccountSwitchManager";

    private Activity mActivity;
    private IGameEngineHelper.GameInfo mGameInfo;
    private GameLifecyclePoster.LifecycleListener.Adapter mListener;
    /**
     * Set only by a fully validated account-list response; displaySwitchPopupPrompt reads it
     * together with mLoginAccount.
     */
    List<UserAccountDto> mAccountList;
    UserAccountDto mLoginAccount;
    /**
     * Holds the last non-null uid seen on a login result; it is only written and logged.
     */
    private String mPreUid = null;
    private LoginWelcomeManager loginWelcomeManager;

    public final int SUB_ACC_NOT_SUPPORT = 0;
    /**
     * The value of RemoteGameInfo.getSubAccount that enables the flow; any other value, including
     * SUB_ACC_NOT_SUPPORT, skips the server request.
     */
    public final int SUB_ACC_SUPPORT = 1;

    public static AccountSwitchManager getInstance() {
        if (mManager == null) {
            mManager = new AccountSwitchManager();
        }
        return mManager;
    }

    /**
     * Looks up the cached remote info for the current package and requests the sub-account list
     * only when its sub-account flag equals SUB_ACC_SUPPORT (1).
     */
    private void checkGameAccountSwitchable() {
        RemoteGameInfo gameInfo = GameInfoCache.getInstance().getRemoteGameInfo(mGameInfo.getPkgName());
        QGLog.d(TAG, "game " + mGameInfo.getPkgName() + "'s info is: " + gameInfo);
        QGLog.d(TAG, "game " + mGameInfo.getPkgName() + "'s account switch status is: " +
                gameInfo.getSubAccount());

        // 1：支持多账号
        if (gameInfo.getSubAccount() != SUB_ACC_SUPPORT) {
            QGLog.d(TAG, "do not send sub account list to server, because this game do not " +
                    "support this feature.");
        } else {
            QGLog.d(TAG, "begin send sub account list to server");
            sendGetSubAccountRequest();
        }
    }


    /**
     * Requests the account list with the platform token and package name. The success handler
     * routes every invalid reply to onTransactionFailed, which only logs, so no prompt appears on
     * any failure.
     */
    private void sendGetSubAccountRequest() {
        String userToken = QuickLoginManager.getInstance().getPlatToken();
        String pkgName = mGameInfo.getPkgName();
        QGLog.d(TAG, "begin sendGetSubAccountRequest, platToken: " + (userToken == null ? "null" : "***")
                + ", pkgName: " + pkgName);
        GetSubAccountListRequest request = new GetSubAccountListRequest(userToken, pkgName);
        request.request(new TransactionEndListener<Response<UserAccountsRsp>>() {
            @Override
            public void onTransactionFailed(int bizType, int reqId, int paramInt, Object obj) {
                QGLog.w(TAG, "GetSubAccountListRequest onTransactionFailed! reason: "
                        + (obj == null ? "fail" : obj.toString()) + ", not show any account switch dialog.");
            }

            @Override
            public void onTransactionSuccess(int bizType, int reqId, int paramInt, Response<UserAccountsRsp> obj) {
                QGLog.w(TAG, "GetSubAccountListRequest onTransactionSuccess, code: " + paramInt + ", rsp: " + obj);
                // 请求码不200，返回有误
                if (paramInt != 200) {
                    onTransactionFailed(bizType, reqId, paramInt, "request code is not 200");
                    return;
                }
                // obj为null，返回有误
                if (obj == null) {
                    onTransactionFailed(bizType, reqId, paramInt, "response is null");
                    return;
                }
                // obj的code不是成功码，返回有误
                if (!ResponseCode.SUCCESS.getCode().equals(obj.getCode())) {
                    onTransactionFailed(bizType, reqId, paramInt, "response code is not success, " +
                            "current is " + obj.getCode() + " , msg is " + obj.getMsg());
                    return;
                }
                UserAccountsRsp userAccountsRsp = obj.getData();
                // userAccountsRsp为null，返回有误
                if (userAccountsRsp == null) {
                    onTransactionFailed(bizType, reqId, paramInt, "response data is null");
                    return;
                }
                // 账号列表或登录账号为null，返回有误
                List<UserAccountDto> accountList = userAccountsRsp.getAccountDtoList();
                UserAccountDto loginAccount = userAccountsRsp.getLoginAccount();
                if(accountList == null || loginAccount == null){
                    onTransactionFailed(bizType, reqId, paramInt, "accountList or loginAccount is null");
                    return;
                }
                // These are cached before the size check, so a reply with a single account still
                // replaces the previous list and login account.
                mAccountList = accountList;
                mLoginAccount = loginAccount;
                QGLog.d(TAG, "GetSubAccountListRequest onTransactionSuccess.");
                // 判断当前账号是否在列表中，不存在不显示切换账号弹窗
                if (accountList.size() >= 2) {
                    QGLog.d(TAG, "account size: " + accountList.size());
                    for (UserAccountDto dto : accountList) {
                        if (dto == null || dto.getAccountId() == null) {
                            continue;
                        }
                        if (dto.getAccountId().equals(loginAccount.getAccountId())) {
                            QGLog.d(TAG, "check valid, begin show account switch dialog.");
                            mActivity.runOnUiThread(() -> {
                                displayAccountWelcomePrompt();
                            });
                        }
                    }
                } else {
                    QGLog.d(TAG, "account size: " + accountList.size() +
                            ", smaller than 2, not show any account switch dialog.");
                }
            }
        });
    }

    /**
     * Builds the welcome banner through the LoginWelcomeManager singleton, fills it with the
     * quick-login phone number and nickname, shows it and reports an exposure event. The instance
     * is kept so that displaySwitchPopupPrompt can hide it.
     */
    public void displayAccountWelcomePrompt() {
        QGLog.d(TAG, "begin displayAccountWelcomePrompt");
        loginWelcomeManager = LoginWelcomeManager.getInstance();
        // Init the main view
        loginWelcomeManager.initView(mActivity);
        // USER INFO
        String accountPhoneNumber = QuickLoginManager.getInstance().getAccountPhoneNumber();
        String accountNickName = QuickLoginManager.getInstance().getAccountNickName();
        loginWelcomeManager.updateUserInfo(accountPhoneNumber, accountNickName);
        loginWelcomeManager.show();

        SubAccountViewReporter.reportExposure(mActivity, "popup", "login_prompt");
    }

    /**
     * Reached from the welcome banner's switch button. It needs mAccountList and mLoginAccount
     * from a successful list request, because both are dereferenced without a null check.
     */
    public void displaySwitchPopupPrompt() {
        QGLog.d(TAG, "begin displaySwitchPopupPrompt");
        if (loginWelcomeManager != null) {
            loginWelcomeManager.hide();
        }
        SubAccDialogManager manager = new SubAccDialogManager(mActivity);
        String accountPhoneNumber = QuickLoginManager.getInstance().getAccountPhoneNumber();
        String accountNickName = QuickLoginManager.getInstance().getAccountNickName();
        QGLog.d(TAG, "displaySwitchPopupPrompt, accountPhoneNumber: " + accountPhoneNumber +
                ", accountNickName: " + accountNickName);
        manager.setAccountInfo(accountPhoneNumber, accountNickName);

        List<UserAccountDto> userAccountDtoList = mAccountList;
        UserAccountDto loginAccount = mLoginAccount;
        // sort 目前采用list，添加的时候记得把已登陆的放到第一个
        manager.setCurrentAccountId(loginAccount.getAccountId());
        // 先把login的添加进去，其他的按照list顺序即可
        manager.addSubAccount(loginAccount.getAccountId(), loginAccount.getName(),
                loginAccount.getRoleName(), true);
        // Like the check before the prompt, this loop skips null entries and null ids.
        for (UserAccountDto dto : userAccountDtoList) {
            // Entries with the login account's id are skipped because that account was already
            // added first. Example: list [B, A, C] with login A gives dialog order A, B, C, with
            // only A flagged true.
            if (dto == null || dto.getAccountId() == null
                    || dto.getAccountId().equals(loginAccount.getAccountId())) {
                continue;
            } else {
                manager.addSubAccount(dto.getAccountId(), dto.getName(), dto.getRoleName(), false);
            }
        }
        manager.showAccountSwitchDialog();

        SubAccountViewReporter.reportExposure(mActivity, "popup", "account_manage");
    }

    /**
     * Stores the activity and game info used by every request and dialog. The listener is created
     * only once but is registered again on each call when a lifecycle poster exists; with no
     * poster, login results never start the flow.
     */
    public void init(Activity mainActivity, IGameEngineHelper.GameInfo gameInfo) {
        mActivity = mainActivity;
        mGameInfo = gameInfo;
        QGLog.d(TAG, "AccountSwitchManager init, isLogin: " + QuickLoginManager
                .getInstance().hasLogin() + ", uid: " +
                QuickLoginManager.getInstance().getUid());

        GameLifecyclePoster lifecyclePoster;
        if ((lifecyclePoster = InstantGameSDK.getLifecyclePoster()) != null) {
            if (mListener == null) {
                // 监听快速登录结果
                mListener = new GameLifecyclePoster.LifecycleListener.Adapter() {

                    @Override
                    public void onQuickAccountLoginEnd(boolean loginSucceeded, String platToken) {
                        boolean isDeviceLogin = QuickLoginManager.getInstance().getDeviceLogin();
                        String uidNow = QuickLoginManager.getInstance().getUid();
                        QGLog.d(TAG, "receive login: " + loginSucceeded +
                                ", platToken: " + (platToken == null ? "null" : "***") +
                                ", device login: " + isDeviceLogin +
                                ", preuid: " + mPreUid +
                                ", current uid: " + uidNow);
                        // A null uid leaves the previous value in mPreUid.
                        if (uidNow != null) {
                            mPreUid = uidNow;
                        }
                        // Only a successful quick login starts the support check; a failed one
                        // ends the flow here.
                        if (loginSucceeded) {
                            checkGameAccountSwitchable();
                        } else {
                            QGLog.d(TAG, "not begin account switch check, because oppo login" +
                                    " result is not success.");
                        }
                    }
                };
            }
            lifecyclePoster.addLifecycleListener(mListener);
        }
    }

    /**
     * Reports the chosen sub-account id to the server. Without a network connection it shows a
     * toast and returns before sending, and any failed check below shows a retry toast.
     */
    public void sendSwitchReportRequest(String subAccountId) {
        QGLog.d(TAG, "enter sendSwitchReportRequest");
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            QGLog.w(TAG, "SendSwitchReportRequest, network is not available");
            ToastUtil.showToast(mActivity, "无网络连接，请重试");
            return;
        }
        String userToken = QuickLoginManager.getInstance().getPlatToken();
        String pkgName = mGameInfo.getPkgName();
        QGLog.d(TAG, "begin sendSwitchReportRequest, platToken: " + (userToken == null ? "null" : "***") +
                ", pkgName: " + pkgName + ", subAccountId" + subAccountId);
        ReportAccountSwitchRequest request =
                new ReportAccountSwitchRequest(userToken, pkgName, subAccountId);
        request.request(new TransactionEndListener<Response>() {
            @Override
            public void onTransactionFailed(int bizType, int reqId, int paramInt, Object obj) {
                QGLog.w(TAG, "SwitchReportRequest onTransactionFailed! reason: "
                        + (obj == null ? "fail" : obj.toString()) + ", not show any account switch dialog.");
                ToastUtil.showToast(mActivity, "账号信息获取失败，请重试");
            }

            @Override
            public void onTransactionSuccess(int bizType, int reqId, int paramInt, Response obj) {
                QGLog.w(TAG, "SwitchReportRequest onTransactionSuccess, code: " + paramInt + ", rsp: " + obj);
                // 请求码不200，返回有误
                if (paramInt != 200) {
                    onTransactionFailed(bizType, reqId, paramInt, "request code is not 200");
                    return;
                }
                // obj为null，返回有误
                if (obj == null) {
                    onTransactionFailed(bizType, reqId, paramInt, "response is null");
                    return;
                }
                // obj的code不是成功码，返回有误
                if (!ResponseCode.SUCCESS.getCode().equals(obj.getCode())) {
                    onTransactionFailed(bizType, reqId, paramInt, "response code is not success, " +
                            "current is " + obj.getCode() + " , msg is " + obj.getMsg());
                    return;
                }
                QGLog.d(TAG, "sendSwitchReportRequest status valid, " +
                        "can restart and switch account now.");
                // The game restarts only after the server accepts the report, so a rejected or
                // failed report never restarts it.
                InstantGameSDK.getGameEngineHelper().restartGame();
            }
        });
    }


}
