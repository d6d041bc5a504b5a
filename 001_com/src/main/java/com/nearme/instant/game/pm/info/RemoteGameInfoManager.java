/*
 * Stores and looks up remote game records, using one of two backing stores that a runtime switch
 * picks on each call. When the switch selects the new store, writes go through the inherited
 * base-class path first and are then copied to a provider looked up by name. Otherwise the order
 * is reversed: the record is cached and written through the provider first, then copied through
 * the base path. Reads come from whichever store is selected, with no fallback to the other. The
 * two parseInfo overloads convert between a cursor row and ContentValues using the same set of
 * column names.
 */
package com.nearme.instant.game.pm.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.core.NewDbSwitch;
import app.core.RemoteGameInfo;

import com.nearme.instant.game.db.GameInfoDatabaseHelper;
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

public class RemoteGameInfoManager extends BaseGameInfoManager<RemoteGameInfo> {

    private static final String TAG = "RemoteGameInfoManager";


    /**
     * Writes through the provider registered under this exact key. Returns -1 when no provider is
     * registered, so callers cannot tell a missing provider from a failed write.
     */
    private int insertOrUpdateAppInfoDB(RemoteGameInfo info) {
        int result = -1;
        BasePatformGameAbilityProvider appInfoProvider = (BasePatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("BasePatformGameAbilityProvider");
        if (appInfoProvider != null) {
            result = appInfoProvider.insertOrUpdateInfo(info);
        }
        return result;
    }

    /**
     * Supplies the content URI the base class uses for rows in the new store.
     */
    @Override
    public Uri getInfoContentUri() {
        return GameInfoDatabaseHelper.getInstance().getRemoteInfoContentUri();
    }

    /**
     * Uses one placeholder that matches on the pkg column; the base class supplies the value to
     * bind.
     */
    @Override
    public String getSelection() {
        return "pkg=?";
    }

    /**
     * Returns the result of the primary write only. A failed or skipped secondary copy never
     * changes the returned value.
     */
    @Override
    public int insertOrUpdateInfo(RemoteGameInfo info) {
        QGLog.d(TAG, "insertOrUpdateInfo  appInfo=" + info + "  useNewDB=" + NewDbSwitch.getInstance().isUseNewDb());
        // The switch is read again here rather than kept from the log line, so each call follows
        // the switch's current value.
        if (NewDbSwitch.getInstance().isUseNewDb()) {
            //插入新DB表
            int result = super.insertOrUpdateInfo(info);
            QGLog.d(TAG, "insertOrUpdateInfo   RemoteGameInfo  new");
            // The copy to the provider happens only after the primary write reports a positive
            // result, and its own result is discarded.
            if (result > 0) {
                //备份到旧DB
                insertOrUpdateAppInfoDB(info);
                QGLog.d(TAG, "insertOrUpdateInfo backup RemoteInfo  old");
            }
            return result;
        } else {
            // The validity check is made only on this branch. An invalid record returns -1 before
            // anything is cached or written.
            if (info.isInfoValid()) {
                //插入旧DB表
                if (this.mCache != null) {
                    this.mCache.put(info.getPkg(), info);
                }

                int result = insertOrUpdateAppInfoDB(info);
                QGLog.d(TAG, "insertOrUpdateInfo  RemoteInfo  old");
                // The copy through the base path runs only when the provider write reports a
                // positive count; its result is ignored.
                if (result > 0) {
                    QGLog.d(TAG, "insertOrUpdateInfo backup RemoteGameInfo  new");
                    //备份到新DB
                    RemoteGameInfo backToNewInfo = info;
                    super.insertOrUpdateInfo(backToNewInfo);
                }
                return result;
            } else {
                return -1;
            }
        }
    }


    /**
     * The lookup key is the appId argument. Which store answers depends entirely on the switch at
     * call time.
     */
    @Override
    public RemoteGameInfo queryInfo(String appId) {
        QGLog.d(TAG, "queryInfo  appId=" + appId + "  useNewDB=" + NewDbSwitch.getInstance().isUseNewDb());

        if (NewDbSwitch.getInstance().isUseNewDb()) {
            //优先查询新DB表
            //1、查询RemoteGameInfo
            QGLog.d(TAG, "queryInfo  RemoteGameInfo  new");
            // The new-store row, or whatever the base query returns when there is no row, is
            // passed to the switch together with appId. The switch's result is returned unchanged.
            return NewDbSwitch.getInstance().resolveRemoteGameInfo(appId, super.queryInfo(appId));
        } else {
            //优先查询旧DB表
            QGLog.d(TAG, "queryInfo  RemoteInfo  old");
            BasePatformGameAbilityProvider appInfoProvider = (BasePatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("BasePatformGameAbilityProvider");
            // On this branch the provider's answer is final, and without a provider the method
            // falls through to null.
            if (appInfoProvider != null) {
                return appInfoProvider.queryRemoteGameInfoInfo(appId);
            }
        }
        return null;
    }

    /**
     * Builds a record from the cursor's current row and does not move the cursor. Every column
     * named here must be in the projection, because getColumnIndex returns -1 for an unknown name.
     */
    @Override
    public RemoteGameInfo parseInfo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        RemoteGameInfo info = new RemoteGameInfo();
        // Several columns map to differently named properties: state to status, uts to update
        // timestamp, icon to icon URL, menubar_adaptive to MenubarForceShow. These names must
        // match the writer below.
        info.setPkg(cursor.getString(cursor.getColumnIndex("pkg")));
        info.setId(cursor.getLong(cursor.getColumnIndex("id")));
        info.setVId(cursor.getLong(cursor.getColumnIndex("vid")));
        info.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
        info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        info.setPrivilege(cursor.getInt(cursor.getColumnIndex("privilege")));
        info.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        info.setTag(cursor.getString(cursor.getColumnIndex("tag")));
        info.setUpdateTimestamp(cursor.getLong(cursor.getColumnIndex("uts")));
        info.setName(cursor.getString(cursor.getColumnIndex("name")));
        info.setIconUrl(cursor.getString(cursor.getColumnIndex("icon")));
        info.setAppType(cursor.getInt(cursor.getColumnIndex("app_type")));
        info.setMinPlatCode(cursor.getInt(cursor.getColumnIndex("min_plt_ver")));
        info.setCategory(cursor.getLong(cursor.getColumnIndex("category")));
        info.setAdPosId(cursor.getString(cursor.getColumnIndex("ad_pos_id")));
        info.setAdBoxId(cursor.getString(cursor.getColumnIndex("ad_box_id")));
        info.setJumpControl(cursor.getInt(cursor.getColumnIndex("jump_control")));
        info.setJumpPopControl(cursor.getInt(cursor.getColumnIndex("jump_pop_control")));
        info.setAppOrientation(cursor.getString(cursor.getColumnIndex("orientation")));
        info.setAppGameType(cursor.getInt(cursor.getColumnIndex("app_game_type")));
        info.setMenubarForceShow(cursor.getInt(cursor.getColumnIndex("menubar_adaptive")));
        info.setAdAppId(cursor.getString(cursor.getColumnIndex("ad_app_id")));
        info.setGameFirstFramePic(cursor.getString(cursor.getColumnIndex("game_first_frame")));
        info.setMinMandatoryUpdateVId(cursor.getInt(cursor.getColumnIndex("min_mandatory_update_vid")));
        info.setMinOptionalUpdateVId(cursor.getInt(cursor.getColumnIndex("min_optional_update_vid")));
        info.setAppIcp(cursor.getString(cursor.getColumnIndex("app_icp")));
        info.setRecordState(cursor.getInt(cursor.getColumnIndex("record_state")));
        info.setNoNeedRecordType(cursor.getInt(cursor.getColumnIndex("no_need_record_type")));
        info.setInfoMd5(cursor.getString(cursor.getColumnIndex("infoMd5")));
        info.setWebGl(cursor.getInt(cursor.getColumnIndex("webgl")));
        info.setSubAccount(cursor.getInt(cursor.getColumnIndex("subaccount")));
        info.setExtInfo(cursor.getString(cursor.getColumnIndex("ext_info")));
        info.setAgeLevel(cursor.getInt(cursor.getColumnIndex("age_level")));
        QGLog.d(TAG, "parseRemoteGameInfoInfo info=" + info);
        return info;
    }


    /**
     * A null record yields an empty ContentValues, never null. Each key here must match a column
     * read by the cursor parser above.
     */
    @Override
    public ContentValues parseInfo(RemoteGameInfo info) {
        ContentValues values = new ContentValues();
        if (info != null) {
            values.put("pkg", info.getPkg());
            values.put("id", info.getId());
            values.put("vid", info.getVId());
            values.put("state", info.getStatus());
            values.put("size", info.getSize());
            values.put("privilege", info.getPrivilege());
            values.put("md5", info.getMd5());
            values.put("url", info.getUrl());
            values.put("tag", info.getTag());
            values.put("uts", info.getUpdateTimestamp());
            values.put("name", info.getName());
            values.put("icon", info.getIconUrl());
            values.put("app_type", info.getAppType());
            values.put("min_plt_ver", info.getMinPlatCode());
            values.put("category", info.getCategory());
            values.put("ad_pos_id", info.getAdPosId());
            values.put("ad_box_id", info.getAdBoxId());
            values.put("jump_control", info.getJumpControl());
            values.put("jump_pop_control", info.getJumpPopControl());
            values.put("orientation", info.getAppOrientation());
            values.put("app_game_type", info.getAppGameType());
            values.put("menubar_adaptive", info.getMenubarForceShow());
            values.put("ad_app_id", info.getAdAppId());
            values.put("game_first_frame", info.getGameFirstFramePic());
            values.put("min_mandatory_update_vid", info.getMinMandatoryUpdateVId());
            values.put("min_optional_update_vid", info.getMinOptionalUpdateVId());
            values.put("app_icp", info.getAppIcp());
            values.put("record_state", info.getRecordState());
            values.put("no_need_record_type", info.getNoNeedRecordType());
            values.put("infoMd5", info.getInfoMd5());
            values.put("webgl", info.getWebGl());
            values.put("subaccount", info.getSubAccount());
            values.put("ext_info", info.getExtInfo());
            values.put("age_level", info.getAgeLevel());
        }
        return values;
    }


}
