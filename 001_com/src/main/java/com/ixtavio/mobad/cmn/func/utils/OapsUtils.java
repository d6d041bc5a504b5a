/*
 * Turns ad download details into a request to open an app market download page through OApsTool
 * and reports whether it opened. Callers either fill a LaunchParams or use one of the positional
 * overloads. Those overloads build a LaunchParams and delegate to the same core launch.
 */
package com.ixtavio.mobad.cmn.func.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.third.oaps.OApsTool;

import java.util.HashMap;
import java.util.Map;

public class OapsUtils {
	/**
	 * 点击分数KEY
	 */
	public static final String KEY_CLK_SCORE = "clk_score";
	public static final String KEY_TK_EXT = "tk_ext";
	public static final String KEY_STYLE = "style";
	public static final String KEY_TOKEN = "token";
	/**
	 * A fixed entry ID is passed on every launch, and no caller input changes it.
	 */
	private static final String ENTER_ID = "14";

	/**
	 * The four required values come through the constructor; the optional ones are plain public
	 * fields the caller sets afterward, and atd starts as true.
	 */
	public static class LaunchParams {
		/**
		 * 下载的应用包名
		 */
		public String pkgName;
		/**
		 * 广告位ID
		 */
		public String posId;
		/**
		 * 媒体渠道包名
		 */
		public String channelPkg;
		/**
		 * 流程追踪ID
		 */
		public String traceId;

		/**
		 * 可选：跟踪参数
		 */
		public String trackContent;
		/**
		 * 可选：可扩展跟踪参数
		 */
		public String trackRef;
		/**
		 * 可选：子渠道调用参数
		 */
		public String subCaller;
		/**
		 * 可选：点击分数
		 */
		public String clkScore;
		/**
		 * 可选：tk_ext
		 */
		public String tkExt;
		/**
		 * 可选：style
		 */
		public String style;
		/**
		 * 可选：token
		 */
		public String token;
		/**
		 * 是否下载成功后拉活
		 */
		public boolean atd = true;

		/**
		 * @param pkgName     下载包名
		 * @param posId       广告位ID
		 * @param channelPkg  渠道包名
		 * @param traceId     流程ID
		 */
		public LaunchParams(String pkgName, String posId, String channelPkg, String traceId) {
			this.pkgName = pkgName;
			this.posId = posId;
			this.channelPkg = channelPkg;
			this.traceId = traceId;
		}
	}

	/**
	 * 拉取应用市场下载页面
	 *
	 * @return 是否成功拉取应用市场
	 */
	public static final boolean launch(Context ctx, LaunchParams params) {
		// A null params returns false without calling the market.
		boolean result = false;
		if (params != null) {
			Map<String, Object> extraMap = new HashMap<String, Object>();
			// Optional extras go into the map only when non-empty, so a null clkScore and an empty
			// style, for example, leave both keys out entirely.
			if (!TextUtils.isEmpty(params.clkScore)) {
				extraMap.put(KEY_CLK_SCORE, params.clkScore);
			}
			if (!TextUtils.isEmpty(params.tkExt)) {
				extraMap.put(KEY_TK_EXT, params.tkExt);
			}
			if (!TextUtils.isEmpty(params.style)) {
				extraMap.put(KEY_STYLE, params.style);
			}
			if (!TextUtils.isEmpty(params.token)) {
				extraMap.put(KEY_TOKEN, params.token);
			}
			// The result is whatever OApsTool returns; trackContent, trackRef and subCaller are
			// passed through even when null.
			result = OApsTool.launchMarketDownloadPage(ctx,
					params.pkgName, params.posId, params.channelPkg, params.traceId,
					params.trackContent, params.trackRef, ENTER_ID, params.subCaller, extraMap, params.atd);
		}
		return result;
	}

	/**
	 * 拉取应用市场下载页面
	 *
	 * @return 是否成功拉取应用市场
	 */
	public static final boolean launch(Context ctx, String pkgName, String posId, String channelPkg,
									   String traceId, String trackContent, String trackRef, String clkScore) {
		// This overload leaves subCaller null and atd at its default of true.
		LaunchParams params = new LaunchParams(pkgName, posId, channelPkg, traceId);
		params.trackContent = trackContent;
		params.trackRef = trackRef;
		params.clkScore = clkScore;
		return launch(ctx, params);
	}

	/**
	 * 拉取应用市场下载页面
	 *
	 * @return 是否成功拉取应用市场
	 */
	public static final boolean launch(Context ctx, String pkgName, String posId, String channelPkg,
									   String traceId, String trackContent, String trackRef, String subCaller, String clkScore, boolean atd) {
		LaunchParams params = new LaunchParams(pkgName, posId, channelPkg, traceId);
		params.trackContent = trackContent;
		params.trackRef = trackRef;
		params.subCaller = subCaller;
		params.clkScore = clkScore;
		// Here the caller decides atd, unlike the shorter overload.
		params.atd = atd;
		return launch(ctx, params);
	}
}
