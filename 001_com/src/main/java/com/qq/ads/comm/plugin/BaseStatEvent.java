/*
 * Builds a statistics event as a JSONObject, with each setter writing its value under a short key
 * and a few values also kept as fields for getters. An event is either new, with its id written
 * under the subclass's key, or rebuilt from a JSON string, with the id read back from it. toString
 * gives the JSON text.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStatEvent {
  private final int eventId;
  private final JSONObject json;
  private long timestamp;
  private BusinessInfo businessInfo;
  private ExtraData extra;

  public BusinessInfo getBusinessInfo() {
    return this.businessInfo;
  }

  public BaseStatEvent(int eventId) {
    this.json = new JSONObject();
    this.eventId = eventId;
    // getEventIdKey is called from this constructor before subclass fields are set, so subclasses
    // must return a key that does not depend on their own instance fields.
    this.putField(this.getEventIdKey(), eventId);
  }

  public BaseStatEvent(String jsonString) {
    this.json = JsonHolder.parse(jsonString).getObject();
    // A missing or non-numeric id reads as 0.
    this.eventId = this.json.optInt(this.getEventIdKey());
  }

  public void setSequence(int seq) {
    this.putField("seq", seq);
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    this.putField("ts", timestamp);
  }

  public void setContentType(ContentType contentType) {
    if (contentType != null) {
      this.putField("ct", contentType.getValue());
    }

  }

  public void setBusinessInfo(BusinessInfo businessInfo) {
    if (businessInfo != null) {
      this.businessInfo = businessInfo;
      this.putField("biz", businessInfo.toJson());
    }

  }

  public void setExtra(ExtraData extra) {
    if (extra != null) {
      this.extra = extra;
      // The extra is stored in the JSON as its string form, not as a nested object.
      this.putField("ext", extra.toString());
    }

  }

  public void setEntryPoint(String entryPoint) {
    this.putField("ep", entryPoint);
  }

  public void putField(String key, Object value) {
    // Empty keys and null values are skipped, so setEntryPoint(null) leaves any earlier "ep" value
    // in place; a JSONException is printed and dropped.
    if (!TextUtils.isEmpty(key) && value != null) {
      try {
        this.json.put(key, value);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

  }

  public ExtraData getExtra() {
    return this.extra;
  }

  public int getEventId() {
    return this.eventId;
  }

  public abstract String getEventIdKey();

  public JSONObject getJson() {
    return this.json;
  }

  @Override
  public String toString() {
    return this.json.toString();
  }
}
