/*
 * Declares the events a component host can receive: show, hide, update, destroy, errors with
 * optional extras, custom events, item lists and config. Each event is paired with a static
 * dispatch helper, so callers can fire it without checking the callback first.
 */
package com.ixtavio.mobad.qa.f.listener;

import java.util.List;
import java.util.Map;

import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;

import org.json.JSONObject;

/**
 * 组件事件回调，静态方法在回调为空时不做任何处理
 */
public abstract class ComponentCallback2 {

  public abstract void onShow();

  public abstract void onError(int errorCode, String msg, Map<String, String> extras);

  public abstract void onEvent(String event, JSONObject data);

  public abstract void onItems(List<NativeAdvanceDataWrapper> data);

  public abstract void onConfig(JSONObject tagJson);

  public abstract void onHide();

  public abstract void onUpdate(JSONObject dataJson);


  public abstract void onDestroy();

  public static void dispatchShow(ComponentCallback2 callback) {
    if (callback != null) {
      callback.onShow();
    }
  }

  public static void dispatchDestroy(ComponentCallback2 callback) {
    if (callback != null) {
      callback.onDestroy();
    }
  }

  public static void dispatchHide(ComponentCallback2 callback) {
    if (callback != null) {
      callback.onHide();
    }
  }

  /**
   * Passes null as extras, so onError implementations have to accept a null map.
   */
  public static void dispatchErrorCode(ComponentCallback2 callback, int errCode, String msg) {
    if (callback != null) {
      callback.onError(errCode, msg, null);
    }
  }

  public static void dispatchUpdate(ComponentCallback2 callback, JSONObject json) {
    if (callback != null) {
      callback.onUpdate(json);
    }
  }

  /**
   * Same as dispatchErrorCode, but forwards the caller's extras map as given.
   */
  public static void dispatchErrorWithExtras(ComponentCallback2 callback, int errorCode, String msg, Map<String, String> extras) {
    if (callback != null) {
      callback.onError(errorCode, msg, extras);
    }
  }

  /**
   * The type string becomes onEvent's event argument, and eventJson becomes its data.
   */
  public static void dispatchEvent(ComponentCallback2 callback, String type, JSONObject eventJson) {
    if (callback != null) {
      callback.onEvent(type, eventJson);
    }
  }

  public static void dispatchItems(ComponentCallback2 callback, List<NativeAdvanceDataWrapper> dataList) {
    if (callback != null) {
      callback.onItems(dataList);
    }
  }

  public static void dispatchConfig(ComponentCallback2 callback, JSONObject tagJson) {
    if (callback != null) {
      callback.onConfig(tagJson);
    }
  }
}
