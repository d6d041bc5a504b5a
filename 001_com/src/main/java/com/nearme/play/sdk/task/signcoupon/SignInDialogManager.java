/*
 * Fetches the current sign-in record for the running game and decides whether to open
 * SignInCouponDialog. It also holds the amount formatting and stat events the dialog uses. The
 * automatic path is gated on a per-package date in shared preferences, which showSignInDialog
 * writes whenever it opens the dialog. That path therefore skips the request when the stored date
 * equals today's, while the floating-button path always asks the server. Response checks run in
 * order, and each rejection is routed to onTransactionFailed, which only logs.
 */
package com.nearme.play.sdk.task.signcoupon;

import android.app.Activity;
import android.content.Context;

import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignDto;
import com.heytap.game.instant.platform.proto.activity.sign.SignPrizeDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.instant.game.util.RealTimeUtils;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.network.sign.SignInDetailsRequest;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.transaction.TransactionEndListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SignInDialogManager {

    public static final String TAG = "SignInDialogUtil";

    public static final String SIGN_IN_SP_NAME = "qg_sign_in";

    /**
     * Divides to two places with HALF_UP. A result with no fraction left prints as an integer: 500
     * gives "5", and 1000 gives 10.00, whose stripped form 1E+1 has scale -1, hence the <= 0
     * check, so it prints "10". Other results keep two places: 150 gives "1.50", 1 gives "0.01".
     */
    public static String divideBy100(int num) {
        BigDecimal bigNum = new BigDecimal(num);
        BigDecimal hundred = new BigDecimal(100);
        BigDecimal result = bigNum.divide(hundred, 2, RoundingMode.HALF_UP);
        if (result.stripTrailingZeros().scale() <= 0) {
            return result.toBigInteger().toString();
        } else {
            return result.toString();
        }
    }

    /**
     * Scales by 10, then the second ×10 tests the first decimal. 0.8 becomes 8.0 and "#.0" forces
     * "8.0"; 0.85 becomes 8.5 and "#.#" gives "8.5". The parameter itself is reassigned.
     */
    public static String formatVoucherDiscount(float voucherDiscount) {
        DecimalFormat decimalFormat;
        voucherDiscount = voucherDiscount * 10.0f;
        if ((voucherDiscount * 10.0f) % 10.0f == 0) {
            decimalFormat = new DecimalFormat("#.0");
        } else {
            decimalFormat = new DecimalFormat("#.#");
        }
        return decimalFormat.format(voucherDiscount);
    }

    /**
     * @param isFloatingView 是否是点击悬浮按钮唤起签到弹窗
     */
    public static void getSignInDetailsAndShowSignInDialog(final Activity mActivity, boolean isFloatingView) {
        String pkgName = InstantGameSDK.getGameInfo().getPkgName();
        String appId = InstantGameSDK.getGameInfo().getAppId();
        boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
        String plat_token = QuickLoginManager.getInstance().getPlatToken();
        QGLog.d(TAG, "sign in ,hasLogin = " + hasLogin + " appId = " + appId + " pkgName = " + pkgName);


        // This date is written when the dialog is opened, not when a sign-in succeeds.
        String date = SPUtil.getString(mActivity, SIGN_IN_SP_NAME, pkgName, null);
        // The floating-button path bypasses this date gate; the login check below applies to both
        // paths.
        if (!isFloatingView && RealTimeUtils.getCurrentDate().equals(date)) {
            QGLog.d(TAG, "sign in details request is not need, because today is signed in");
            return;
        }
        if (!hasLogin) {
            return;
        }

        QGLog.d(TAG, "sign in details request start");

        // A non-numeric app id aborts before any request is sent.
        long l = 0L;
        try {
            l = Long.parseLong(appId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        SignInDetailsRequest signInDetailsRequest = new SignInDetailsRequest(pkgName, plat_token, l);
        signInDetailsRequest.request(new TransactionEndListener<Response<IeActivitySignDto>>() {
            @Override
            public void onTransactionFailed(int i, int i1, int code, Object reason) {
                QGLog.d(TAG, "sign in details; onTransactionFailed code=" + code + ", " + "reason is " + reason);
            }

            @Override
            public void onTransactionSuccess(int i, int i1, int code, Response<IeActivitySignDto> msg) {
                // HTTP status, null body, business code and null data are checked in that order,
                // each logging its own reason.
                if (code != 200) {
                    onTransactionFailed(i, i1, code, "response code is not 200");
                    return;
                }
                if (msg == null) {
                    onTransactionFailed(i, i1, code, "response is null");
                    return;
                }
                if (!ResponseCode.SUCCESS.getCode().equals(msg.getCode())) {
                    onTransactionFailed(i, i1, code, "response code is not success, current is " + msg.getCode() + " , msg is " + msg.getMsg());
                    return;
                }

                IeActivitySignDto data = msg.getData();
                if (data == null) {
                    onTransactionFailed(i, i1, code, "response data is null");
                    return;
                }
                QGLog.d(TAG, "sign in details ,data is = " + data);

                // 奖励列表为空时视为已全部签到
                boolean isSignedAll = true;
                // A null entry falls to the else branch and counts as signed; the loop stops at
                // the first unsigned one. Unlike the dialog's isSignedAll, a null list also counts
                // as all signed here.
                List<SignPrizeDto> signPrizeDtos = data.getSignPrizes();
                if (signPrizeDtos != null && signPrizeDtos.size() > 0) {
                    for (int j = 0; j < signPrizeDtos.size(); j++) {
                        if (signPrizeDtos.get(j) != null && !signPrizeDtos.get(j).isSigned()) {
                            isSignedAll = false;
                            break;
                        } else {
                            isSignedAll = true;
                        }
                    }
                }

                // Parsed as floating or (not signed today and not all signed), so the floating
                // path opens the dialog even when nothing is left to sign. The exposure stat below
                // depends only on the record, not on the path.
                if (isFloatingView || !data.isSignedToday() && !isSignedAll)
                    showSignInDialog(mActivity, data);
                if (!data.isSignedToday() && !isSignedAll) {
                    rePortStatShowSignDialog(mActivity);
                }
            }
        });
    }

    public static void showSignInDialog(final Activity mActivity, IeActivitySignDto signInfoDto) {
        // The activity is checked before posting. The dialog is new on each call, so isShowing is
        // false and show runs. Today's date is then stored under the package name, which arms the
        // gate above.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            SignInCouponDialog signInCouponDialog = new SignInCouponDialog(mActivity, signInfoDto);
            if (!signInCouponDialog.isShowing()) {
                signInCouponDialog.show();
            }
            String date = RealTimeUtils.getCurrentDate();
            SPUtil.putString(mActivity, SIGN_IN_SP_NAME, InstantGameSDK.getGameInfo().getPkgName(), date);
        });
    }


    public static void rePortStatShowSignDialog(Context mContext) {
        StatMgr.getInstance().begin(mContext, "10_1001", "10_1001_001")
                .add("mod_id", "40")
                .add("page_id", "401")
                .add("cont_type", "popup")
                .add("cont_desc", "sign_in")
                .send();

    }

    /**
     * The dialog sends "success" or "fail" with "sign_in" after a request, and "others" with
     * "close" on dismiss.
     */
    public static void rePortStatSignInClick(Context mContext, String result, String rela_cont_desc) {
        QGLog.d(TAG, "rePortStatSignInClick, result = " + result + "rela_cont_desc = " + rela_cont_desc);
        StatMgr.getInstance().begin(mContext, "10_1002", "10_1002_001")
                .add("mod_id", "40")
                .add("page_id", "401")
                .add("cont_type", "popup")
                .add("cont_desc", "sign_in")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", rela_cont_desc)
                .add("result", result)
                .send();
    }

    /**
     * Sends the same event ids as rePortStatShowSignDialog, with the widget-level fields instead
     * of the popup ones.
     */
    public static void rePortStatSignEntry(Context mContext) {
        StatMgr.getInstance().begin(mContext, "10_1001", "10_1001_001")
                .add("mod_id", "100")
                .add("page_id", "1001")
                .add("cont_type", "widget")
                .add("cont_desc", "normal_jump")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", "sign_in")
                .send();
    }

    /**
     * Sends the same fields as rePortStatSignEntry under the event ids used by
     * rePortStatSignInClick.
     */
    public static void rePortStatSignClickFloatingView(Context context) {
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "100")
                .add("page_id", "1001")
                .add("cont_type", "widget")
                .add("cont_desc", "normal_jump")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", "sign_in")
                .send();
    }

}
