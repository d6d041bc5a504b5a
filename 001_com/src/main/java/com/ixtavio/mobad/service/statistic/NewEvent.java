/*
 * Holds the field names and coded values used in ad statistics reports, plus static helpers that
 * write them into a report map (or, for the event type, a JSONObject). Each nested class groups
 * one report field: event type, ret result code, data type, valid flag, data-event codes and the
 * cTransport extension string. The fill helpers are the write path: callers pass the map they are
 * building and a chosen constant, and the helper stores it under a fixed key through MapUtils or
 * JSONObjectUtils. CTransport differs in that repeated fillData calls grow one semicolon-joined
 * string under cTransport in the same map.
 */
package com.ixtavio.mobad.service.statistic;

import android.text.TextUtils;

import com.ixtavio.cmn.utils.JSONObjectUtils;
import com.ixtavio.cmn.utils.MapUtils;

import java.util.Map;

import org.json.JSONObject;

public class NewEvent {
    /**
     * Key name for a response id; no helper in this file writes it.
     */
    public static final String KEY_RESP_ID = "respId";

	/**
	 * 上报字段名称 与 字段内容的value
	 */
    public static final class EvtType {
		/**
		 * Both fillEvtType overloads write under this key, so renaming it changes the field name
		 * on the map path and the JSON path alike.
		 */
		public static final String KEY_EVT_TYPE = "evtType";
		public static final String VAL_EVT_CLICK = "1";					// 素材点击
		public static final String VAL_EVT_CLOSE = "2";					// 关闭
		public static final String VAL_EVT_MIDDLE_PAGE = "4";			// 中间页的按钮（点击“继续下载”或者“取消下载”）
		public static final String VAL_EVT_DEEP_LINK = "5";				// 拉起应用
		public static final String VAL_EVT_INSTALL_COMPLETE= "6";	    // 安装完成直接拉起应用
		public static final String VAL_EVT_LAUNCH_APP_HOME_PAGE = "7";  // 自动下载完毕弹出的窗口中立即拉起（及取消下载）
		public static final String VAL_EVT_DOWNLOADER_FINISH = "8";		// 卡片中点击下载完成/安装状态按钮,下载完成
		public static final String VAL_EVT_DOWNLOADER_CANCEL = "9";		// 在暂停态点取消下载

        /**
         * Stores the code string as given, e.g. VAL_EVT_CLOSE puts evtType="2"; nothing here
         * limits the value to the VAL_EVT_ codes.
         */
        public static void fillEvtType(Map<String, String> extraMap, String value) {
            MapUtils.safePutValue(extraMap, KEY_EVT_TYPE, value);
        }

        /**
         * Same key and value as the map overload, for callers building a JSONObject payload
         * instead of a map.
         */
        public static void fillEvtType(JSONObject jsonObject, String value) {
            JSONObjectUtils.put(jsonObject, KEY_EVT_TYPE, value);
        }
    }
	
	/**
	 * 用于识别ret参数的上报字段与字段内容的value 
	 */
	public static class Ret {
		public static final String VALUE_REQ_SUCCESS = "1";             // 请求素材成功
		public static final String VALUE_REQ_FAILED = "2";              // 请求素材失败
		public static final String VALUE_RENDER_SUCCESS = "3";          // 数据渲染成功
		public static final String VALUE_RENDER_FAILED = "4";           // 数据渲染失败
		public static final String VALUE_BITMAP_DECODE_FAILED = "5";    // 图片decode失败
        public static final String VALUE_AD_SHOW = "6";                 // 广告展示

        /**
         * The key is the literal "ret" rather than a named constant, so other code cannot refer to
         * it by name.
         */
        public static void fillRet(Map<String, String> map, String  value) {
            MapUtils.safePutValue(map, "ret", value);
        }
	}
	
	/**
	 * 用于识别数据类型的上报字段与字段内容
	 */
	public static class DataType {
        public static final String KEY_OLD_DATA_TYPE = "dataType";
        public static final String KEY_NEW_DATA_TYPE = "oriDatatype";
        public static final  String VAL_LM_FETCH = "lm-fetch";                      // 拉取广告
        public static final  String VAL_LM_EXPOSE = "lm-expose";                    // 曝光
        public static final  String VAL_LM_EXPOSE_TEMP = "lm-expose-temp";          // 曝光，同lm-expose
        public static final  String VAL_LM_SHOW = "lm-show";                        // 展现
        public static final  String VAL_LM_CLICK = "lm-click";                      // 点击
        public static final  String VAL_LM_REWARD = "lm-reward";                    // 激励
        public static final  String VAL_LM_PLAY = "lm-play";                        // 视频
        public static final  String VAL_LM_COMMON = "lm-common";                    // 常规上报
        public static final  String VAL_LM_ACTIVATION = "lm-activation";            // 激活
        public static final  String VAL_LM_VIP_CALLBACK = "lm-vip-callback";        // vip用户回调
        public static final  String VAL_LM_MDPA_FEEDS_EXPOSE = "lm-mdpa-feeds-expose";  // mdpa打点曝光
        public static final  String VAL_LM_MDPA_FEEDS_CLICK = "lm-mdpa-feeds-click";    // mdpa打点点击
        @Deprecated public static final  String VAL_LM_QUIC = "lm-quic";               // QUIC回传（淘汰）
        public static final  String VAL_LM_COUNT = "lm-count";                       // 计数类
        public static final  String VAL_LM_L_INTERACTIVE = "lm-l-interactive";       // 轻交互类型的上报
        public static final  String VAL_LM_FEEDBACK = "lm-feedback"; 			     // 反馈上报
        public static final  String VAL_LM_C_PS = "lm-c-ps";                         // 轻交互上报校验
        public static final  String VAL_LM_ENV_COLLECT = "lm-env-collect";           // 客户端收集手机环境信息数据
        public static final  String VAL_LM_BID_CALL = "lm-bid-call";                 // 竞价透传
        public static final  String VAL_LM_C_ALARM = "lm-c-alarm";               // 用户反馈时timeline新增DataType


        /**
         * Writes the same value under both dataType and oriDatatype so a report carries it under
         * the old and the new field name, e.g. VAL_LM_CLICK yields dataType=lm-click and
         * oriDatatype=lm-click.
         */
        public static void fillDataType(Map<String, String> map, String value){
            MapUtils.safePutValue(map, KEY_OLD_DATA_TYPE, value);
            MapUtils.safePutValue(map, KEY_NEW_DATA_TYPE, value);
        }
	}

    public static class Valid {
        public static final String VALUE_VALID = "1";
        public static final  String VALUE_INVALID = "0";
        public static final  String KEY_VALID = "valid";

        /**
         * Maps true to "1" and false to "0", then delegates to the string overload so both paths
         * share one key.
         */
        public static void fillValid(Map<String, String> map, boolean value){
            fillValid(map, value ? VALUE_VALID : VALUE_INVALID);
        }

        public static void fillValid(Map<String, String> map, String value){
            MapUtils.safePutValue(map, KEY_VALID, value);
        }
    }
	
    /**
     * 数据事件类型的取值
     */
    public static class DataEventCommon {
		public static final  String VALUE_DATA_EVENT_DOWNLOAD = "1";                // 下载详情
        public static final  String VALUE_DATA_EVENT_BASIS_AD = "2";				// 基础广告
        public static final  String VALUE_DATA_EVENT_MSP_DP = "3";					// 进入中间页
        public static final  String VALUE_DATA_EVENT_E_COMMERCE_DIALOG_CLOSE = "4";	// 关闭电商弹框
        public static final  String VALUE_DATA_EVENT_LIGHT_INTERACTIVE_CLOSE = "5";		// 关闭轻交互
        public static final  String VALUE_DATA_EVENT_REQUEST_FILTER = "6";		// 请求层过滤
        public static final  String VALUE_DATA_EVENT_EXPOSE_FILTER = "7";		// 展现过滤
        public static final  String VALUE_DATA_EVENT_MSP_AHP = "8";		// 中间页Avoid Http Phishing
        public static final  String VALUE_DATA_EVENT_SDK_API_LOAD = "9";	// sdk 通过 api 调用的加载广告
	}
	
	public static final String KEY_DATA_EVENT = "data_event";
	public static final String KEY_FEED_BACK_CONTENT = "fbContent";
    public static final String KEY_VIDEO_END_PAGE_MODEL_TYPE = "endTmType";


    /**
     * 用于拼接客户端扩展信息的键值对字段
     * 每一个key表示一个参数的含义,key-value用"-"分割,多个"key-value"用";"连接起来
     */
    public static class CTransport {
        /**
         * Map key holding the whole joined extension string; the KEY_CLIENT_EXT_ names below are
         * sub-keys inside that string, not map keys.
         */
        public static final String KEY_CLIENT_EXT = "cTransport";
 		public static final String KEY_CLIENT_EXT_NOR_COOR = "norCoor"; 				// 标准化坐标
  		public static final String KEY_CLIENT_EXT_VIEW_DEPTH = "viewDepth";  			// 视图深度
  		public static final String KEY_CLIENT_EXT_VIEW_PATH = "viewPath";  				// 视图路径
  		public static final String KEY_CLIENT_EXT_VIEW_COVER_RATIO = "coverRatio";  	// 视图遮挡比例
  		public static final String KEY_CLIENT_EXT_ACT_NAME = "actName"; 				// 界面信息
  		public static final String KEY_CLIENT_EXT_SCR_W = "scrW"; 						// 屏幕宽度
  		public static final String KEY_CLIENT_EXT_SCR_H = "scrH"; 						// 屏幕高度
  		public static final String KEY_CLIENT_EXT_SCR_DPI = "scrDpi";  					// dpi
  		public static final String KEY_CLIENT_EXT_APP_DPI = "appDpi"; 					// app dpi
 		public static final String KEY_CLIENT_EXT_VIEW_CLICK_COORDINATE = "nativeCoordinate";  // 点击的view的坐标
  		public static final String KEY_CLIENT_EXT_VIEW_ALPHA_STATUS = "transparency"; 	// view的透明度
 		public static final String KEY_CLIENT_EXT_VIEW_VISIBLE_STATUS = "viewVisibility"; 	// view的可见性
 		public static final String KEY_CLIENT_EXT_TOKEN_INFO = "tokenInfo"; 			// token串门信息
 		public static final String KEY_CLIENT_EXT_DP_TOKEN = "dpToken";  				// 中间页dp地址对应的Token串门信息
 		public static final String KEY_CLIENT_EXT_DP_REQUEST_ID = "dpRequestId"; 		// 中间页dp地址对应的RequestId串门信息
        // 可扩展字段
        public static final String KEY_CLIENT_EXT_LOAD_AD_CLASS = "loadAdClass";  //  载入广告时的class
        public static final String KEY_CLIENT_EXT_IS_COMPENSATION = "isCompensation";  //  是否为补偿的广告
        public static final String KEY_CLIENT_EXT_CAN_USE_MOB_CORE = "canUseMobCore"; // 能否调用mobcore的service
        public static final String KEY_CLIENT_EXT_MOB_CORE_ADS_APK_VER_CODE = "adsApkVerCode"; // 调用mobcore的service或保留的mobcore_ads.apk的版本
        public static final String KEY_CLIENT_EXT_MOB_CORE_SWITCH_STATUS = "mobCoreSwitchStatus"; // mobcore开关状态
        public static final String KEY_CLIENT_EXT_TRIAL_GAME_LOAD_COST = "trialGameLoadCost"; // 试玩游戏加载耗时

        /**
         * Builds the new string from the existing one: with currentData "scrW-1080", key "scrH"
         * and value "1920" it returns "scrW-1080;scrH-1920"; with null or empty currentData it
         * returns just "scrH-1920".
         */
        private static String appendData(String currentData, String key, String value) {
            StringBuilder builder = new StringBuilder();
            // The ';' is added only when something precedes it, so the string never starts with a
            // separator.
            if (!TextUtils.isEmpty(currentData)) {
                builder.append(currentData).append(";");
            }
            builder.append(key).append("-").append(value);
            return builder.toString();
        }

        /**
         * Appends one key-value pair to cTransport in the given map; calling it again with the
         * same key adds a second pair instead of replacing the first.
         */
        public static void fillData(Map<String, String> map, String key, String value) {
            // A null or empty value is skipped entirely, leaving the map unchanged and adding no
            // bare "key-" entry.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (map != null) {
                // The current string must be read before writing back the extended one, or earlier
                // pairs in cTransport would be lost.
                String currentData = MapUtils.get(map, KEY_CLIENT_EXT);
                MapUtils.safePutValue(map, KEY_CLIENT_EXT, appendData(currentData, key, value));
            }
        }
    }
}
