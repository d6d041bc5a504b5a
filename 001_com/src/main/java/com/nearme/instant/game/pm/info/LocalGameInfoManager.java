/*
 * Concrete manager for LocalGameInfo records, which it maps to and from twelve positional columns
 * and named ContentValues keys. NewDbSwitch picks the primary store. When it is enabled, reads and
 * writes use the content provider inherited from the base class, and successful writes are copied
 * to the platform ability provider. When it is disabled, the platform provider is primary and
 * successful writes are copied to the content provider. Lookups follow the same switch: when
 * enabled, the provider row is passed through resolveInfo, and when disabled, the platform
 * provider is asked directly.
 */
package com.nearme.instant.game.pm.info;

import app.core.ExpiringCache;
import app.core.NewDbSwitch;
import app.core.LocalGameInfo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.db.GameInfoDatabaseHelper;
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

import java.util.ArrayList;

public class LocalGameInfoManager extends BaseGameInfoManager<LocalGameInfo> {

    private static final String TAG = "LocalGameInfoManager";

    /**
     * Reads by column index 0 to 11. Queries here pass a null projection, so the table's own
     * column order must be pkg, vid, lts, name, icon, app_type, hide_from_history, launch_uri,
     * url_enable, source_pkg, count, webgl.
     */
    @Override
    public LocalGameInfo parseInfo(Cursor cursor) {
        LocalGameInfo info = null;
        if (cursor != null) {
            info = new LocalGameInfo();
            info.setPkg(cursor.getString(0));
            info.setVid(cursor.getLong(1));
            info.setLts(cursor.getLong(2));
            info.setName(cursor.getString(3));
            info.setIcon(cursor.getString(4));
            info.setType(cursor.getInt(5));
            info.setHideFromHistory(cursor.getInt(6));
            info.setLaunchUri(cursor.getString(7));
            info.setUrlEnable(cursor.getInt(8));
            info.setSourcePkg(cursor.getString(9));
            info.setCount(cursor.getLong(10));
            info.setWebgl(cursor.getInt(11));
            QGLog.d(TAG, "parseLocalGameInfoInfo info=" + info);
        }
        return info;
    }

    @Override
    public ContentValues parseInfo(LocalGameInfo info) {
        ContentValues values = new ContentValues();
        if (info != null) {
            values.put("pkg", info.getPkg());
            values.put("vid", info.getVid());
            values.put("lts", info.getLts());
            values.put("name", info.getName());
            values.put("icon", info.getIcon());
            values.put("app_type", info.getType());
            values.put("hide_from_history", info.getHideFromHistory());
            values.put("launch_uri", info.getLaunchUri());
            values.put("url_enable", info.getUrlEnable());
            values.put("source_pkg", info.getSourcePkg());
            values.put("count", info.getCount());
            values.put("webgl", info.getWebgl());
            QGLog.d(TAG, "LocalGameInfo  info=" + info);
        }
        return values;
    }

    @Override
    public Uri getInfoContentUri() {
        return GameInfoDatabaseHelper.getInstance().getLocalInfoContentUri();
    }

    @Override
    public String getSelection() {
        // One placeholder, which matches the single argument that the base queryInfo binds.
        return "pkg=?";
    }

    /**
     * Same positional mapping as parseInfo(Cursor) and is used by the list query below; it reads
     * only the current row and does not move the cursor.
     */
    public LocalGameInfo parseLocalGameInfo(Cursor cursor) {
        if (null == cursor) {
            return null;
        }
        LocalGameInfo info = new LocalGameInfo();
        info.setPkg(cursor.getString(0));
        info.setVid(cursor.getLong(1));
        info.setLts(cursor.getLong(2));
        info.setName(cursor.getString(3));
        info.setIcon(cursor.getString(4));
        info.setType(cursor.getInt(5));
        info.setHideFromHistory(cursor.getInt(6));
        info.setLaunchUri(cursor.getString(7));
        info.setUrlEnable(cursor.getInt(8));
        info.setSourcePkg(cursor.getString(9));
        info.setCount(cursor.getLong(10));
        info.setWebgl(cursor.getInt(11));

        QGLog.d(TAG, "parseLocalGameInfo  info=" + info);
        return info;
    }

    /**
     * Reads every row with no selection. The list is empty when there are no rows or when the
     * query throws, and try-with-resources closes the cursor either way.
     */
    public ArrayList<LocalGameInfo> queryLocalGameList() {
        ArrayList<LocalGameInfo> localGameInfoList = new ArrayList<>();
        Uri uri = getInfoContentUri();
        ContentResolver cr = AppUtil.getAppContext().getContentResolver();
        try (Cursor cur = cr.query(uri, null, null, null, null)) {
            // moveToFirst positions on row one, and the do-while reads each row until moveToNext
            // returns false.
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                do {
                    LocalGameInfo info = parseLocalGameInfo(cur);
                    localGameInfoList.add(info);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            QGLog.d(TAG, "ex msg" + e.getMessage());
        }
        return localGameInfoList;
    }

    @Override
    public int insertOrUpdateInfo(LocalGameInfo info) {
        QGLog.d(TAG, "insertOrUpdateInfo  LocalGameInfo=" + info + "  useNewDB="
                + NewDbSwitch.getInstance().isEnabled());
        if (NewDbSwitch.getInstance().isEnabled()) {
            int result = super.insertOrUpdateInfo(info);
            QGLog.d(TAG, "insertOrUpdateInfo  LocalGameInfo  new");
            if (result > 0) {
                insertOrUpdateAppInfoDB(info);
                QGLog.d(TAG, "insertOrUpdateInfo backup LocalInfo  old");
            }
            return result;
        } else {
            // This branch skips the base method for the primary write, so it repeats the validity
            // check and cache refresh itself; the later super call refreshes the cache again.
            if (info.isInfoValid()) {
                if (mCache != null) {
                    mCache.update(info.getPkg(), info);
                }
                int result = insertOrUpdateAppInfoDB(info);
                QGLog.d(TAG, "insertOrUpdateInfo  LocalInfo  old");
                if (result > 0) {
                    super.insertOrUpdateInfo(info);
                    QGLog.d(TAG, "insertOrUpdateInfo backup LocalGameInfo  new");
                }
                return result;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns -1 when the info is invalid or no BasePatformGameAbilityProvider is registered;
     * otherwise it returns that provider's result.
     */
    private int insertOrUpdateAppInfoDB(LocalGameInfo info) {
        if (info.isInfoValid()) {
            if (mCache != null) {
                mCache.update(info.getPkg(), info);
            }
            BasePatformGameAbilityProvider iLocalDb = (BasePatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("BasePatformGameAbilityProvider");
            if (iLocalDb != null) {
                return iLocalDb.insertOrUpdateInfo(info);
            }
        }
        return -1;
    }

    @Override
    public LocalGameInfo queryInfo(String appId) {
        QGLog.d(TAG, "LocalGameInfo  appId=" + appId + "  useNewDB="
                + NewDbSwitch.getInstance().isEnabled());
        if (NewDbSwitch.getInstance().isEnabled()) {
            QGLog.d(TAG, "queryInfo  LocalGameInfo  new");
            return NewDbSwitch.getInstance().resolveInfo(appId, super.queryInfo(appId));
        } else {
            QGLog.d(TAG, "queryInfo  LocalInfo  old");
            BasePatformGameAbilityProvider iLocalDb = (BasePatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("BasePatformGameAbilityProvider");
            if (iLocalDb != null) {
                return iLocalDb.queryLocalGameInfoInfo(appId);
            }
        }
        return null;
    }
}
