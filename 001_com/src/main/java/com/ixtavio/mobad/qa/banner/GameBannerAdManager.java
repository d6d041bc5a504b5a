/*
 * Keeps at most one game banner per position id and drives it from JSON commands: create, move,
 * show, hide and destroy. Each command reads "posId" and rejects a missing or empty one with
 * onProtocolFail code 1001. A command on an id with no banner fails with onGameBannerFail code
 * 1003. createBanner registers a BannerAdWrapper whose listener turns load, resize, show, hide,
 * click, close and failure callbacks into events sent through the inherited EventDispatcher
 * methods. showBanner checks EventInterceptor for a shielded game-box banner before showing, and
 * destroyAll tears down every banner and drops the singleton.
 */
package com.ixtavio.mobad.qa.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.ad.GameBannerAd;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBannerAdManager extends EventDispatcher {

	private static GameBannerAdManager instance;

	/**
	 * Keyed by posId; an entry exists from loadBanner until destroyBanner or destroyAll removes
	 * it.
	 */
	private Map<String, BannerAdWrapper> bannerAds;

	/**
	 * The dispatcher is used only when an instance is created. Later calls return the existing
	 * manager with its original dispatcher until destroyAll clears it.
	 */
	public static GameBannerAdManager getInstance(IDispatcher dispatcher) {
		if (instance != null) {
			return instance;
		}
		synchronized (GameBannerAdManager.class) {
			if (instance == null) {
				instance = new GameBannerAdManager(dispatcher);
			}
		}
		return instance;
	}

	private GameBannerAdManager(IDispatcher dispatcher) {
		super(dispatcher);
		bannerAds = new HashMap<>();
	}

	/**
	 * Only the exact string "vertical" gives VERTICAL; "horizontal" and any other value give
	 * HORIZONTAL.
	 */
	private GameBannerAd.BannerOrientation parseOrientation(String s) {
		switch (s) {
			case "vertical":
				return GameBannerAd.BannerOrientation.VERTICAL;
			case "horizontal":
			default:
				return GameBannerAd.BannerOrientation.HORIZONTAL;
		}
	}

	public void createBanner(Activity activity, JSONObject param) {
		LogTool.d("mob", "createBannerAd" + param.toString());
		String posId = null;
		// AUTO_POSITION remains for each coordinate that "style" lacks, and for both when "style"
		// is absent.
		int top = BannerAdWrapper.AUTO_POSITION, left = BannerAdWrapper.AUTO_POSITION;
		String orientation = "horizontal";
		try {
			posId = param.getString("posId");
			JSONObject style = param.optJSONObject("style");
			if (style != null) {
				top = style.optInt("top", BannerAdWrapper.AUTO_POSITION);
				left = style.optInt("left", BannerAdWrapper.AUTO_POSITION);
				orientation = style.optString("orientation", "horizontal");
			}
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "create game banner with json parse fail" + param, 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "create game banner with posId empty" + param, 1001);
			return;
		}
		loadBanner(activity, posId, top, left, orientation);
	}

	private void loadBanner(Activity activity, String posId, int top, int left, String orientation) {
		// A second create for an id that is already present is ignored and sends no event, so the
		// first banner and its listener stay in place.
		if (bannerAds.containsKey(posId)) {
			return;
		}
		BannerAdWrapper banner = new BannerAdWrapper(activity, posId, top, left, new BannerAdWrapper.Listener() {

			@Override
			public void onReady() {
				notifyLoadSuccess(GameBannerAdManager.this,posId,"onGameBannerLoadSuccess");
			}

			@Override
			public void onPositionChanged(int top, int left) {
				// The resize event data carries top and left, plus code 0 and msg "ok" added by
				// notifySucc.
				JSONObject data = new JSONObject();
				try {
					data.put("top", top);
					data.put("left", left);
					notifyResize(GameBannerAdManager.this,posId,"onGameBannerResize",data);
				} catch (JSONException e) {
					LogTool.w("GameBannerAdManager", "onResize fail", e);
				}
			}

			@Override
			public void onFailed(int code, String msg) {
				// For example, onFailed(11004, "") builds "error:11004" and the switch sends code
				// 1002. onFailed(10003, "x") builds "code: 10003,msg: x" and sends code 1004.
				String errorMsg;
				if (TextUtils.isEmpty(msg)) {
					errorMsg = "error:" + code;
				} else {
					errorMsg = "code: " + code + ",msg: " + msg;
				}
				// Maps SDK failure codes to this layer's codes: 11003 becomes 1001, 11002, 11004
				// and 11005 become 1002, and 10003 and every other code become 1004.
				switch (code) {
					case 10003:
						notifyFailSpecial(GameBannerAdManager.this, posId, "onGameBannerFail", errorMsg, 1004);
						break;
					case 11003:
						notifyFailInvalid(GameBannerAdManager.this, posId, "onGameBannerFail", errorMsg, 1001);
						break;
					case 11002:
					case 11004:
					case 11005:
						notifyLoadFail(GameBannerAdManager.this, posId, "onGameBannerFail", errorMsg, 1002);
						break;
					default:
						notifyFailUnknown(GameBannerAdManager.this, posId, "onGameBannerFail", errorMsg, 1004);
						break;

				}
			}

			@Override
			public void onShow() {
				notifyShowSuccess(GameBannerAdManager.this,posId,"onGameBannerShowSuccess");
			}

			@Override
			public void onHide() {
				notifyHideSuccess(GameBannerAdManager.this,posId,"onGameBannerHideSuccess");
			}

			@Override
			public void onClick() {
				notifyClick(GameBannerAdManager.this,posId,"onGameBannerClick");
			}

			@Override
			public void onClose() {
				notifyClose(GameBannerAdManager.this,posId,"onGameBannerClose");
			}
		}, parseOrientation(orientation));
		// The wrapper goes into the map once it is constructed, and its listener callbacks report
		// under the captured posId.
		bannerAds.put(posId, banner);
	}

	public void moveBanner(JSONObject data) {
		String posId;
		// When "style" lacks top or left, AUTO_POSITION is passed for that coordinate.
		int top = BannerAdWrapper.AUTO_POSITION, left = BannerAdWrapper.AUTO_POSITION;
		try {
			posId = data.getString("posId");
			JSONObject style = data.optJSONObject("style");
			if (style != null) {
				top = style.optInt("top", BannerAdWrapper.AUTO_POSITION);
				left = style.optInt("left", BannerAdWrapper.AUTO_POSITION);
			}
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "hide banner but posId fail:" + data.toString(), 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "hide banner but posId empty:" + data.toString(), 1001);
			return;
		}
		BannerAdWrapper bannerAd = bannerAds.get(posId);
		if (bannerAd == null) {
			notifyFail(posId, "onGameBannerFail", "bannerad had not create or had destroy", 1003);
			return;
		}
		bannerAd.setBounds( top, left);
	}

	public void showBanner(JSONObject data) {
		String posId;
		try {
			posId = data.getString("posId");
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "show game banner but posId fail:" + data.toString(), 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "show game banner but posId empty:" + data.toString(), 1001);
			return;
		}
		BannerAdWrapper bannerAd = bannerAds.get(posId);
		if (bannerAd == null) {
			notifyFail(posId, "onGameBannerFail", "game bannerad had not create or had destroy", 1003);
			return;
		}
		//广告拦截
		boolean shouldInterceptType = EventInterceptor.getInstance().shouldInterceptType(posId, AdType.GAME_BOX_BANNER,true);
		if (shouldInterceptType) {
			notifyFail(posId, "onGameBannerFail", "adItemData is null", 1004);
			return;
		}

		bannerAd.show();
	}

	public void hideBanner(JSONObject data) {
		String posId;
		try {
			posId = data.getString("posId");
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "hide game banner but posId fail:" + data.toString(), 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "hide game banner but posId empty:" + data.toString(), 1001);
			return;
		}
		BannerAdWrapper bannerAd = bannerAds.get(posId);
		if (bannerAd == null) {
			notifyFail(posId, "onGameBannerFail", "game bannerad had not create or had destroy", 1003);
			return;
		}
		// The wrapper stays in the map, so the same posId can be shown again later.
		bannerAd.hide(false);
	}

	public void destroyBanner(JSONObject data) {
		String posId;
		try {
			posId = data.getString("posId");
		} catch (JSONException e) {
			notifyServiceFail("onProtocolFail", "destroy game banner but posId fail:" + data.toString(), 1001);
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", "destroy game banner but posId empty:" + data.toString(), 1001);
			return;
		}
		BannerAdWrapper bannerAd = bannerAds.get(posId);
		if (bannerAd == null) {
			notifyFail(posId, "onGameBannerFail", "game bannerad had not create or had destroy", 1003);
			return;
		}
		// The banner is destroyed and then removed, so a later create with the same posId builds a
		// new banner.
		bannerAd.destroy();
		bannerAds.remove(posId);
	}

	/**
	 * Does nothing when there is no instance. Afterwards, the next getInstance call builds a new
	 * manager with the dispatcher passed at that point.
	 */
	public static void destroyAll() {
		if (instance == null) {
			return;
		}
		for (Map.Entry<String, BannerAdWrapper> entry : instance.bannerAds.entrySet()) {
			entry.getValue().destroy();
		}
		instance.bannerAds.clear();
		instance = null;
	}

	/**
	 * Like the other static helpers below, this forwards unchanged to the inherited notifySucc or
	 * notifyFail, which lets the anonymous listener reach them with GameBannerAdManager.this.
	 */
	public static void notifyLoadSuccess(GameBannerAdManager manager, String posId, String eventName) {
		manager.notifySucc(posId, eventName);
	}

	public static void notifyLoadFail(GameBannerAdManager manager, String posId, String eventName, String msg, int code) {
		manager.notifyFail(posId, eventName, msg, code);
	}

	public static void notifyShowSuccess(GameBannerAdManager manager, String posId, String eventName) {
		manager.notifySucc(posId, eventName);
	}

	public static void notifyHideSuccess(GameBannerAdManager manager, String posId, String eventName) {
		manager.notifySucc(posId, eventName);
	}

	public static void notifyResize(GameBannerAdManager manager, String posId, String eventName,JSONObject data) {
		manager.notifySucc(posId, eventName, data);
	}
	public static void notifyClose(GameBannerAdManager manager,String posId,String eventName) {
		manager.notifySucc(posId, eventName);
	}

	public static void notifyClick(GameBannerAdManager manager,String posId,String eventName) {
		manager.notifySucc(posId, eventName);
	}
	public static void notifyFailSpecial(GameBannerAdManager manager, String posId, String eventName, String msg, int code) {
		manager.notifyFail(posId, eventName, msg, code);
	}
	public static void notifyFailInvalid(GameBannerAdManager manager, String posId, String eventName, String msg, int code) {
		manager.notifyFail(posId, eventName, msg, code);
	}

	public static void notifyFailUnknown(GameBannerAdManager manager, String posId, String eventName, String msg, int code) {
		manager.notifyFail(posId, eventName, msg, code);
	}

}
