/*
 * Serves the getCaptcha JsApi call from a web page: it fetches captcha HTML for the page's
 * processToken through VerifySysBasicViewModel, shows it in a headless VerifyCaptchaFragment, and
 * answers the page's callback with the outcome. Control runs from handleJsApi, which observes the
 * view model's LiveData, to startCaptcha, which replaces any earlier captcha fragment and waits
 * for a fragment result, and then to extracted, which turns the result string into a JSON reply
 * and uploads trace events. mFactoryProvider is injected in the constructor only when
 * VerifySystemAppInject reports it is initialised, and handleJsApi checks that same flag before
 * doing anything else.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import javax.inject.Provider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.sdk.verifysystembasic.GuarderBindTrace;
import com.platform.usercenter.sdk.verifysystembasic.GuarderVerificationTrace;
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent;
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver;
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel;
import com.platform.usercenter.tools.log.UCLogUtil;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取并展示人机验证码的 JsApi
 */
@JsApi(method = "getCaptcha", product = "verify_sys")
@SecurityExecutor(permissionType = 3, score = 20)
public class GetCaptchaExecutor extends BaseJsApiExecutor {

    private static final String TAG = "GetCaptchaExecutor";

    private static final String VERIFY_CAPTCHA_FRAGMENT_TAG = "VERIFY_CAPTCHA_FRAGMENT_TAG";
    /**
     * Built and used to inject this executor only when the inject layer is initialised; otherwise
     * it stays null, and so does mFactoryProvider.
     */
    VerifySystemBasicComponent mVerifySystemBasicComponent;
    /**
     * Filled by mVerifySystemBasicComponent.inject(this); handleJsApi calls get() on it to obtain
     * the factory that builds VerifySysBasicViewModel.
     */
    @Inject
    Provider<ViewModelProvider.Factory> mFactoryProvider;
    /**
     * Compared against the page's type parameter; any type other than "0", including the "" that
     * optString returns when type is absent, takes the GuarderBindTrace branch.
     */
    static final String GUARDER_VERIFICATION = "0";
    static final String GUARDER_BIND = "1";

    public GetCaptchaExecutor() {
        if (VerifySystemAppInject.Companion.getMHasInit()) {
            UCLogUtil.i(TAG, "mHastInit = false");
            mVerifySystemBasicComponent = VerifySystemAppInject.Companion.getInstance().provideVerifySystemBasicComponentFactory().create();
            mVerifySystemBasicComponent.inject(this);
        }
    }

    @Override
    public void handleJsApi(IJsApiFragment jsApiContext, JsApiObject params, IJsApiCallback callback) throws IllegalArgumentException {
        // Without the inject layer the view-model factory was never set, so the callback fails at
        // once.
        if (!VerifySystemAppInject.Companion.getMHasInit()) {
            invokeFailed(callback);
            return;
        }
        FragmentActivity mActivity = jsApiContext.getActivity();
        JSONObject jsonObject = params.asObject();
        // optString returns "" when the key is missing, so a missing token is not rejected here
        // and is sent with the request as-is.
        String processToken = jsonObject.optString("processToken");

        // Scoped to the activity, so repeated getCaptcha calls from the same activity share one
        // view model instance.
        VerifySysBasicViewModel mVerifySysBasicViewModel = ViewModelProviders.of(mActivity
                , mFactoryProvider.get()).get(VerifySysBasicViewModel.class);

        String type = jsonObject.optString("type");

        //请求验证码
        mVerifySysBasicViewModel.getCaptchaHtml(processToken).observe(mActivity, listResource -> {
            // Only success and error statuses answer the callback; any other status is ignored and
            // waits for the next emission.
            if (Resource.isSuccessed(listResource.status)) {
                if (listResource.data != null) {
                    //开始调用验证码
                    startCaptcha(mActivity, listResource.data, callback, type);
                } else {
                    invokeFailed(callback);
                }
            } else if (Resource.isError(listResource.status)) {
                // A server error is still reported through invokeSuccess with the server's code
                // and message, so the page tells outcomes apart by code; only a JSON build failure
                // uses invokeFailed.
                try {
                    JSONObject rsp = new JSONObject();
                    rsp.put("code", listResource.code);
                    rsp.put("message", listResource.message);
                    invokeSuccess(callback, rsp);
                } catch (JSONException e) {
                    invokeFailed(callback);
                }
            }
        });
    }

    private void startCaptcha(FragmentActivity activity, GetCaptchaHtml.Result result, IJsApiCallback callback, String type) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // At most one captcha fragment lives under this tag, because any earlier one is removed in
        // the same transaction that adds the new one.
        Fragment fragment = supportFragmentManager.findFragmentByTag(VERIFY_CAPTCHA_FRAGMENT_TAG);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        VerifyCaptchaFragment captchaFragment = VerifyCaptchaFragment.create(result.getCaptchaHtml(), type);
        transaction.add(captchaFragment, VERIFY_CAPTCHA_FRAGMENT_TAG);
        // Allowing state loss lets the captcha start even after the activity has saved its state,
        // but such a transaction is not restored if the activity is recreated.
        transaction.commitAllowingStateLoss();


        // The listener's lifecycle owner is captchaFragment, so it stops receiving results once
        // that fragment is destroyed; the request key must match the key under which the captcha
        // result is set.
        supportFragmentManager.setFragmentResultListener("verify_captcha_result", captchaFragment, (requestKey, resultBundle) -> {
            /**
             *  验证结果：
             *  1、关闭，返回：CAPTCHA_VERIFY_FAIL_REASON_CANCLE
             *  2、出现异常，返回：captcha_fail
             *  3、其他情况返回 JSON 结果，其中 success 表示是否验证成功
             */
            String resultString = resultBundle.getString("verify_captcha_result", "{}");
            // Scene and package come from the host activity's intent extras and fall back to "" so
            // the trace builders never receive null.
            String scene = "";
            String packageName = "";
            Intent intent = activity.getIntent();
            if (intent != null) {
                scene = activity.getIntent().getStringExtra("KEY_SCENE_PARAM");
                scene = TextUtils.isEmpty(scene) ? "" : scene;
                packageName = activity.getIntent().getStringExtra("KEY_PACKAGE_PARAM");
                packageName = TextUtils.isEmpty(packageName) ? "" : packageName;
            }
            /**
             * 根据type类型和返回码上传
             */
            extracted(result, callback, type, resultString, scene, packageName);

            // fragment 结束
            activity.getSupportFragmentManager().beginTransaction().remove(captchaFragment).commitAllowingStateLoss();
        });
    }

    /**
     * Maps the result string to the reply: "captcha_fail" gives code -999; the cancel marker gives
     * -998 plus a dialog-button trace; anything else is parsed as JSON and gets code 0, the next
     * process token, and the raw string as captchaCode. For example, {"success":true} reports
     * verifyCode "success", while {"success":false} reports the raw string. Malformed JSON or a
     * missing success key throws, the catch turns that into invokeFailed, and no result trace is
     * uploaded.
     */
    private void extracted(GetCaptchaHtml.Result result, IJsApiCallback callback, String type, String resultString, String scene, String packageName) {
        String verifyCode;
        boolean verifySuccess = false;
        try {
            JSONObject rsp;
            if ("captcha_fail".equals(resultString)) {
                rsp = new JSONObject();
                rsp.put("code", -999);
            } else if ("CAPTCHA_VERIFY_FAIL_REASON_CANCLE".equals(resultString)) {
                rsp = new JSONObject();
                rsp.put("code", -998);
                //按钮埋点
                if (GUARDER_VERIFICATION.equals(type)) {
                    VerifySysAutoTrace.Companion.get().upload(GuarderVerificationTrace.safetyVerifyDialogBtn(scene, packageName));
                } else {
                    VerifySysAutoTrace.Companion.get().upload(GuarderBindTrace.safetyVerifyDialogBtn(scene, packageName));
                }
            } else {
                rsp = new JSONObject(resultString);
                rsp.put("code", 0);
                rsp.put("nextProcessToken", result.getNextProcessToken());
                rsp.put("captchaCode", resultString);
                verifySuccess = rsp.getBoolean("success");
            }
            //统计验证结果
            verifyCode = verifySuccess ? "success" : resultString;
            //触发埋点，以统计人机验证结果
            if (GUARDER_VERIFICATION.equals(type)) {
                VerifySysAutoTrace.Companion.get().upload(GuarderVerificationTrace.safetyVerifyResult(scene, verifyCode, packageName));
            } else {
                VerifySysAutoTrace.Companion.get().upload(GuarderBindTrace.safetyVerifyResult(scene, verifyCode, packageName));
            }

            invokeSuccess(callback, rsp);
        } catch (Exception e) {
            invokeFailed(callback);
        }
    }

    /**
     * Has no view of its own; its work is done by VerifyCaptchaObserver, which it registers on its
     * own lifecycle and asks to start the captcha from the HTML in its arguments.
     */
    public static class VerifyCaptchaFragment extends Fragment {

        private static final String CAPTCHA_HTML = "CAPTCHA_HTML";

        private static final String CAPTCHA_TYPE = "CAPTCHA_TYPE";

        /**
         * HTML and type travel in the arguments bundle so they survive fragment recreation, and
         * onCreate reads them back from there.
         */
        public static VerifyCaptchaFragment create(String captchaHtml, String captchaType) {
            Bundle bundle = new Bundle();
            bundle.putString(CAPTCHA_HTML, captchaHtml);
            bundle.putString(CAPTCHA_TYPE, captchaType);
            VerifyCaptchaFragment fragment = new VerifyCaptchaFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Relies on create() having set the arguments; a fragment built any other way has none
            // to read.
            String captchaHtml = getArguments().getString(CAPTCHA_HTML);
            String captchaType = getArguments().getString(CAPTCHA_TYPE);
            VerifyCaptchaObserver observer = new VerifyCaptchaObserver(this);
            // Registered before startCaptcha runs, so the observer receives this fragment's later
            // lifecycle events.
            getLifecycle().addObserver(observer);
            observer.startCaptcha(captchaHtml);

            //验证码弹窗埋点
            if (requireActivity().getIntent() != null) {
                String scene = requireActivity().getIntent().getStringExtra("KEY_SCENE_PARAM");
                scene = TextUtils.isEmpty(scene) ? "" : scene;
                String packageName = requireActivity().getIntent().getStringExtra("KEY_PACKAGE_PARAM");
                packageName = TextUtils.isEmpty(packageName) ? "" : packageName;
                // Dialog-shown trace uses the same "0"-versus-other split as the result traces in
                // extracted.
                if (GUARDER_VERIFICATION.equals(captchaType)) {
                    VerifySysAutoTrace.Companion.get().upload(GuarderVerificationTrace.safetyVerifyDialog(scene, packageName));
                } else {
                    VerifySysAutoTrace.Companion.get().upload(GuarderBindTrace.safetyVerifyDialog(scene, packageName));
                }
            }
        }
    }
}
