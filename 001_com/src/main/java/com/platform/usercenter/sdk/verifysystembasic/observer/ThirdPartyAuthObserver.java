/*
 * Starts a third-party login through a provider looked up in onCreate and reports the outcome to a
 * JS callback. Once this object is registered as a lifecycle observer, onCreate fills
 * mThirdPartyLoginProvider. setmCallback supplies the callback. launch then starts the login and
 * observes its result with the activity as lifecycle owner. Each result goes through thirdLogin,
 * which turns success, error and cancel into JS responses and tags successes with the label held
 * in AUTHORIZE_CURRENT.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.platform.usercenter.account.third.ThirdType;
import com.platform.usercenter.account.third.api.IThirdPartyLoginProvider;
import com.platform.usercenter.account.third.data.AuthorizedBean;
import com.platform.usercenter.account.third.data.ThirdPartyBean;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants;
import com.platform.usercenter.tools.log.UCLogUtil;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起第三方登录授权，并把结果回调给 JS
 */
public class ThirdPartyAuthObserver implements DefaultLifecycleObserver {


	private final String TAG = ThirdPartyAuthObserver.class.getSimpleName();

	/**
	 * Activity that hosts the login and also owns the lifecycle that the result observation is
	 * bound to.
	 */
	private FragmentActivity mTargetFragment;
	private IThirdPartyLoginProvider mThirdPartyLoginProvider;
	/**
	 * Label sent back to JS as thirdPartyType. It starts as AUTHORIZE_GG and each launch replaces
	 * it, so a result carries the label of the latest launch.
	 */
	private String AUTHORIZE_CURRENT = AuthorizeConstants.AUTHORIZE_GG;
	private IJsApiCallback mCallback;

	// 初始化
	public ThirdPartyAuthObserver(FragmentActivity mTarfetFragment) {
		this.mTargetFragment = mTarfetFragment;
	}

	public void launch(ThirdType thirdType, String authorizeCurrent) {
		// If onCreate has not run, or its lookup failed, the provider is null and nothing starts,
		// so JS gets no response.
		if (mThirdPartyLoginProvider != null) {
			AUTHORIZE_CURRENT = authorizeCurrent;
			mThirdPartyLoginProvider.login(mTargetFragment, thirdType)
				.observe(mTargetFragment, thirdLogin);
		}
	}

	// 等待第三方验证后的返回
	private Observer<Resource<ThirdPartyBean>> thirdLogin = new Observer<Resource<ThirdPartyBean>>() {

		// A success with a token sends {thirdPartyToken, thirdPartyType, thirdPartyId, code 0}.
		// Error sends a failure with 6002. Cancel sends a success whose JSON holds only code 6001.
		// Any other status sends nothing.
		@Override
		public void onChanged(Resource<ThirdPartyBean> res) {
			if (Resource.isSuccessed(res.status)) {
				if(res.data == null) {
					JsApiResponse.invokeFailed(mCallback);
					UCLogUtil.e(TAG, "data is null");
					return;
				}
				AuthorizedBean bean = res.data.getAuthorizedBean();
				if(bean == null) {
					JsApiResponse.invokeFailed(mCallback);
					UCLogUtil.e(TAG, "authorizedBean is null");
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("thirdPartyToken", bean.getAccessToken());
					json.put("thirdPartyType", AUTHORIZE_CURRENT);
					json.put("thirdPartyId", bean.getId());
					json.put("code", 0);
					JsApiResponse.invokeSuccess(mCallback, json);
				} catch (JSONException e) {
					JsApiResponse.invokeFailed(mCallback);
					UCLogUtil.e(TAG, e);
				}
			} else if (Resource.isError(res.status)) {
				JsApiResponse.invokeFailed(mCallback, 6002, "error");
			} else if (Resource.isCanceled(res.status)) {
				try {
					JSONObject json = new JSONObject();
					json.put("code", 6001);
					JsApiResponse.invokeSuccess(mCallback, json);
				} catch (JSONException e) {
					JsApiResponse.invokeFailed(mCallback);
					UCLogUtil.e(TAG, e);
				}
			}
		}
	};

	@Override
	public void onCreate(@NonNull @NotNull LifecycleOwner owner) {
		// Any exception from the lookup is dropped and leaves the provider null.
		try {
			mThirdPartyLoginProvider =  ARouter.getInstance().navigation(IThirdPartyLoginProvider.class);
		} catch (Exception e) {}
	}

	@Override
	public void onStart(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onStart(owner);
	}

	@Override
	public void onResume(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onResume(owner);
	}

	@Override
	public void onPause(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onPause(owner);
	}

	@Override
	public void onStop(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onStop(owner);
	}

	@Override
	public void onDestroy(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onDestroy(owner);
	}

	/**
	 * The callback is read when a result arrives, not at launch, so it must be set before then.
	 */
	public void setmCallback(IJsApiCallback mCallback) {
		this.mCallback = mCallback;
	}

}
