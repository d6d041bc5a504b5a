/*
 * Builds JSON event payloads and hands each one to a single IDispatcher as an event name plus a
 * JSON string. Any exception from the dispatcher is logged and swallowed, so callers never see a
 * dispatch failure. Per-position events go through the private notice(posId, event, data), which
 * wraps the data as {"posId":..., "data":{...}}. Service-level events carry only
 * {"data":{"code","msg"}} and no posId. Success payloads always get code 0 and msg "ok", and
 * failure payloads get the caller's code and message.
 */
package com.ixtavio.mobad.qa;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.json.JsonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher {

	private IDispatcher mService;

	private static final String TAG = "EventDispatcher";

	/**
	 * A null service drops the event without logging it.
	 */
	private static void notice(IDispatcher service,String event,String json) {
		if (service != null) {
			try{
				service.notice(event, json);
			} catch (Exception e) {
				LogTool.w(TAG, "notice() failed", e);
			}
		}
	}
	public EventDispatcher(IDispatcher dispatcher) {
		mService = dispatcher;
	}

	public void notifyFail(String posId, String eventName,String msg,int code) {
		notifyFail(posId, eventName, msg, code, null);
	}

	public void notifySucc(String posId,String eventName) {
		notifySucc(posId, eventName, null);
	}

	public void notifyServiceFail(String event,String msg,int code) {
		JSONObject data = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			data.put("code", code);
			data.put("msg", msg);
			body.put("data", data);
		} catch (JSONException e) {
			LogTool.w(TAG, "notifyServiceFail() fail", e);
		}
		LogTool.dArray(TAG, "notifyServiceFail() eventName=", event, "json=", body);
		notice(mService, event, body.toString());
	}

	/**
	 * The code and msg keys are written into the caller's own object before it is wrapped, so the
	 * caller sees them added.
	 */
	public void notifyServiceSuccess(String event,JSONObject data) {
		JSONObject body = new JSONObject();
		try {
			data.put("code", 0);
			data.put("msg", "ok");
			body.put("data", data);
		} catch (JSONException e) {
			LogTool.w(TAG, "notifyServiceSuccess() fail", e);
		}
		notice(mService, event, body.toString());
	}

	/**
	 * When data is null an empty object is sent, so the receiver always finds a "data" key.
	 */
	private void notice(String posId,String event,JSONObject data) {
		JSONObject body = new JSONObject();
		try {
			body.put("posId", posId);
			body.put("data", data != null ? data : new JSONObject());
		} catch (JSONException e) {
			LogTool.w(TAG, "notify() fail", e);
		}
		notice(mService, event, body.toString());
	}

	/**
	 * The code and msg keys are put into the given object, replacing any keys with the same names.
	 * For example, notifyFail("p1","onX","bad",1002) sends
	 * {"posId":"p1","data":{"code":1002,"msg":"bad"}}.
	 */
	public void notifyFail(String posId, String eventName, String msg, int code, JSONObject data) {
		if (data == null) {
			data = new JSONObject();
		}
		try {
			data.put("code", code);
			data.put("msg", msg);
		} catch (JSONException e) {
			LogTool.w(TAG, "notifyFail() fail", e);
		}
		notice(posId, eventName, data);
	}

	/**
	 * The price goes into the object built by JsonUtils2, and notifySucc then adds code 0 and msg
	 * "ok" to it.
	 */
	public void notifySucWithPrice(String posId, String event, int price) {
		LogTool.d(TAG, "notifySucWithPrice posId:" + posId+",price:"+price);
		JSONObject data = JsonUtils2.createEcpmDataJson(price);
		notifySucc(posId, event, data);
	}

	public void notifySucc(String posId,String eventName, JSONObject data) {
		if (data == null) {
			data = new JSONObject();
		}
		try {
			data.put("code", 0);
			data.put("msg", "ok");
		} catch (JSONException e) {
			LogTool.w(TAG, "notifySucc() fail", e);
		}
		notice(posId, eventName, data);
	}

	/**
	 * Returns the posId, or null after sending onProtocolFail with code 1001. When "posId" is
	 * absent, getString throws and the second argument becomes the message. When it is empty, the
	 * third argument becomes the message. Callers must stop on a null result.
	 */
	public String validateAndGetPosId(JSONObject param,String nullFailEvent,String emptyFailEvent) {
		String posId ;
		try {
			posId = param.getString("posId");
		} catch (Exception e) {
			notifyServiceFail("onProtocolFail", nullFailEvent, 1001);
			return null ;
		}
		if (TextUtils.isEmpty(posId)) {
			notifyServiceFail("onProtocolFail", emptyFailEvent, 1001);
			return null ;
		}
		return posId ;
	}
}
