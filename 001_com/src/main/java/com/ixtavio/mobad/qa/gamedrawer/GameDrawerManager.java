/*
 * Keeps one GameDrawerAd per posId inside a singleton and drives it from JSON commands, reporting
 * outcomes through the inherited EventDispatcher notify methods. createInterstitial builds the ad,
 * registers it under posId and places it at the style's top value; showInterstitial,
 * hideInterstitial and destroyAd2 then act on that entry. Show, click and failure callbacks are
 * forwarded as onGameDrawer events, while the ready, close and drawer extend/shrink callbacks send
 * nothing. The static release destroys every ad and discards the singleton.
 */
package com.ixtavio.mobad.qa.gamedrawer;

import android.app.Activity;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.ad.GameDrawerAd;
import com.heytap.msp.mobad.api.listener.IGameDrawerAdListener;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏抽屉广告管理器
 */
public class GameDrawerManager extends EventDispatcher {

	private static GameDrawerManager instance;

	/**
	 * key:posId, value:<GameDrawerAd>
	 */
	private Map<String, GameDrawerAd> drawerAds = new HashMap<>();

	/**
	 * Double-checked creation: the dispatcher from the first call is kept, and later calls return
	 * the same instance.
	 */
	public static GameDrawerManager getInstance(IDispatcher dispatcher) {
		if (null == instance) {
			synchronized (GameDrawerManager.class) {
				if (null == instance) {
					instance = new GameDrawerManager(dispatcher);
				}
			}
		}
		return instance;
	}

	/**
	 * 资源释放
	 */
	public static void release() {
		if (instance == null) {
			return;
		}
		// Destroys each registered ad before discarding the map.
		if (instance.drawerAds != null) {
			for (Map.Entry<String, GameDrawerAd> entry : instance.drawerAds.entrySet()) {
				GameDrawerAd ad = entry.getValue();
				ad.destroyAd();
			}
			// The map is set to null rather than cleared; because instance is dropped too, the
			// next getInstance starts with a new empty map.
			instance.drawerAds = null;
		}
		instance = null;
	}


	/**
	 * 销毁广告
	 */
	public void destroyAd2(JSONObject json) {
		String posId = "";
		try {
			posId = json.getString("posId");
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "destroy inter but posId fail:" + json.toString(), 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "destroy inter but posId empty", 1001);
			return;
		}
		// Unlike hide and show, an unknown posId is ignored here without any event.
		GameDrawerAd interstitialAd = drawerAds.get(posId);
		if (interstitialAd == null) {
			return;
		}
		interstitialAd.destroyAd();
		drawerAds.remove(posId);
	}

	/**
	 * 创建广告
	 */
	public void createInterstitial(final Activity activity, JSONObject json) {
		final String posId;
		JSONObject styleObj;
		// Integer.MAX_VALUE marks a top that was not given, either because style is missing or
		// because it has no numeric top; it is passed to setCoordination as it is.
		int top = Integer.MAX_VALUE;
		try {
			posId = json.getString("posId");
			styleObj = json.optJSONObject("style");
			if (null != styleObj) {
				top = styleObj.optInt("top", Integer.MAX_VALUE);
			}
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "create inter but posId fail:" + json.toString(), 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "create inter but posId empty", 1001);
			return;
		}

		// A repeated create for a registered posId returns silently before the interceptor check,
		// so the first ad and its position are kept.
		if (drawerAds.containsKey(posId)) {
			return;
		}

		// Here the interceptor is consulted at creation time, with true as the last argument; a
		// veto fails with 1004, and nothing is registered.
		if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.GAME_BOX_DRAWER, true)) {
			notifyFail(posId, "onGameDrawerFail", "adItemData is null", 1004);
			return;
		}

		GameDrawerAd drawerAd = new GameDrawerAd(activity, posId, new IGameDrawerAdListener() {
			@Override
			public void onAdReady() {
			}

			@Override
			public void onAdShow() {
				notifySucc(posId, "onGameDrawerShowSuccess");
			}

			@Override
			public void onAdClick() {
				notifySucc(posId, "onGameDrawerClick");
			}

			@Override
			public void onAdClose() {
			}

			/**
			 * 广告拉取错误
			 *
			 */
			@Override
			public void onAdFailed(int errrCode, String error) {
				// Uses the same mapping as the banner manager: 11002, 11004 and 11005 become 1002,
				// 11003 becomes 1001, and 10003 and all other codes become 1004.
				String msg = TextUtils.isEmpty(error) ? "error:" + errrCode : "code: " + errrCode
						+ ",msg: " + error;
				switch (errrCode) {
					case 10003:
						notifyFail(posId, "onGameDrawerFail", msg, 1004);
						break;
					case 11002:
					case 11004:
					case 11005:
						notifyFail(posId, "onGameDrawerFail", msg, 1002);
						break;
					case 11003:
						notifyFail(posId, "onGameDrawerFail", msg, 1001);
						break;
					default:
						notifyFail(posId, "onGameDrawerFail", msg, 1004);
						break;
				}
			}


			// The string-only failure overload sends no event.
			@Override
			public void onAdFailed(String s) {

			}

			@Override
			public void onDrawerExtendInAd() {

			}

			@Override
			public void onDrawerShrinkInAd() {

			}
		});
		// The ad is registered under posId before it is positioned.
		drawerAds.put(posId, drawerAd);


		drawerAd.setCoordination(top);

	}

	private GameDrawerManager(IDispatcher dispatcher) {
		super(dispatcher);
	}

	/**
	 * 隐藏广告
	 */
	public void hideInterstitial(JSONObject json) {
		String posId = "";
		try {
			posId = json.getString("posId");
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "hide inter but posId fail:" + json.toString(), 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "hide inter but posId empty", 1001);
			return;
		}
		GameDrawerAd drawerAd = drawerAds.get(posId);
		if (drawerAd == null) {
			notifyFail(posId, "onGameDrawerFail", "GameDrawer had not created or had destroy", 1003);
			return;
		}
		// Only hides the ad: the entry stays in the map for a later showInterstitial.
		drawerAd.hide();
	}

	/**
	 * 展示广告
	 */
	public void showInterstitial(JSONObject json) {
		String posId = "";
		try {
			posId = json.getString("posId");
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "show inter but posId fail:" + json.toString(), 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "show inter but posId empty", 1001);
			return;
		}
		GameDrawerAd drawerAd = drawerAds.get(posId);
		if (drawerAd == null) {
			notifyFail(posId, "onGameDrawerFail", "GameDrawer had not created or had destroy", 1003);
			return;
		}
		// Show is checked by the interceptor again, this time with false as the last argument; a
		// veto fails with 1004, and show is not called.
		if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.GAME_BOX_DRAWER, false)) {
			notifyFail(posId, "onGameDrawerFail", "adItemData is null", 1004);
			return;
		}
		drawerAd.show();
	}

}
