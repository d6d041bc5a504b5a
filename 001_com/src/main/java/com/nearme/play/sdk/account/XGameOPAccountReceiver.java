/*
 * Receives account broadcasts for logout and nickname changes. The base receiver handles each
 * intent first, then the action is logged and QuickLoginManager is told the account changed.
 */
package com.nearme.play.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.heytap.opnearmesdk.receiver.OPAccountReceiver;
import com.heytap.usercenter.accountsdk.utils.UCAccountXor8Provider;
import com.nearme.play.log.QGLog;

public class XGameOPAccountReceiver extends OPAccountReceiver {

	/**
	 * Four action names come from UCAccountXor8Provider getters: a plain and a component-safe
	 * variant for both logout and nickname change. A fifth, literal, logout action is also added.
	 */
	public IntentFilter getFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(UCAccountXor8Provider.getProviderUsercenterAccountLogoutXor8());// 退出登录
		filter.addAction(UCAccountXor8Provider.getProviderUsercenterAccountModifyNameXor8());// 昵称变更
		filter.addAction(UCAccountXor8Provider.getProviderUsercenterAccountLogoutComponentSafeXor8());// 退出登录
		filter.addAction(UCAccountXor8Provider.getProviderUsercenterAccountModifyNameComponentSafeXor8());// 昵称变更
		filter.addAction("com.heytap.usercenter.account_logout");// 退出登录
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent != null) {
			QGLog.w("EngineQuickLogin-EngineAntiII", "action=" + intent.getAction() + " , oplus receive");
		} else {
			QGLog.w("EngineQuickLogin-EngineAntiII", "oplus receive , intent is null");
		}
		// Called even for a null intent, so a nickname change refreshes the account the same way a
		// logout does.
		QuickLoginManager.getInstance().onAccountChanged(context);
	}
}
