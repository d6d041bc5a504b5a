/*
 * Identifies one coupon for exposure tracking by id, exposure category and deadline time, and
 * converts itself to and from a small JSON string for storage. Equality and hashing use only the
 * id, so a set treats two entries with the same id as one even when their type or deadline differ.
 */
package com.nearme.play.sdk.model;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponTicketId {

    private static final String KEY_EXPOSURE_TYPE = "exposure_type";

    private static final String KEY_ID = "id";

    private static final String KEY_TIME = "deadTime";

    private long id;
    private int exposureType;
    private long deadTime;

    /**
     * Exposure categories; 0 means none and is not among the categories 3 to 7 that
     * CouponTicketStore keeps a set for.
     */
    public static final int EXPOSURE_TYPE_NONE = 0;

    public static final int EXPOSURE_TYPE_PLATFORM_NEW_ARRIVED = 3;
    public static final int EXPOSURE_TYPE_PLATFORM_WILL_DEAD = 4;
    public static final int EXPOSURE_TYPE_PLATFORM_USING = 5;
    public static final int EXPOSURE_TYPE_NORMAL_NEW_ARRIVED = 6;
    public static final int EXPOSURE_TYPE_NORMAL_WILL_DEAD = 7;


    public long getDeadTime() {
        return deadTime;
    }

    public int getExposureType() {
        return exposureType;
    }

    public long getId() {
        return id;
    }

    public void setDeadTime(long deadTime) {
        this.deadTime = deadTime;
    }

    public void setExposureType(int exposureType) {
        this.exposureType = exposureType;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ticket{" +
                "id:" + id +
                " ; type:" + exposureType +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CouponTicketId that = (CouponTicketId) o;
        //只按id比较，不区分曝光类型
        return id == that.id;
    }

    /**
     * Hashes on id alone to match equals, which also lets deadTime change while the object sits in
     * a HashSet.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Writes id, deadTime and exposure_type as numbers under the same keys parseFromJson reads
     * back.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ID, id);
            jsonObject.put(KEY_TIME, deadTime);
            jsonObject.put(KEY_EXPOSURE_TYPE, exposureType);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * Returns null for malformed JSON or when id or deadTime is missing or zero; a missing
     * exposure_type becomes 0. For example {"id":5,"deadTime":0} yields null.
     */
    public static CouponTicketId parseFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            long id = object.optLong(KEY_ID, 0);
            long deadTime = object.optLong(KEY_TIME, 0);
            int type = object.optInt(KEY_EXPOSURE_TYPE, 0);
            if (id == 0 || deadTime == 0) {
                return null;
            }
            CouponTicketId ticketId = new CouponTicketId();
            ticketId.setDeadTime(deadTime);
            ticketId.setId(id);
            ticketId.setExposureType(type);
            return ticketId;
        } catch (JSONException e) {
        }
        return null;
    }
}
