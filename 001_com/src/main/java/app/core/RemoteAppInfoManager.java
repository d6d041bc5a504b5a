/*
 * Keeps one AdPosInfo record per package in a content provider, reached through the URI from
 * UriRegistry. In the main process only, an ExpiringCache sits in front of the provider. Reads
 * check the cache first, then query the provider, and fall back to a blank record that holds only
 * the package name. Writes update the cache and then the provider. cursorToInfo and
 * toContentValues use the same column names in opposite directions, so a new field must be added
 * to both. Provider calls catch exceptions and return normally.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;

public class RemoteAppInfoManager {
   public static final String TAG = "RemoteAppInfoManager";
   /**
    * This stays null outside the main process. Every cache step is guarded, so reads and writes
    * then go straight to the provider.
    */
   @Nullable
   public ExpiringCache<String, AdPosInfo> cache;

   public RemoteAppInfoManager() {
      if (FeatureFlags.isMainProcess()) {
         this.cache = new ExpiringCache<>();
      }

   }

   /**
    * Unlike updateInfo, this writes even when isInfoValid is false. The selection and its
    * arguments are null, so matching the row is left to the provider.
    */
   public void saveInfo(AdPosInfo info) {
      if (this.cache != null) {
         this.cache.update(info.getPkgName(), info);
      }

      ContentValues values = this.toContentValues(info);
      Uri uri = UriRegistry.getInstance().getRemoteAppUri();
      AppUtil.getAppContext().getContentResolver().update(uri, values, null, null);
   }

   public AdPosInfo getInfo(String pkgName) {
      AdPosInfo info;
      if (this.cache != null) {
         info = this.cache.get(pkgName);
      } else {
         info = null;
      }

      // A cached record is returned only while isInfoValid holds. Otherwise the provider is
      // queried again, even if the package is already cached.
      if (info != null && info.isInfoValid()) {
         return info;
      } else {
         AdPosInfo queried = this.queryInfo(pkgName);
         info = queried;
         // If no row or more than one row matches, the result is a blank record named only by the
         // package. So getInfo never returns null.
         if (queried == null) {
            info = new AdPosInfo();
            info.setPkgName(pkgName);
         }

         // A null package name is never cached, since it cannot serve as a key.
         if (this.cache != null && pkgName != null) {
            this.cache.put(pkgName, info);
         }

         return info;
      }
   }

   public void initConfig() {
      Uri uri = UriRegistry.getInstance().getRemoteAppUri();

      try {
         AppUtil.getAppContext().getContentResolver().call(uri, "initRemoteAppInfoConfig", null, null);
      } catch (Exception e) {
         // The exception is caught and its message dropped, so the caller gets no sign that the
         // provider call failed.
         e.getMessage();
      }

   }

   public void updateInfo(AdPosInfo info) {
      if (info.isInfoValid()) {
         if (this.cache != null) {
            this.cache.update(info.getPkgName(), info);
         }

         ContentValues values = this.toContentValues(info);
         Uri uri = UriRegistry.getInstance().getRemoteAppUri();
         AppUtil.getAppContext().getContentResolver().update(uri, values, null, null);
      }
   }

   /**
    * The cursor must already sit on a row. Each getColumnIndexOrThrow throws
    * IllegalArgumentException if its column is absent. A null cursor yields null.
    */
   public final AdPosInfo cursorToInfo(Cursor cursor) {
      if (cursor != null) {
         AdPosInfo info = new AdPosInfo();
         info.setPkgName(cursor.getString(cursor.getColumnIndexOrThrow("pkg")));
         info.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
         info.setVId(cursor.getLong(cursor.getColumnIndexOrThrow("vid")));
         info.setVersionName(cursor.getString(cursor.getColumnIndexOrThrow("version_name")));
         info.setVersionCode(cursor.getInt(cursor.getColumnIndexOrThrow("version_code")));
         info.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
         info.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
         info.setPrivilege(cursor.getInt(cursor.getColumnIndexOrThrow("privilege")));
         info.setPrivilegeBinary(cursor.getString(cursor.getColumnIndexOrThrow("privilegeBinary")));
         info.setMd5(cursor.getString(cursor.getColumnIndexOrThrow("md5")));
         info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
         info.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadUrl")));
         info.setTag(cursor.getString(cursor.getColumnIndexOrThrow("tag")));
         info.setUpdateTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("uts")));
         info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
         info.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
         info.setAppType(cursor.getInt(cursor.getColumnIndexOrThrow("app_type")));
         info.setMinPlatCode(cursor.getInt(cursor.getColumnIndexOrThrow("min_plt_ver")));
         info.setCategory(cursor.getLong(cursor.getColumnIndexOrThrow("category")));
         info.setAdPosId(cursor.getString(cursor.getColumnIndexOrThrow("ad_pos_id")));
         info.setAdExitPosId(cursor.getString(cursor.getColumnIndexOrThrow("ad_exit_pos_id")));
         info.setAdBoxId(cursor.getString(cursor.getColumnIndexOrThrow("ad_box_id")));
         info.setJumpControl(cursor.getInt(cursor.getColumnIndexOrThrow("jump_control")));
         info.setJumpPopControl(cursor.getInt(cursor.getColumnIndexOrThrow("jump_pop_control")));
         info.setAppOrientation(cursor.getString(cursor.getColumnIndexOrThrow("orientation")));
         info.setAppGameType(cursor.getInt(cursor.getColumnIndexOrThrow("app_game_type")));
         info.setMenubarForceShow(cursor.getInt(cursor.getColumnIndexOrThrow("menubar_adaptive")));
         info.setAdAppId(cursor.getString(cursor.getColumnIndexOrThrow("ad_app_id")));
         info.setGameFirstFramePic(cursor.getString(cursor.getColumnIndexOrThrow("game_first_frame")));
         info.setMinMandatoryUpdateVId(cursor.getInt(cursor.getColumnIndexOrThrow("min_mandatory_update_vid")));
         info.setMinOptionalUpdateVId(cursor.getInt(cursor.getColumnIndexOrThrow("min_optional_update_vid")));
         info.setOfflineLevel(cursor.getInt(cursor.getColumnIndexOrThrow("offline_level")));
         info.setExpiredTime(cursor.getLong(cursor.getColumnIndexOrThrow("expired_time")));
         return info;
      } else {
         return null;
      }
   }

   /**
    * A null info gives an empty ContentValues. Otherwise every field is written under the same
    * column keys that cursorToInfo reads.
    */
   public final ContentValues toContentValues(AdPosInfo info) {
      ContentValues values = new ContentValues();
      if (info != null) {
         values.put("version_name", info.getVersionName());
         values.put("version_code", info.getVersionCode());
         values.put("pkg", info.getPkgName());
         values.put("id", info.getId());
         values.put("vid", info.getVId());
         values.put("state", info.getStatus());
         values.put("size", info.getSize());
         values.put("privilege", info.getPrivilege());
         values.put("privilegeBinary", info.getPrivilegeBinary());
         values.put("md5", info.getMd5());
         values.put("url", info.getUrl());
         values.put("downloadUrl", info.getDownloadUrl());
         values.put("tag", info.getTag());
         values.put("uts", info.getUpdateTimestamp());
         values.put("name", info.getName());
         values.put("icon", info.getIconUrl());
         values.put("app_type", info.getAppType());
         values.put("min_plt_ver", info.getMinPlatCode());
         values.put("category", info.getCategory());
         values.put("ad_pos_id", info.getAdPosId());
         values.put("ad_exit_pos_id", info.getAdExitPosId());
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
         values.put("offline_level", info.getOfflineLevel());
         values.put("expired_time", info.getExpiredTime());
      }

      return values;
   }

   public AdPosInfo queryInfo(String pkgName) {
      Uri uri = UriRegistry.getInstance().getRemoteAppUri();
      AdPosInfo info = null;
      Cursor cursor = null;

      try {
         // A null projection returns all columns, which cursorToInfo needs. The package name is
         // bound as a selection argument rather than spliced into the clause.
         cursor = AppUtil.getAppContext().getContentResolver().query(uri, null, "pkg=?", new String[]{pkgName}, null);
         // only a single unambiguous row is accepted
         if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            info = this.cursorToInfo(cursor);
         }
      } catch (Exception e) {
         // Any query failure leaves info null, and the finally block still closes the cursor.
         e.getMessage();
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return info;
   }

   /**
    * Changes only the cached record, in place; the provider is not written. Nothing happens when
    * there is no cache or the package is not cached.
    */
   public void updateCachedFields(String pkgName, int jumpPopControl, int state, String adAppId, String adPosId, String versionName, int versionCode) {
      if (this.cache != null) {
         AdPosInfo info = this.cache.get(pkgName);
         if (info != null) {
            info.setJumpPopControl(jumpPopControl);
            info.setState(state);
            info.setAdAppId(adAppId);
            info.setAdPosId(adPosId);
            info.setVersionName(versionName);
            info.setVersionCode(versionCode);
         }
      }

   }

   /**
    * Sends the scene number to the provider method under the key "scene". Failures are caught and
    * ignored.
    */
   public void updateSceneConfig(int scene) {
      Uri uri = UriRegistry.getInstance().getRemoteAppUri();

      try {
         Bundle bundle = new Bundle();
         bundle.putInt("scene", scene);
         AppUtil.getAppContext().getContentResolver().call(uri, "updateRemoteAppInfoConfig", null, bundle);
      } catch (Exception e) {
         e.getMessage();
      }

   }
}
