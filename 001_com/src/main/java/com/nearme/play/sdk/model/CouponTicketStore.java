/*
 * Keeps, per user, five sets of CouponTicketId records already exposed, one for each category from
 * 3 to 7. Each set is persisted as a JSON array string under its own preference key. The
 * constructor loads all five sets; the setHasExposure methods add entries and save only the
 * touched set when it changed; clearHasExposed drops records whose deadline has passed. A second
 * group of five Long sets holds plain coupon ids per category, kept only in memory and never
 * written to preferences. Methods given a category outside those five do nothing, or return false
 * or an empty list.
 */
package com.nearme.play.sdk.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class CouponTicketStore {
    /**
     * Copies of the category constants; being final and initialised with constants, they are
     * compile-time constants and so can serve as switch case labels.
     */
    private final int TYPE_NORMAL_NEW_ARRIVED = CouponTicketId.EXPOSURE_TYPE_NORMAL_NEW_ARRIVED;
    private final int TYPE_NORMAL_WILL_DEAD = CouponTicketId.EXPOSURE_TYPE_NORMAL_WILL_DEAD;
    private final int TYPE_PLATFORM_NEW_ARRIVED = CouponTicketId.EXPOSURE_TYPE_PLATFORM_NEW_ARRIVED;
    private final int TYPE_PLATFORM_WILL_DEAD = CouponTicketId.EXPOSURE_TYPE_PLATFORM_WILL_DEAD;
    private final int TYPE_PLATFORM_USING = CouponTicketId.EXPOSURE_TYPE_PLATFORM_USING;


    private String TAG = "CouponTicketStore";
    /**
     * Gates only the verbose dumps of set contents; the other log lines are written regardless.
     */
    private static boolean USE_LOG = false;
    /**
     * Key prefix built from the user id; each category's key appends its number, so uid 42 and
     * category 6 give fv_k_cis_426.
     */
    private String mStoreKeyPre;

    /**
     * Persisted exposure records, one set per category, with membership decided by coupon id
     * alone.
     */
    private Set<CouponTicketId> mNormalNewArrived;
    private Set<CouponTicketId> mNormalWillDead;
    private Set<CouponTicketId> mPlatformNewArrived;
    private Set<CouponTicketId> mPlatformWillDead;
    private Set<CouponTicketId> mPlatformUsing;

    /**
     * Plain id sets per category, replaced as a whole by storeTicketLongId or storeTicketIntegerId
     * and held only in memory.
     */
    private Set<Long> mNormalNewArrivedId;
    private Set<Long> mNormalWillDeadId;
    private Set<Long> mPlatformNewArrivedId;
    private Set<Long> mPlatformWillDeadId;
    private Set<Long> mPlatformUsingId;

    public static CouponTicketStore mInstance = null;

    /**
     * Creates the store on the first call only; later calls return that instance and ignore the
     * uid passed to them.
     */
    public static CouponTicketStore getInstance(@NonNull String uid) {
        if (mInstance == null) {
            mInstance = new CouponTicketStore(uid);
        }
        return mInstance;
    }


    /**
     * Loading all five record sets here means a new store already holds what earlier sessions
     * saved.
     */
    private CouponTicketStore(String uid) {
        this.mStoreKeyPre = "fv_k_cis_" + uid;
        this.mNormalNewArrived = new HashSet<>();
        this.mNormalWillDead = new HashSet<>();
        this.mPlatformNewArrived = new HashSet<>();
        this.mPlatformWillDead = new HashSet<>();
        this.mPlatformUsing = new HashSet<>();

        this.mNormalNewArrivedId = new HashSet<>();
        this.mNormalWillDeadId = new HashSet<>();
        this.mPlatformNewArrivedId = new HashSet<>();
        this.mPlatformWillDeadId = new HashSet<>();
        this.mPlatformUsingId = new HashSet<>();

        requestLocal(mStoreKeyPre + TYPE_NORMAL_NEW_ARRIVED, this.mNormalNewArrived);
        requestLocal(mStoreKeyPre + TYPE_NORMAL_WILL_DEAD, this.mNormalWillDead);
        requestLocal(mStoreKeyPre + TYPE_PLATFORM_NEW_ARRIVED, this.mPlatformNewArrived);
        requestLocal(mStoreKeyPre + TYPE_PLATFORM_WILL_DEAD, this.mPlatformWillDead);
        requestLocal(mStoreKeyPre + TYPE_PLATFORM_USING, this.mPlatformUsing);
    }

    /**
     * Saves the set as a JSON array whose elements are each entry's toJson string, so every
     * element is itself JSON text; an empty set saves an empty string, which requestLocal treats
     * as nothing saved. The loop runs over a copy of the set.
     */
    private void storeLocal(@NonNull String key, @NonNull Set<CouponTicketId> set) {
        if (set.size() > 0) {
            JSONArray labelArray = new JSONArray();
            Set<CouponTicketId> copySet = new HashSet<>(set);
            for (CouponTicketId actRb : copySet) {
                labelArray.put(actRb.toJson());
            }
            SPUtil.putCustomer(AppUtil.getAppContext(), "gsp_fv_cg").putString(key, labelArray.toString()).apply();
            copySet.clear();
        } else {
            SPUtil.putCustomer(AppUtil.getAppContext(), "gsp_fv_cg").putString(key, "").apply();
        }
    }

    /**
     * Adds each saved entry into the given set, skipping empty elements and those parseFromJson
     * rejects; if parsing fails part way, entries added before the failure stay.
     */
    private void requestLocal(String key, Set<CouponTicketId> set) {
        String contents = SPUtil.getString(AppUtil.getAppContext(), "gsp_fv_cg", key, "");
        if (TextUtils.isEmpty(contents)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(contents);
            int size = jsonArray.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String s = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(s)) {
                        CouponTicketId actRb = CouponTicketId.parseFromJson(s);
                        if (actRb != null) {
                            set.add(actRb);
                        }
                    }
                }
            }
        } catch (Exception e) {
            QGLog.e(TAG, "requestLocal; parse error , do not worry");
        }
    }

    /**
     * Maps a category number to its record set, or null for any other number, including
     * EXPOSURE_TYPE_NONE.
     */
    private
    @Nullable
    Set<CouponTicketId> getSetByType(int type) {
        switch (type) {
            case TYPE_NORMAL_NEW_ARRIVED:
                return mNormalNewArrived;
            case TYPE_NORMAL_WILL_DEAD:
                return mNormalWillDead;
            case TYPE_PLATFORM_NEW_ARRIVED:
                return mPlatformNewArrived;
            case TYPE_PLATFORM_WILL_DEAD:
                return mPlatformWillDead;
            case TYPE_PLATFORM_USING:
                return mPlatformUsing;
        }
        return null;
    }


    private
    @Nullable
    Set<Long> getSetIdByType(int type) {
        switch (type) {
            case TYPE_NORMAL_NEW_ARRIVED:
                return mNormalNewArrivedId;
            case TYPE_NORMAL_WILL_DEAD:
                return mNormalWillDeadId;
            case TYPE_PLATFORM_NEW_ARRIVED:
                return mPlatformNewArrivedId;
            case TYPE_PLATFORM_WILL_DEAD:
                return mPlatformWillDeadId;
            case TYPE_PLATFORM_USING:
                return mPlatformUsingId;
        }
        return null;
    }

    /**
     * Builds the same key the constructor and store() use for that category, or null for an
     * unknown one.
     */
    private
    @Nullable
    String getKeyByType(int type) {
        switch (type) {
            case TYPE_NORMAL_NEW_ARRIVED:
                return mStoreKeyPre + TYPE_NORMAL_NEW_ARRIVED;
            case TYPE_NORMAL_WILL_DEAD:
                return mStoreKeyPre + TYPE_NORMAL_WILL_DEAD;
            case TYPE_PLATFORM_NEW_ARRIVED:
                return mStoreKeyPre + TYPE_PLATFORM_NEW_ARRIVED;
            case TYPE_PLATFORM_WILL_DEAD:
                return mStoreKeyPre + TYPE_PLATFORM_WILL_DEAD;
            case TYPE_PLATFORM_USING:
                return mStoreKeyPre + TYPE_PLATFORM_USING;
        }
        return null;
    }


    /**
     * Rewrites all five record sets whether or not they changed, which persists in-place edits
     * such as those made by updateTicketDeadTime.
     */
    public void store() {
        storeLocal(mStoreKeyPre + TYPE_NORMAL_NEW_ARRIVED, this.mNormalNewArrived);
        storeLocal(mStoreKeyPre + TYPE_NORMAL_WILL_DEAD, this.mNormalWillDead);
        storeLocal(mStoreKeyPre + TYPE_PLATFORM_NEW_ARRIVED, this.mPlatformNewArrived);
        storeLocal(mStoreKeyPre + TYPE_PLATFORM_WILL_DEAD, this.mPlatformWillDead);
        storeLocal(mStoreKeyPre + TYPE_PLATFORM_USING, this.mPlatformUsing);
    }


    /**
     * Adds every entry to the category's set and, when store is true, saves that set only if at
     * least one new id was added. An entry whose id is already present does not replace the old
     * one, so the saved deadline and type stay as they were.
     */
    public void setHasExposure(@NonNull List<CouponTicketId> input, int type, boolean store) {
        Set<CouponTicketId> set = getSetByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + " set exposure: data is null");
            return;
        }
        boolean dataChange = set.addAll(input);
        if (USE_LOG) {
            QGLog.d(TAG, "type " + type + " set exposure: " + Arrays.toString(set.toArray()));
        }
        if (dataChange && store) {
            String key = getKeyByType(type);
            if (!TextUtils.isEmpty(key)) {
                storeLocal(key, set);
            }
        }
    }


    /**
     * Like the list form, but the category comes from the entry's own exposure type, so an entry
     * with type 0 finds no set and is not recorded.
     */
    public void setHasExposure(@NonNull CouponTicketId couponTicketId, boolean store) {
        int type = couponTicketId.getExposureType();
        Set<CouponTicketId> set = getSetByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + " set exposure: data is null");
            return;
        }
        boolean dataChange = set.add(couponTicketId);
        if (dataChange && store) {
            String key = getKeyByType(type);
            if (!TextUtils.isEmpty(key)) {
                storeLocal(key, set);
            }
        }
    }

    /**
     * True only when every id in the list is already recorded for the category; an empty list
     * gives true and an unknown category gives false.
     */
    public boolean hasExposed(@NonNull List<CouponTicketId> input, int type) {
        Set<CouponTicketId> set = getSetByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + " has exposure: data is null");
            return false;
        }
        if (USE_LOG) {
            QGLog.d(TAG, "\n"
                    + "type " + type + " search exposure: " + Arrays.toString(input.toArray()) + "\n"
                    + "type " + type + " has exposure: " + Arrays.toString(set.toArray())
            );
        }
        return set.containsAll(input);
    }

    /**
     * Matches on id alone, so a record with the same id but another deadline still counts as
     * exposed.
     */
    public boolean hasExposed(CouponTicketId couponTicketId, int type) {
        Set<CouponTicketId> set = getSetByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + " has exposure: data is null");
            return false;
        }
        if (USE_LOG) {
            QGLog.d(TAG, "\n"
                    + "type " + type + " search exposure: " + couponTicketId + "\n"
                    + "type " + type + " has exposure: " + Arrays.toString(set.toArray())
            );
        }
        return set.contains(couponTicketId);
    }

    /**
     * Copies each input's deadline into the recorded entry with the same id, in place; ids not
     * already recorded are not added. Because hashing uses only the id, the set stays consistent
     * after the change. Nothing is saved here, so store() or another save of this category must
     * follow for it to persist.
     */
    public void updateTicketDeadTime(List<CouponTicketId> input, int type) {
        Set<CouponTicketId> set = getSetByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + " update exposure: data is null");
            return;
        }
        for (CouponTicketId old : set) {
            for (CouponTicketId news : input) {
                if (old.getId() != news.getId()) {
                    continue;
                }
                if (old.getDeadTime() != news.getDeadTime()) {
                    old.setDeadTime(news.getDeadTime());
                }
            }
        }
    }

    /**
     * Returns a new list copied from the category's ids, or an empty immutable list when the
     * category is unknown or has no ids.
     */
    public List<Long> getTicketLongId(int type) {
        Set<Long> set = getSetIdByType(type);
        if (set == null || set.size() == 0) {
            QGLog.d(TAG, "type " + type + "get fail: data is null");
            return Collections.emptyList();
        }
        return new ArrayList<>(set);
    }

    /**
     * Replaces the category's ids with the input; an empty input leaves the set empty.
     */
    public void storeTicketLongId(@NonNull List<Long> input, int type) {
        Set<Long> set = getSetIdByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + "store fail: data is null");
            return;
        }
        set.clear();
        set.addAll(input);
    }

    /**
     * Same replacement as storeTicketLongId, widening each Integer to long and skipping nulls, so
     * [3, null, 4] stores 3 and 4.
     */
    public void storeTicketIntegerId(@NonNull List<Integer> input, int type) {
        Set<Long> set = getSetIdByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + "store fail: data is null");
            return;
        }
        set.clear();
        for (Integer id : input) {
            if (id != null) {
                set.add(id.longValue());
            }
        }
    }

    /**
     * Looks only in the in-memory id set for the category, not in the persisted exposure records.
     */
    public boolean searchTicketId(long id, int type) {
        Set<Long> set = getSetIdByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + "search fail: data is null");
            return false;
        }
        boolean result = set.contains(id);
        if (USE_LOG) {
            QGLog.d(TAG, "type " + type + "search result: " + id + " in list is " + result);
        }
        return result;
    }

    /**
     * True only when the id was present and is now removed; the change is not persisted.
     */
    public boolean removeTicketLongId(long id, int type) {
        Set<Long> set = getSetIdByType(type);
        if (set == null) {
            return false;
        }
        return set.remove(id);
    }


    /**
     * Removes records whose deadline is at or before the current time in epoch milliseconds, then
     * saves the set only if something was removed. For example, a record with deadTime 1000 is
     * dropped once currentTimeMillis reaches 1000. Expired records are gathered in a separate set
     * first, so the record set is not changed while it is being iterated.
     */
    public void clearHasExposed(int type) {
        Set<CouponTicketId> set = getSetByType(type);
        if (set == null) {
            QGLog.d(TAG, "type " + type + " clear exposure: data is null");
            return;
        }
        long now = System.currentTimeMillis();
        Set<CouponTicketId> deadList = new HashSet<>();
        for (CouponTicketId ticketId : set) {
            if (ticketId.getDeadTime() <= now) {
                deadList.add(ticketId);
            }
        }
        if (deadList.size() != 0) {
            boolean change = false;
            change = set.removeAll(deadList);
            if (change) {
                String key = getKeyByType(type);
                if (!TextUtils.isEmpty(key)) {
                    storeLocal(key, set);
                }
            }
        }
        deadList.clear();
    }

}
