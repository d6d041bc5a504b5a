/*
 * Starts an external payment app and reports outcomes through a registered OMSPayResultCallBack. A
 * caller creates an instance with a context, sets the callback, then calls pay. pay checks the
 * callback, registers a response receiver, validates the request, and rejects calls made within
 * 500 ms of the last accepted one. When the payment app is installed and recent enough, it
 * launches that app with the request's converted parameters. Validation errors, rapid calls and
 * install or update choices reach the callback as numeric result codes. The receiver parses the
 * reply, calls the callback and unregisters itself, and onDestroy unregisters any receiver still
 * left.
 */
package com.oppo.oms.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.oppo.oms.pay.download.DownloadManager;
import com.oppo.oms.pay.download.dialog.DownloadHintDialog;
import com.oppo.oms.pay.download.dialog.OnBottomBtnClickListener;
import com.oppo.oms.pay.download.util.MarketDownloadHelper;

/**
 * OMS支付Api接口，主要用以调用支付和注册/注销结果回调
 *
 */
public class OMSPay {
    private final static String ACTION_OMS_PAY = "oms.intent.action.PAY";
    /**
     * Broadcast action the receiver listens for; the reply text is read from the "response" extra.
     */
    private final static String ACTION_PAY_RESPONSE = "nearme.pay.response";
    private Context mContext;
    /**
     * Must be set before pay or any path that reports a result; checkPayResultCallBack throws a
     * RuntimeException otherwise.
     */
    private OMSPayResultCallBack mPayResultCallBack;
    /**
     * Static, so the 500 ms window in checkFrequently is shared by every OMSPay instance in the
     * process; it starts at 0, so the first call passes.
     */
    private static long mLastStartTime = 0;
    /**
     * 最大支付金额是一万元
     */
    public final static float Pay_Amount_MAX = (float) 10000.00;

    /**
     * 最小支付金额是一分钱
     */
    public final static float Pay_Amount_MIN = (float) 0.01;

    /**
     * Character limits for the product name and description, checked in checkParamsValid after the
     * emptiness checks.
     */
    public final static int Product_Name_MAX_LENGTH = 40;
    public final static int Product_Dsec_MAX_LENGTH = 120;

    private OMSPay(Context context) {
        mContext = context;
    }

    /**
     * Non-null only while registered; unregPayResultReceiver sets it back to null, so onDestroy
     * and the receiver do not unregister it twice.
     */
    private BroadcastReceiver mPayReceiver;

    /**
     * 创建OMSPay
     *
     * @param context 调用方的context
     * @return OMSPay的实例
     */
    public static OMSPay create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        return new OMSPay(context);
    }

    /**
     * 注册支付结果回调
     *
     * @param payResultCallBack 支付结果回调接口
     */
    public void setPayResultCallBack(OMSPayResultCallBack payResultCallBack) {
        mPayResultCallBack = payResultCallBack;
    }


    /**
     * 在onDestroy中调用，作用是注销broadcastReceiver
     */
    public void onDestroy() {
        if (mPayReceiver != null) {
            unregPayResultReceiver();
        }
    }


    /**
     * 支付调用，会唤起安全支付界面
     */
    public void pay(OMSPayReq payReq) {
        if (payReq == null) {
            throw new IllegalArgumentException("payReq can't be null");
        }
        // Checked first so later failures, which all report through the callback, never call
        // onResult on a null callback.
        checkPayResultCallBack();
        // The receiver is registered before validation, so a rejected request leaves it registered
        // until a response arrives or onDestroy runs.
        regPayResultReceiver();
        // Short-circuit: an invalid request skips checkFrequently and so does not update the last
        // start time; each check has already reported its own error to the callback.
        if (!checkParamsValid(payReq) || checkFrequently()) {
            return;
        }
        if (checkNearmeSupport()) {
            Intent intent = new Intent(ACTION_OMS_PAY);
            Bundle bundle = new Bundle();
            // The whole request travels as one string under the payParams key, built by the
            // request's convert method.
            bundle.putString("payParams", payReq.convert());
            intent.putExtras(bundle);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    private void regPayResultReceiver() {
        if (mPayReceiver == null) {
            mPayReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String result = intent.getStringExtra("response");
                    OMSPayResult payResult = OMSPayResult.parse(result);
                    // Runs on the main thread with the parsed result, then unregisters, so one
                    // registration delivers one result.
                    mPayResultCallBack.onResult(payResult);
                    unregPayResultReceiver();
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PAY_RESPONSE);
        // Exported so that broadcasts sent by the separately installed payment app can reach it.
        mContext.registerReceiver(mPayReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }


    private void unregPayResultReceiver() {
        if (mPayReceiver != null) {
            mContext.unregisterReceiver(mPayReceiver);
            mPayReceiver = null;
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins; its message goes to the callback
     * with result code 5003 and the method returns false. The amount's string form must be digits,
     * optional dots and at most two decimals, so 12.34 passes and 12.345 fails. The value must
     * also lie between Pay_Amount_MIN and Pay_Amount_MAX, and mPackageName must equal the caller's
     * own package name.
     */
    private boolean checkParamsValid(OMSPayReq payReq) {
        String errorInfo = "";
        boolean flag = false;
        if (!(String.valueOf(payReq.mAmount).matches("\\d+[\\.]*\\d{0,2}"))) {
            errorInfo = "支付金额错误，最小支付单位为1分钱";
        } else if (payReq.mAmount > Pay_Amount_MAX || payReq.mAmount < Pay_Amount_MIN) {
            errorInfo = "支付金额错误，正确金额范围为:0.01元~10000.0元";
        } else if (TextUtils.isEmpty(payReq.mPartnerId)) {
            errorInfo = "mPartnerId 为空";
        } else if (TextUtils.isEmpty(payReq.mNotifyUrl)) {
            errorInfo = "mNotifyUrl 为空";
        } else if (TextUtils.isEmpty(payReq.mToken)) {
            errorInfo = "mToken 为空";
        } else if (TextUtils.isEmpty(payReq.mPackageName)) {
            errorInfo = "mPackageName 为空";
        } else if (!TextUtils.isEmpty(payReq.mPackageName) && !mContext.getPackageName().equals(payReq.mPackageName)) {
            errorInfo = "mPackageName有误，请详细检查";
        } else if (TextUtils.isEmpty(payReq.mAppVersion)) {
            errorInfo = "mAppVersion 为空";
        } else if (TextUtils.isEmpty(payReq.mCurrencyName)) {
            errorInfo = "mCurrencyName 为空";
        } else if (TextUtils.isEmpty(payReq.mSource)) {
            errorInfo = "mSource 为空";
        } else if (TextUtils.isEmpty(payReq.mProductName)) {
            errorInfo = "商品名称 为空";
        } else if (TextUtils.isEmpty(payReq.mProductDesc)) {
            errorInfo = "商品描述为空";
        } else if (payReq.mProductName.length() > OMSPay.Product_Name_MAX_LENGTH) {
            errorInfo = "商品名称 长度过长";
        } else if (payReq.mProductDesc.length() > OMSPay.Product_Dsec_MAX_LENGTH) {
            errorInfo = "商品描述长度过长";
        } else if (TextUtils.isEmpty(payReq.mSign)) {
            errorInfo = "签名为空";
        } else if (TextUtils.isEmpty(payReq.mAppId)) {
            errorInfo = "mAppId 为空";
        } else {
            flag = true;
        }
        if (!flag) {
            checkPayResultCallBack();
            mPayResultCallBack.onResult(new OMSPayResult(5003, errorInfo));
        }
        return flag;
    }


    /**
     * Asks for an update when the payment package's version code from Utils is below 170.
     */
    private boolean shouldUpdateApk() {
        int version = Utils.getVersionCode(mContext, "com.nearme.atlas");
        if (version < 170) {
            return true;
        }
        return false;
    }

    private void checkPayResultCallBack() {
        if (mPayResultCallBack == null && mPayResultCallBack == null) {
            throw new RuntimeException("please call setPayResultCallBack first, PayResultCallBack can't be null");
        }
    }

    /**
     * 目前需要安装OPPO安全支付才能支付
     */
    public boolean checkNearmeSupport() {
        // Returns true only when the app is installed and not outdated; otherwise it takes one
        // action and returns false. When external storage is not mounted it shows a toast, and
        // this is checked before the dialogs, so no dialog appears then. An installed but outdated
        // app gets the update dialog, and a missing app gets the install dialog.
        boolean isAlreadyInstall = Utils.isAppInstalled(mContext, "com.nearme.atlas");
        boolean should = shouldUpdateApk();
        if (isAlreadyInstall && !should) {
            return true;
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "sd卡未挂载，无法安装安全支付插件", Toast.LENGTH_SHORT).show();
        } else if (isAlreadyInstall && should) {
            showUpdateDialog();
        } else {
            showInstallDialog();
        }
        return false;
    }

    /**
     * Cancel reports result code 10044. Download opens the store detail page when the store
     * package's version code is above 4100. Otherwise it needs a network, asks for confirmation on
     * a non-Wi-Fi connection, then starts DownloadManager and reports 10040. With no network it
     * only shows a toast and reports nothing.
     */
    private void showInstallDialog() {
        final DownloadHintDialog dialog = new DownloadHintDialog(mContext);
        dialog.setHint("使用该支付需要下载OPPO安全支付。");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("下载");
        dialog.setBottomBtnClickedListener(new OnBottomBtnClickListener() {
            @Override
            public void leftBtnClicked() {
                dialog.dimiss();
                notifyAppInstallOrUpdate(10044);
            }

            @Override
            public void rightBtnClicked() {
                dialog.dimiss();
                if (Utils.getVersionCode(mContext, "com.oppo.market") > 4100) {
                    MarketDownloadHelper.jumpMarketItemDetail(mContext, "com.nearme.atlas", true);
                } else {
                    if (!Utils.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "网络未连接，请检测网络", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!Utils.isWifi(mContext)) {
                        final DownloadHintDialog dhd = new DownloadHintDialog(mContext);
                        dhd.setHint("当前为数据网络，下载将消耗手机流量，确定下载吗？");
                        dhd.setLeftBtnText("取消");
                        dhd.setRightBtnText("继续下载");
                        dhd.setBottomBtnClickedListener(new OnBottomBtnClickListener() {
                            @Override
                            public void leftBtnClicked() {
                                dhd.dimiss();
                            }

                            @Override
                            public void rightBtnClicked() {
                                new DownloadManager(mContext).start();
                                // Reported as soon as the download starts, not when installation
                                // finishes.
                                notifyAppInstallOrUpdate(10040);
                                dhd.dimiss();
                            }
                        });
                        dhd.show();
                    } else {
                        new DownloadManager(mContext).start();
                        notifyAppInstallOrUpdate(10040);
                    }
                }
            }
        });
        dialog.show();
    }

    private void notifyAppInstallOrUpdate(int resultCode) {
        checkPayResultCallBack();
        mPayResultCallBack.onResult(new OMSPayResult(resultCode, ""));
    }

    /**
     * Same button handling as showInstallDialog with update wording: cancel reports 10044, and
     * download follows the store or direct-download path, reporting 10040 once a download starts.
     */
    private void showUpdateDialog() {
        final DownloadHintDialog dialog = new DownloadHintDialog(mContext);
        dialog.setHint("您需要更新'安全支付'控件，安装后可立即使用充值支付服务，并保证账户安全，取消则无法支付。");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("更新");
        dialog.setBottomBtnClickedListener(new OnBottomBtnClickListener() {
            @Override
            public void leftBtnClicked() {
                dialog.dimiss();
                notifyAppInstallOrUpdate(10044);
            }

            @Override
            public void rightBtnClicked() {
                dialog.dimiss();
                if (Utils.getVersionCode(mContext, "com.oppo.market") > 4100) {
                    MarketDownloadHelper.jumpMarketItemDetail(mContext, "com.nearme.atlas", true);
                } else {
                    if (!Utils.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "网络未连接，请检测网络", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!Utils.isWifi(mContext)) {
                        final DownloadHintDialog dhd = new DownloadHintDialog(mContext);
                        dhd.setHint("当前为数据网络，下载将消耗手机流量，确定下载吗？");
                        dhd.setLeftBtnText("取消");
                        dhd.setRightBtnText("继续下载");
                        dhd.setBottomBtnClickedListener(new OnBottomBtnClickListener() {
                            @Override
                            public void leftBtnClicked() {
                                dhd.dimiss();
                            }

                            @Override
                            public void rightBtnClicked() {
                                new DownloadManager(mContext).start();
                                notifyAppInstallOrUpdate(10040);
                                dhd.dimiss();
                            }
                        });
                        dhd.show();
                    } else {
                        new DownloadManager(mContext).start();
                        notifyAppInstallOrUpdate(10040);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 短期内的过多调用会被认为是不合法的支付请求
     */
    private boolean checkFrequently() {
        // A call within 500 ms of the last accepted call is rejected with code 5007. For example,
        // after a call accepted at 1000 ms, a call at 1300 is rejected (300 < 500) and leaves the
        // stored time at 1000. A call at 1600 then passes (600 ≥ 500).
        if (System.currentTimeMillis() - mLastStartTime < 500) {
            checkPayResultCallBack();
            mPayResultCallBack.onResult(new OMSPayResult(5007, "支付过于频繁"));
            return true;
        }
        // Updated only when a call is accepted, so rejected calls do not extend the window.
        mLastStartTime = System.currentTimeMillis();
        return false;
    }
}
