/*
 * Keeps one BannerAdWrapper per posId inside a process-wide singleton and turns JSON commands into
 * calls on it, reporting results through the inherited EventDispatcher notify methods.
 * createBannerAd must run for a posId before loadBannerAd, showBannerAd, hideBannerAd, resize,
 * getBannerECPM or the rank notifications; without it, each of those reports onBannerFail with
 * code 1003. Every command reads posId first, and a missing or empty posId is reported as
 * onProtocolFail with code 1001, since there is no position to tie it to. Wrapper callbacks are
 * forwarded as per-posId events, and destroy(json) or the static destroyAll end a wrapper by
 * destroying it and dropping it from the map.
 */
package com.ixtavio.mobad.qa.bannerAd;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横幅广告管理器
 * <p>
 * 数据结构
 * map
 * key:posId,value:创建好的 BannerAd 广告对象
 */
public class BannerAdManager extends EventDispatcher {

  private static final String KEY_STYLE = "style";
  private static final String KEY_POS_ID = "posId";

  /**
   * Keys inside the optional style object; a key that is absent or not numeric leaves that
   * coordinate at BannerAdWrapper.sValueOfNull.
   */
  private static final String KEY_BANNER_LEFT = "left";
  private static final String KEY_BANNER_TOP = "top";
  private static final String KEY_BANNER_WIDTH = "width";
  private static final String KEY_BANNER_HEIGHT = "height";

  /**
   * These are the same strings as the style width/height keys and build the payload of the
   * onBannerResize event.
   */
  private static final String KEY_RESIZE_WIDTH = "width";
  private static final String KEY_RESIZE_HEIGHT = "height";

  private static final String TAG = "BannerAdManager";

  /**
   * 数据结构
   * key:posId,value:创建好的 BannerAd 广告对象
   */
  private Map<String, BannerAdWrapper> mBannerAdMap = new HashMap<String, BannerAdWrapper>();
  //Banner最小显示比例
  private float mBannerMinPercent = 0.6f;

  //静态实例化对象
  private static BannerAdManager mInstance;

  /**
   * 判断管理器中是否含有
   * 该posId的banner对象，无则创建
   */
  private void createBannerAdIfNeed(final Activity activity, final String posId, int top, int left, int width, int height) {

    // A second create for the same posId keeps the existing wrapper and its position: the new
    // coordinates are ignored and no event is sent, so resize is the way to change the geometry.
    if (mBannerAdMap.containsKey(posId)) {
      return;
    }

    // The listener closes over posId, so each callback is reported under the position that created
    // it. mBannerMinPercent is passed by value now, so a later setBannerMinPercent does not reach
    // this wrapper.
    BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(activity, posId, top, left, width, height, mBannerMinPercent, new BannerAdWrapper.Listener() {
      @Override
      public void onClick() {
        notifySucc(posId, "onBannerClick");
      }

      @Override
      public void onClose() {
        notifySucc(posId, "onBannerClose");
      }

      @Override
      public void onError(int errrCode, String error) {

        // With an empty error text the message reads e.g. "error:11003"; otherwise it reads "code:
        // 11003,msg: timeout".
        String msg = TextUtils.isEmpty(error) ? "error:" + errrCode : "code: " + errrCode
            + ",msg: " + error;
        // Maps wrapper error codes to dispatcher codes: 11002, 11004 and 11005 become 1002, 11003
        // becomes 1001, and 10003 and every unlisted code become 1004.
        switch (errrCode) {
          case 10003:
            notifyFail(posId, "onBannerFail", msg, 1004);
            break;
          case 11002:
          case 11004:
          case 11005:
            notifyFail(posId, "onBannerFail", msg, 1002);
            break;
          case 11003:
            notifyFail(posId, "onBannerFail", msg, 1001);
            break;
          default:
            notifyFail(posId, "onBannerFail", msg, 1004);
            break;
        }
      }

      @Override
      public void onHide() {
        notifySucc(posId, "onBannerHideSuccess");
      }

      @Override
      public void onLoad() {
        // The wrapper is read back from the map by posId, so the load event carries its ECPM at
        // the moment of loading.
        notifySucWithPrice(posId, "onBannerLoadSuccess", mBannerAdMap.get(posId).getECPM());
      }

      @Override
      public void onResize(int width, int height) {
        try {
          // Builds {"width":w,"height":h} for the event; a JSONException from put is only logged,
          // and then no onBannerResize is sent.
          JSONObject json = new JSONObject();
          json.put(KEY_RESIZE_WIDTH, width);
          json.put(KEY_RESIZE_HEIGHT, height);
          notifySucc(posId, "onBannerResize", json);
        } catch (JSONException ex) {
          LogTool.w(TAG, "onResize fail", ex);
        }
      }

      @Override
      public void onShow() {
        notifySucc(posId, "onBannerShowSuccess");
      }

    });

    mBannerAdMap.put(posId, bannerAdWrapper);

  }

  /**
   * 销毁管理器中的所有广告对象
   */
  public static void destroyAll() {

    // Returns at once when no instance exists, so there is nothing to destroy.
    if (mInstance == null) {
      return;
    }

    // Destroys every wrapper, then clears the map and drops the singleton. The next getInstance
    // then builds a fresh manager with an empty map and the default 0.6 minimum percent.
    for (Map.Entry<String, BannerAdWrapper> entry : mInstance.mBannerAdMap.entrySet()) {
      entry.getValue().destroy();
    }

    mInstance.mBannerAdMap.clear();

    mInstance = null;

  }

  /**
   * 获得 横幅广告管理器 单例对象
   */
  public static BannerAdManager getInstance(IDispatcher dispatcher) {
    //双重锁
    if (mInstance == null) {
      // Double-checked creation: only the first caller's dispatcher is used, and later calls get
      // the existing instance whatever dispatcher they pass.
      synchronized (BannerAdManager.class) {
        if (mInstance == null) {
          mInstance = new BannerAdManager(dispatcher);
        }
      }
    }

    return mInstance;
  }

  /**
   * 构造方法 私有
   */
  private BannerAdManager(IDispatcher dispatcher) {
    super(dispatcher);
  }

  /**
   * 创建bannerAd,如果已经创建过，不会重复创建
   */
  public void createBannerAd(Activity activity, JSONObject json) {

    LogTool.d(TAG, "createBannerAd" + json.toString());

    String posId = "";

    // The coordinates default to BannerAdWrapper.sValueOfNull when the style object or a key is
    // missing, and they are passed to the wrapper unchanged.
    int top = BannerAdWrapper.sValueOfNull;
    int left = BannerAdWrapper.sValueOfNull;
    int width = BannerAdWrapper.sValueOfNull;
    int height = BannerAdWrapper.sValueOfNull;

    try {

      // getString throws when posId is absent, which is reported below as a protocol failure. A
      // present but empty value passes here and is caught by the isEmpty check.
      posId = json.getString(KEY_POS_ID);

      JSONObject styleJsonObj = json.optJSONObject(KEY_STYLE);

      if (styleJsonObj != null) {
        top = styleJsonObj.optInt(KEY_BANNER_TOP, BannerAdWrapper.sValueOfNull);
        left = styleJsonObj.optInt(KEY_BANNER_LEFT, BannerAdWrapper.sValueOfNull);
        width = styleJsonObj.optInt(KEY_BANNER_WIDTH, BannerAdWrapper.sValueOfNull);
        height = styleJsonObj.optInt(KEY_BANNER_HEIGHT, BannerAdWrapper.sValueOfNull);
      }

    } catch (JSONException ex) {
      // This is a service-level event rather than a per-position one, because posId may not be
      // known yet.
      notifyServiceFail("onProtocolFail", "create banner with json parse fail" + json, 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "create banner with posId empty" + json, 1001);
      return;
    }

    // Only registers the wrapper; loading and showing need their own commands.
    createBannerAdIfNeed(activity, posId, top, left, width, height);

  }

  /**
   * 销毁
   */
  public void destroy(JSONObject json) {

    String posId;

    try {
      posId = json.getString(KEY_POS_ID);
    } catch (JSONException ex) {
      notifyServiceFail("onProtocolFail", "hide banner but posId fail:" + json.toString(), 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "hide banner but posId empty:" + json.toString(), 1001);
      return;
    }

    // An unknown or already destroyed posId gives onBannerFail 1003 instead of a protocol failure,
    // because the posId itself was well formed.
    BannerAdWrapper bannerAd = mBannerAdMap.get(posId);

    if (bannerAd == null) {
      notifyFail(posId, "onBannerFail", "bannerad had not create or had destroy", 1003);
      return;
    }

    bannerAd.destroy();

    // After removal, a later createBannerAd with the same posId builds a new wrapper instead of
    // returning early.
    mBannerAdMap.remove(posId);

  }

  /**
   * 获取竞价
   */
  public void getBannerECPM(JSONObject json) {

    String posId;

    try {
      posId = json.getString(KEY_POS_ID);
    } catch (JSONException ex) {
      notifyServiceFail("onProtocolFail", "get banner ecpm but posId fail:" + json.toString(), 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "get banner ecpm but posId empty:" + json.toString(), 1001);
      return;
    }

    BannerAdWrapper bannerAd = mBannerAdMap.get(posId);

    if (bannerAd == null) {
      notifyFail(posId, "onBannerFail", "banner had not create or had destroy", 1003);
      return;
    }

    // Replies at once with the wrapper's current ECPM, wrapped by JsonUtils2.createEcpmDataJson;
    // no load is triggered.
    notifySucc(posId, "onGetBannerECPM", JsonUtils2.createEcpmDataJson(bannerAd.getECPM()));

  }

  /**
   * 隐藏banner广告
   */
  public void hideBannerAd(JSONObject json) {

    String posId;

    try {
      posId = json.getString(KEY_POS_ID);
    } catch (JSONException ex) {
      notifyServiceFail("onProtocolFail", "hide banner but posId fail:" + json.toString(), 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "hide banner but posId empty:" + json.toString(), 1001);
      return;
    }

    BannerAdWrapper bannerAd = mBannerAdMap.get(posId);

    if (bannerAd == null) {
      notifyFail(posId, "onBannerFail", "bannerad had not create or had destroy", 1003);
      return;
    }

    // Only hides the ad: the wrapper stays in the map, so showBannerAd and the other commands
    // still find it.
    bannerAd.hide();
  }

  /**
   * 载入广告
   */
  public void loadBannerAd(JSONObject json) {

    String posId;

    try {
      posId = json.getString(KEY_POS_ID);
    } catch (JSONException ex) {
      notifyServiceFail("onProtocolFail", "load banner but posId fail:" + json.toString(), 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "load banner but posId empty:" + json.toString(), 1001);
      return;
    }

    BannerAdWrapper bannerAdWrapper = mBannerAdMap.get(posId);

    if (bannerAdWrapper == null) {
      notifyFail(posId, "onBannerFail", "bannerad had not create or had destroy", 1003);
      return;
    }

    // EventInterceptor may veto the request for this posId as a banner; a veto is reported as
    // failure 1004, and load is not called.
    if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.BANNER, true)) {
      notifyFail(posId, "onBannerFail", "adItemData is null", 1004);
      return;
    }

    bannerAdWrapper.load();

  }

  /**
   * 通知在竞价中竞败
   */
  public void notifyBannerRankLoss(JSONObject json) {

    String posId;

    try {
      posId = json.getString(KEY_POS_ID);
    } catch (JSONException ex) {
      notifyServiceFail("onProtocolFail", "notifyRankLoss banner but posId fail:" + json.toString(), 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "notifyRankLoss banner but posId empty:" + json.toString(), 1001);
      return;
    }

    BannerAdWrapper bannerAdWrapper = mBannerAdMap.get(posId);

    if (bannerAdWrapper == null) {
      notifyFail(posId, "onBannerFail", "banner had not create or had destroy", 1003);
      return;
    }

    // All three fields are required: winPrice and code must read as ints and channel as a string.
    // Any exception while reading them, not only JSONException, yields onBannerFail 1001, and
    // nothing is forwarded.
    int price = BannerAdWrapper.sValueOfNull;
    int rankLossOpponent = BannerAdWrapper.sValueOfNull;
    String reason;

    try {
      price = json.getInt("winPrice");
      rankLossOpponent = json.getInt("code");
      reason = json.getString("channel");
    } catch (Exception ex) {
      notifyFail(posId, "onBannerFail", "notifyRankLoss banner but param is null or invalid:" + json.toString(), 1001);
      return;
    }

    // The argument order differs from the JSON order: code comes first, then channel, then
    // winPrice.
    bannerAdWrapper.notifyRankLoss(rankLossOpponent, reason, price);

    // Success is reported as soon as the wrapper call returns, not from a wrapper callback.
    notifySucc(posId, "onNotifyBannerRankLoss");

  }

  /**
   * 通知在竞价中竞胜利
   */
  public void notifyBannerRankWin(JSONObject json) {

    String posId;

    try {
      posId = json.getString(KEY_POS_ID);
    } catch (JSONException ex) {
      notifyServiceFail("onProtocolFail", "notifyRankWin banner but posId fail:" + json.toString(), 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "notifyRankWin banner but posId empty:" + json.toString(), 1001);
      return;
    }

    BannerAdWrapper bannerAdWrapper = mBannerAdMap.get(posId);

    if (bannerAdWrapper == null) {
      notifyFail(posId, "onBannerFail", "banner had not create or had destroy", 1003);
      return;
    }

    int price = BannerAdWrapper.sValueOfNull;

    try {
      // Reads lossPrice and passes it to notifyRankWin; a missing or non-integer value fails with
      // 1001.
      price = json.getInt("lossPrice");
    } catch (JSONException ex) {
      notifyFail(posId, "onBannerFail", "notifyRankWin banner but param is null or invalid:" + json.toString(), 1001);
      return;
    }

    bannerAdWrapper.notifyRankWin(price);

    notifySucc(posId, "onNotifyBannerRankWin");

  }

  /**
   * 重设广告尺寸
   */
  public void resize(JSONObject json) {

    String posId;

    int top = BannerAdWrapper.sValueOfNull;
    int left = BannerAdWrapper.sValueOfNull;
    int width = BannerAdWrapper.sValueOfNull;
    int height = BannerAdWrapper.sValueOfNull;

    try {

      posId = json.getString(KEY_POS_ID);

      JSONObject styleJsonObj = json.optJSONObject(KEY_STYLE);

      // Without a style object all four values stay sValueOfNull, and they are still passed to
      // setSize.
      if (styleJsonObj != null) {
        top = styleJsonObj.optInt(KEY_BANNER_TOP, BannerAdWrapper.sValueOfNull);
        left = styleJsonObj.optInt(KEY_BANNER_LEFT, BannerAdWrapper.sValueOfNull);
        width = styleJsonObj.optInt(KEY_BANNER_WIDTH, BannerAdWrapper.sValueOfNull);
        height = styleJsonObj.optInt(KEY_BANNER_HEIGHT, BannerAdWrapper.sValueOfNull);
      }

    } catch (JSONException ex) {
      notifyServiceFail("onProtocolFail", "hide banner but posId fail:" + json.toString(), 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "hide banner but posId empty:" + json.toString(), 1001);
      return;
    }

    BannerAdWrapper bannerAd = mBannerAdMap.get(posId);

    if (bannerAd == null) {
      notifyFail(posId, "onBannerFail", "bannerad had not create or had destroy", 1003);
      return;
    }

    // Same top, left, width, height order as the constructor call in createBannerAdIfNeed.
    bannerAd.setSize(top, left, width, height);

  }

  /**
   * 设置banner广告的最小显示比例
   */
  public void setBannerMinPercent(float percent) {
    // There is no range check. The value is copied only into wrappers created after this call.
    mBannerMinPercent = percent;
  }

  /**
   * 展示广告
   */
  public void showBannerAd(JSONObject json) {

    String posId;

    try {
      posId = json.getString(KEY_POS_ID);
    } catch (JSONException ex) {
      notifyServiceFail("onProtocolFail", "show banner but posId fail:" + json.toString(), 1001);
      return;
    }

    if (TextUtils.isEmpty(posId)) {
      notifyServiceFail("onProtocolFail", "show banner but posId empty:" + json.toString(), 1001);
      return;
    }

    BannerAdWrapper bannerAdWrapper = mBannerAdMap.get(posId);

    if (bannerAdWrapper == null) {
      notifyFail(posId, "onBannerFail", "bannerad had not create or had destroy", 1003);
      return;
    }

    // Show runs the same interceptor check as load, so an intercepted posId fails with 1004 here
    // even if an earlier load went through.
    if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.BANNER, true)) {
      notifyFail(posId, "onBannerFail", "adItemData is null", 1004);
      return;
    }

    bannerAdWrapper.show();

  }

}
