/*
 * Turns request outcomes into Cursors, through CursorUtils.fromMap, that hold a "code" and a "msg"
 * entry taken from the enum constants: SUCCESS is 1, FAIL is -4, DENIED is -8 and ACTION_MISS is
 * -16.
 */
package com.nearme.instant.quickgame.provider.response;

import app.core.CursorUtils;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public enum GameCacheResponse {

	SUCCESS(1, "success"), FAIL(-1 << 2, "fail to handle request"), DENIED(-1 << 3, ""), ACTION_MISS(-1 << 4, "action is not match");

	private static final String CODE = "code";
	private static final String MSG = "msg";

	private int code;
	private String msg;
	private Map<String, Object> paramMap;

	public static Cursor makeReqResponse(Exception e) {
		Map<String, Object> map = new HashMap<>();
		map.put(CODE, DENIED.getCode());
		// DENIED's own message is empty, so the exception message is sent instead.
		map.put(MSG, e.getMessage());
		return CursorUtils.fromMap(map);
	}

	public static Cursor makeReqResponseUnMatchAction() {
		Map<String, Object> map = new HashMap<>();
		map.put(CODE, ACTION_MISS.getCode());
		map.put(MSG, ACTION_MISS.getMsg());
		return CursorUtils.fromMap(map);
	}

	GameCacheResponse(int code, String msg) {
		this.code = code;
		this.msg = msg;
		this.paramMap = new HashMap<>();
	}

	/**
	 * Entries build up on the shared enum constant across calls; makeReqResponse does not read
	 * this map.
	 */
	public void putParams(Map<String, Object> params) {
		if (params == null)return;
		paramMap.putAll(params);
	}

	public static Cursor makeReqResponse(boolean isSuccess, Map<String, Object> params) {
		Map<String, Object> map = new HashMap<>();
		map.put(CODE, isSuccess ? SUCCESS.getCode() : FAIL.getCode());
		map.put(MSG, isSuccess ? SUCCESS.getMsg() : FAIL.getMsg());
		if (params != null) {
			// Added after code and msg, so a params key named "code" or "msg" overrides them.
			map.putAll(params);
		}
		return CursorUtils.fromMap(map);
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Map<String, Object> getParamMap() {
		return this.paramMap;
	}
}
