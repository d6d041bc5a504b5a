/*
 * Answers the synchronous base.getViewRectSync call. It reads viewId from the JSON params, looks
 * up that view's Rect through ViewRectUtil, and returns its edges with errCode and errMsg as a
 * JSON string.
 */
package com.nearme.play.sdk.model;

import android.graphics.Rect;

import com.nearme.instant.game.ICallMethodSync;
import com.nearme.play.sdk.utils.ViewRectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewRectMethodImp implements ICallMethodSync {

  @Override
  public boolean responseMethod(String method) {
    return "base.getViewRectSync".equalsIgnoreCase(method);
  }

  @Override
  public String onCallSync(String method, String params) {
    JSONObject jsonObj = new JSONObject();
    try {
      final JSONObject p = new JSONObject(params);
      // A missing viewId becomes 0, which still goes through the inDefined check.
      int id = p.optInt("viewId", 0);
      boolean isInDefined = ViewRectUtil.inDefined(id);
      if (!isInDefined) {
        jsonObj.put("errCode", -1002);
        jsonObj.put("errMsg", "input view id is < 0 , please input already defined");
        return jsonObj.toString();
      }
      Rect rect = ViewRectUtil.getViewRect(id);
      if (rect == null) {
        jsonObj.put("errCode", -1003);
        jsonObj.put("errMsg", "get view rect fail, internal error , impossible");
        return jsonObj.toString();
      }
      jsonObj.put("left", rect.left);
      jsonObj.put("top", rect.top);
      jsonObj.put("right", rect.right);
      jsonObj.put("bottom", rect.bottom);
      jsonObj.put("errCode", 0);
      jsonObj.put("errMsg", "ok");
      return jsonObj.toString();
    } catch (JSONException | IllegalArgumentException e) {
      try {
        jsonObj.put("errCode", -1002);
        jsonObj.put("errMsg", "input params is not json , please check. " + e.getMessage());
      } catch (JSONException e1) {
      }
    }
    return jsonObj.toString();
  }
}
