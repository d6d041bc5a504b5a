/*
 * Runs a signing flow over a dimmed background. onCreate reads a PolyParam and an IChannelAuth
 * from the launching Intent, shows a loading toast and calls NopApi.applySign to get signInfo,
 * signLogicType and payChannel. Once all three are present, the sign view is shown and its button
 * is bound to one of two routes. The channel route (logic type SING_TO_CHANNLE) opens
 * AgreeNoPwdPayAuthActivity for a result and sets a flag that onRestart checks 200 ms later. The
 * server route races a 5 s Handler timeout against the server callback, using mIsTimeOut to decide
 * which one wins. Every outcome ends in onResult, which reports to PolyViewRouter.handleSignResult
 * and finishes.
 */
package com.baidu.poly.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.poly.R;
import com.baidu.poly.http.Callback;
import com.baidu.poly.http.api.NopApi;
import com.baidu.poly.router.PolyViewRouter;
import com.baidu.poly.util.InstallUtils;
import com.baidu.poly.util.Logger;
import com.baidu.poly.util.param.PolyParam;
import com.baidu.poly.wallet.paychannel.IChannelAuth;
import com.baidu.poly.widget.AgreeNoPwdPayAuthActivity;
import com.baidu.poly.widget.sign.ApplySignSuccessView;
import com.baidu.poly.widget.sign.ApplySignView;
import com.baidu.poly.widget.toast.ToastHelper;
import com.baidu.poly.widget.toast.ToastLoadingView;
import com.baidu.poly.widget.toast.ToastUtil;

import org.json.JSONObject;

/**
 * 通用版 -携带支付进行签约
 */
public class PolyApplySignActivity extends Activity {

    /**
     * Intent extra keys; openActivity writes both extras and checkIntent reads them back under the
     * same keys.
     */
    public static final String PARAM_BUNDLE = "key_bundle";
    public static final String PARAM_CHANNEL_AUTH = "key_auth_channel";
    // handler 消息 定时器 5s 超时
    private static final int MSG_WHAT_TIME_OUT = 1;
    // 支付宝无结果时的等待时间 200ms
    private static final int ALIPAY_NO_RESULT_DELAY_TIME = 200;
    // 超时等待时间 5s
    private static final int DELAY_TIME = 5 * 1000;
    // 请求code 跳转支付宝签约
    private static final int REQUEST_CODE_ALI = 2;
    // 签约逻辑:签约走渠道操作
    private static final String SING_TO_CHANNLE = "SING_TO_CHANNLE";
    // 签约逻辑:签约走中台操作
    private static final String SING_TO_PAYSET = "SING_TO_PAYSET";

    // 唤起签约页面参数 从上游传递过来
    private PolyParam mPolyParam;
    // 渠道授权 由上游传递过来
    private IChannelAuth mChannelAuth;
    // 签约异步执行句柄 超时处理
    private Handler mHandler;
    // 签约支付渠道
    private String mPayChannel;
    // 签约参数
    private String mSignInfo;
    // 签约逻辑
    private String mLogicType;
    // 签约是否超时
    private volatile boolean mIsTimeOut = false;
    // 已跳转支付宝但尚未收到签约结果
    private volatile boolean mIsAliPayErrorClose = false;
    // 签约成功文案内容
    private String mSignSuccessText;
    // 容器view，统一调整背景色
    private RelativeLayout mContentView;
    // 签约主体view
    private ApplySignView mApplySignView;
    // 签约成功主体view
    private ApplySignSuccessView mApplySignSuccessView;
    // loadingView
    private ToastLoadingView mToastLoadingView;

    /**
     * Returns false once finish() has been called, so processNoPwdAgreeResult drops a result that
     * arrives while the page is closing.
     */
    private boolean canReceive() {
        return !isFinishing();
    }

    private void checkIntent() {
        Intent intent = getIntent();
        mPolyParam = intent.getParcelableExtra(PARAM_BUNDLE);

        // Read as a Serializable extra, matching the putExtra overload that openActivity picks for
        // an IChannelAuth.
        mChannelAuth =
                (IChannelAuth) intent.getSerializableExtra(PARAM_CHANNEL_AUTH);

        // Without a channel auth the flow reports failure (status 1, code 1000) and finishes, and
        // onCreate then skips initView and initData.
        if (mChannelAuth == null) {
            PolyViewRouter.getInstance().handleSignResult(1, 1000,
                    "channel auth == null", null);
            finish();
        }
    }

    private void hideToastLoading() {
        ToastHelper.dismissToastLoading(mToastLoadingView);
    }

    /**
     * 初始化签约相关数据 服务器申请签约
     */
    private void initData() {
        // Both callbacks dismiss the loading toast first, so it never outlives the request. Server
        // errors and incomplete responses both report status 1 with code 1000.
        NopApi.getInstance().applySign(mPolyParam,
                new Callback<JSONObject>(
                ) {
                    @Override
                    public void onError(Throwable error, String msg) {
                        hideToastLoading();
                        onResult(1,
                                1000,
                                "server apply sign error,msg:" + msg);
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        hideToastLoading();
                        // optString returns "" for an absent key, so a missing field and an empty
                        // field are treated the same; any one of them failing ends the flow.
                        if (data == null || TextUtils.isEmpty(data.optString("signInfo"))
                                || TextUtils.isEmpty(data.optString("signLogicType"))
                                || TextUtils.isEmpty(data.optString("payChannel"))) {
                            onResult(1,
                                    1000,
                                    "server param less ");
                        } else {
                            // These fields are stored before showApplySignView runs, because it
                            // reads mLogicType to pick the button listener, and the sign routes
                            // later read mSignInfo and mPayChannel.
                            mPayChannel = data.optString("payChannel");
                            mSignInfo = data.optString("signInfo");
                            mLogicType = data.optString("signLogicType");
                            showApplySignView(data);
                        }
                    }
                });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Must run before showToastLoading, which attaches the loading toast to mContentView.
        mContentView = (RelativeLayout) findViewById(R.id.poly_content_view);
        showToastLoading();
    }

    /**
     * 签约回调
     *
     * @param status    状态码
     * @param errorCode 错误码
     * @param msg       描述
     */
    private void onResult(int status, int errorCode, String msg) {
        // Status 0 means success and 1 means failure in this class. The codes are 1000 for server,
        // parameter and cancel failures, 1001 for the server timeout and 1002 for a missing
        // channel result.
        PolyViewRouter.getInstance().handleSignResult(status, errorCode, msg, null);
        finish();
    }

    public static Intent openActivity(Context mContext, PolyParam polyParam,
            IChannelAuth mPayChannelAuth) {
        Intent intent = new Intent(mContext, PolyApplySignActivity.class);
        // PolyParam is put as a Parcelable extra so that checkIntent's getParcelableExtra can read
        // it.
        intent.putExtra(PARAM_BUNDLE, polyParam);
        intent.putExtra(PARAM_CHANNEL_AUTH, mPayChannelAuth);
        return intent;
    }

    /**
     * 处理支付宝签约结果
     *
     * @param data 签约页返回的数据
     */
    private void processNoPwdAgreeResult(Intent data) {
        if (data != null && canReceive()) {
            // A missing extra yields -1, which falls into the last branch. So 0 means success, 2
            // means network error, and any other value means failure.
            int code = data.getIntExtra("result_key_ali_sign_result", -1);
            if (code == 0) {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Swaps to the success view. Its sure button later reports status
                                // 0 through onSureListener, so the flow does not finish here.
                                getApplySignView().setVisibility(View.GONE);
                                getApplySignSuccessView().setVisibility(View.VISIBLE);
                            }
                        });
            } else if (2 == code) {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Resetting the sign view lets the user press the button again to
                                // retry.
                                getApplySignView().reset();
                            }
                        });
                ToastUtil.showSimple(PolyApplySignActivity.this, "网络异常，请重试");
            } else {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                getApplySignView().reset();
                            }
                        });
                ToastUtil.showSimple(PolyApplySignActivity.this, "开通失败，请重试");
            }
        }

    }

    private void showApplySignView(JSONObject data) {
        showBg();
        mApplySignView = findViewById(R.id.poly_apply_sign_view);
        if (data != null) {
            // A response lacking signPromptData is read as an empty object, so every text falls back to "".
            JSONObject json = data.optJSONObject("signPromptData");
            // With no signPromptData object, an empty one is used, so every text below falls back
            // to "".
            if (json == null) {
                json = new JSONObject();
            }
            String guideSignColor = json.optString("guideSignColor", "");
            String guideSignTitleTxt = json.optString("guideSignTitleTxt", "");
            String guideSignTxt = json.optString("guideSignTxt", "");
            // Kept in a field because getApplySignSuccessView applies it lazily, the first time
            // the success view is fetched.
            mSignSuccessText = json.optString("signSuccessTxt", "");
            mApplySignView.setTitle(guideSignTitleTxt);
            mApplySignView.setContent(guideSignTxt, guideSignColor);

        }
        mApplySignView.setVisibility(View.VISIBLE);
        mApplySignView.getCloseView().setOnClickListener(onCloseListener);
        // The comparison ignores case, so "sing_to_channle" also takes the channel route. Any
        // other value, including SING_TO_PAYSET, takes the server route.
        mApplySignView.getProgressBtn().setOnClickListener(
                SING_TO_CHANNLE.equalsIgnoreCase(mLogicType) ? onSignToAli : onSignToServer);
    }

    private void showBg() {
        View bg = findViewById(R.id.poly_bg);
        bg.setAlpha(0.65f);
        bg.setVisibility(View.VISIBLE);
    }

    private void showToastLoading() {
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The returned handle is kept so that hideToastLoading can dismiss this exact toast.
        mToastLoadingView = ToastHelper.showToastLoading(mContentView, lp, "正在加载...", -1L);
    }

    /**
     * 走支付宝的签约操作
     */
    private void signToAli() {
        // Without the app installed, the page shows a toast and resets the button. Nothing is
        // launched and the no-result flag stays unset.
        if (!InstallUtils.isAliPayInstalled(this)) {
            ToastUtil.showSimple(PolyApplySignActivity.this, "未安装支付宝");
            getApplySignView().reset();
            return;
        }
        startActivityForResult(AgreeNoPwdPayAuthActivity
                .openActivity(PolyApplySignActivity.this,
                        mPayChannel,
                        mSignInfo,
                        mChannelAuth,
                        getTaskId(),
                        mSignSuccessText,
                        "SOURCE_SIGN_ABILITY"),
                REQUEST_CODE_ALI);
        // The flag is set after launching. onActivityResult clears it only for RESULT_OK;
        // otherwise the delayed check in onRestart reports failure 1002.
        setAliPayErrorClose(true);
    }

    /**
     * 走中台的签约操作
     */
    private void signToServer() {

        // The flag is cleared before each attempt so that a retry after an earlier error or
        // timeout is processed again.
        setIsTimeOut(false);
        Bundle mBundle = new Bundle();
        mBundle.putString("signInfo", mSignInfo);
        // Any pending timeout is removed first, so each attempt gets one fresh 5000 ms deadline.
        getHandler().removeMessages(MSG_WHAT_TIME_OUT);
        getHandler().sendEmptyMessageDelayed(MSG_WHAT_TIME_OUT, DELAY_TIME);
        NopApi.getInstance().openOperatePlatSign(mBundle, new Callback<Integer>() {
            @Override
            public void onError(Throwable error, int errorCode, String msg) {
                // Whichever side sets mIsTimeOut first, callback or timeout message, wins; the
                // other sees true and does nothing.
                if (!isIsTimeOut()) {
                    setIsTimeOut(true);
                    getHandler().removeCallbacksAndMessages(MSG_WHAT_TIME_OUT);
                    ToastUtil.showSimple(PolyApplySignActivity.this, "开通失败,请重试");
                    // The error path leaves mIsTimeOut true. The next press goes through
                    // signToServer, which clears it again.
                    getApplySignView().reset();
                }
            }

            @Override
            public void onSuccess(Integer data) {
                if (!isIsTimeOut()) {
                    getHandler().removeCallbacksAndMessages(MSG_WHAT_TIME_OUT);
                    setIsTimeOut(true);
                    ToastUtil.showSimple(PolyApplySignActivity.this, "开通成功");
                    getApplySignView().setVisibility(View.GONE);
                    // Server signing reports success directly, without showing the success view
                    // that the channel route uses.
                    onResult(0,
                            0,
                            "  sign success server");
                }
            }
        });
    }

    // getter 方法
    public ApplySignSuccessView getApplySignSuccessView() {
        // Created on first access only, so the tip text is the mSignSuccessText value set at that
        // moment.
        if (mApplySignSuccessView == null) {
            mApplySignSuccessView = findViewById(R.id.poly_apply_sign_success_view);
            mApplySignSuccessView.setTipText(mSignSuccessText);
            mApplySignSuccessView.getSureBtn().setOnClickListener(onSureListener);
        }
        return mApplySignSuccessView;
    }

    public ApplySignView getApplySignView() {
        if (mApplySignView == null) {
            mApplySignView = findViewById(R.id.poly_apply_sign_view);
        }
        return mApplySignView;
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // The Handler is bound to the main looper, so the timeout runs on the UI thread.
            // Messages that arrive after the race is decided are ignored.
            mHandler =
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg == null || isIsTimeOut()) {
                                return;
                            }
                            if (MSG_WHAT_TIME_OUT == msg.what) {
                                // Setting the flag here makes a late server callback a no-op, so
                                // onResult runs only once.
                                setIsTimeOut(true);
                                ToastUtil.showSimple(PolyApplySignActivity.this, "网络不给力，请稍后查看结果");
                                onResult(1,
                                        1001,
                                        " sign fail over time");
                            }
                        }
                    };
        }
        return mHandler;
    }

    /**
     * onActivityResult回调:处理支付宝签约页返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK for the channel request keep mIsAliPayErrorClose set, and
        // onRestart's delayed check then reports 1002.
        if (REQUEST_CODE_ALI == requestCode && RESULT_OK == resultCode) {
            Logger.info("PolySign:" + PolyApplySignActivity.class.getSimpleName() + ":onActivityResult");
            setAliPayErrorClose(false);
            processNoPwdAgreeResult(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poly_activity_apply_sign_ability);
        // 检查上游传值 包括 收银台参数 支持channel参数
        checkIntent();
        // checkIntent may already have called finish(); in that case the view setup and the server
        // request are skipped.
        if (isFinishing()) {
            return;
        }
        // 展开view
        initView();
        // 向服务器申请签约数据
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("PolySign:" + PolyApplySignActivity.class.getSimpleName() + ":" + "onDestroy");
        // Removing the pending timeout stops it from calling onResult after destroy. getHandler
        // would build a new Handler if called later.
        getHandler().removeMessages(MSG_WHAT_TIME_OUT);
        mHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("PolySign:" + PolyApplySignActivity.class.getSimpleName() + ":" + "onPause");
    }

    // 跳转到支付宝后可能无法回跳到业务 当回到onRestart时，200ms内没有收到签约结果 默认签约失败处理
    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("PolySign", PolyApplySignActivity.class.getSimpleName() + ":onRestart");
        // The platform delivers onActivityResult after onRestart, so the 200 ms delay gives it
        // time to clear the flag before this check runs.
        getApplySignView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAliPayErrorClose()) {
                    onResult(1,
                            1002,
                            "ali pay not result");
                }
            }
        }, ALIPAY_NO_RESULT_DELAY_TIME);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.info("PolySign:" + PolyApplySignActivity.class.getSimpleName() + ":" + "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.info("PolySign:" + PolyApplySignActivity.class.getSimpleName() + ":" + "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.info("PolySign:" + PolyApplySignActivity.class.getSimpleName() + ":" + "onStop");
    }

    // setter getter 方法
    public boolean isAliPayErrorClose() {
        return mIsAliPayErrorClose;
    }

    public boolean isIsTimeOut() {
        return mIsTimeOut;
    }

    /**
     * The back key is left empty on purpose, so the flow ends only through onResult.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键退出页面
    }

    public void setAliPayErrorClose(boolean aliPayErrorClose) {
        mIsAliPayErrorClose = aliPayErrorClose;
    }

    public void setIsTimeOut(boolean timeOut) {
        mIsTimeOut = timeOut;
    }

    //
// 相关点击触发器
//

    /**
     * 签约成功通知
     */
    View.OnClickListener onSureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reached from the success view's sure button after a channel sign result of 0.
            onResult(0, 0, "  sign success ali");
        }
    };

    /**
     * 关闭按钮触发
     */
    View.OnClickListener onCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing reports a failure with code 1000, the same code used for server errors.
            onResult(1, 1000, "user cancel");
        }
    };

    /**
     * 走渠道签约 如走支付宝 走支付宝签约
     */
    View.OnClickListener onSignToAli = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The loading state is shown on the button before signing starts; a failed attempt
            // undoes it with reset().
            getApplySignView().startLoad(true);
            signToAli();
        }
    };

    /**
     * 走中台服务器签约
     */
    View.OnClickListener onSignToServer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getApplySignView().startLoad(false);
            signToServer();
        }
    };
}
