/*
 * Maps installed-app records between a content provider and LocalAppInfo objects, with an
 * in-memory cache that exists only in the main process. Reads check the cache first: getAppInfo
 * falls back to queryByPkg, and queryAll loads everything once through queryAllFromDb, which fills
 * the cache. update writes the cache, then the provider. fromCursor reads columns by position, so
 * it must agree with the keys written by toContentValues.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RecentCursorMapper {
   public static final String WEBGL_KEY = "webgl";
   public static final String TAG = "LocalAppInfoManager";
   /**
    * Null outside the main process, where every read goes straight to the provider.
    */
   @Nullable
   public ExpiringCache<String, LocalAppInfo> cache;
   /**
    * Set by the first cached queryAll call and cleared when a database load fails, so a later call
    * tries the load again.
    */
   public AtomicBoolean loadStarted = new AtomicBoolean(false);

   public RecentCursorMapper() {
      if (FeatureFlags.isMainProcess()) {
         this.cache = new ExpiringCache<>();
      }
   }

   public LocalAppInfo getAppInfo(String pkg) {
      LocalAppInfo info = null;
      if (this.cache != null) {
         info = this.cache.get(pkg);
      }

      // On a miss this falls back to the provider; an unknown package still gets a new
      // LocalAppInfo holding only its package name, so the method never returns null.
      if (info == null) {
         info = this.queryByPkg(pkg);
         if (info == null) {
            info = new LocalAppInfo();
            info.setPackageName(pkg);
         } else if (this.cache != null && pkg != null) {
            // Only a stored row is cached; a cached placeholder would show in getAll as a stored app.
            this.cache.put(pkg, info);
         }
      }
      return info;
   }

   public Collection<LocalAppInfo> getAll() {
      return this.queryAll(true);
   }

   // The first cached request loads from the database; later ones use the cache when present.
   public Collection<LocalAppInfo> queryAll(boolean fromCache) {
      // With fromCache false the flag is left alone and the database is read. Otherwise
      // compareAndSet succeeds only for the first caller, which reads the database and fills the
      // cache; later callers get the cache snapshot, or the database again when there is no cache.
      return !fromCache || this.loadStarted.compareAndSet(false, true) ? this.queryAllFromDb() : (this.cache != null ? this.cache.snapshot().values() : this.queryAllFromDb());
   }

   public synchronized void update(LocalAppInfo info) {
      // Invalid info is dropped entirely. The cache is updated before the provider write, and any
      // provider exception is ignored, so the cache can hold values the write did not store.
      if (info.isInfoValid()) {
         if (this.cache != null) {
            this.cache.update(info.getPackageName(), info);
         }

         Uri installedAppUri = UriRegistry.getInstance().getLocalAppUri();
         ContentValues values = this.toContentValues(info);
         ContentResolver resolver = AppUtil.getAppContext().getContentResolver();

         try {
            resolver.update(installedAppUri, values, null, null);
         } catch (Exception localException) {
         }
      }
   }

   public ContentValues toContentValues(LocalAppInfo info) {
      ContentValues values = new ContentValues();
      // A null info yields empty ContentValues.
      if (info != null) {
         values.put("pkg", info.getPackageName());
         values.put("vid", info.getVersionId());
         values.put("lts", info.getLaunchTimestamp());
         values.put("name", info.getName());
         values.put("icon", info.getIcon());
         values.put("app_type", info.getType());
         values.put("hide_from_history", info.getHideFromHistory());
         values.put("launch_uri", info.getLaunchUri());
         values.put("url_enable", info.getUrlEnable());
         values.put("source_pkg", info.getSourcePkg());
         values.put("count", info.getCount());

         try {
            // The install flag is stored as JSON under the webgl key inside game_extra_info;
            // fromCursor reads it back with a default of 1.
            JSONObject extraJson = new JSONObject();
            extraJson.putOpt("webgl", info.getInstallFlag());
            values.put("game_extra_info", extraJson.toString());
         } catch (Exception e) {
            Log.e("LocalAppInfoManager", "parseInfo gameInfo fail", e);
         }
      }
      return values;
   }

   public LocalAppInfo fromCursor(Cursor cursor) {
      if (cursor != null) {
         LocalAppInfo info = new LocalAppInfo();
         // Columns are read by index 0 to 11, so the provider's column order must match pkg
         // through game_extra_info as listed in toContentValues.
         info.setPackageName(cursor.getString(0));
         info.setVersionId(cursor.getLong(1));
         info.setLaunchTimestamp(cursor.getLong(2));
         info.setName(cursor.getString(3));
         info.setIcon(cursor.getString(4));
         info.setAppType(cursor.getInt(5));
         info.setHideFromHistory(cursor.getInt(6));
         info.setLaunchUri(cursor.getString(7));
         info.setUrlEnable(cursor.getInt(8));
         info.setSourcePkg(cursor.getString(9));
         info.setCount(cursor.getLong(10));
         String gameInfo = cursor.getString(11);
         // Empty or unparsable extra info leaves the install flag unset here; a parse error is
         // only logged.
         if (!TextUtils.isEmpty(gameInfo)) {
            try {
               JSONObject gameJson = new JSONObject(gameInfo);
               info.setInstallFlag(gameJson.optInt("webgl", 1));
            } catch (Exception e) {
               Log.e("LocalAppInfoManager", "gameInfo extraInfo fail", e);
            }
         }

         return info;
      } else {
         return null;
      }
   }

   public final ArrayList<LocalAppInfo> queryAllFromDb() {
      ArrayList<LocalAppInfo> result = new ArrayList<>();
      Uri installedAppUri = UriRegistry.getInstance().getLocalAppUri();

      try {
         Cursor cursor = UriRegistry.getInstance().query(installedAppUri, null, null, null, null);
         if (cursor != null) {
            try {
               // Each row is cached as it is read, so a failure partway through leaves the earlier
               // rows in both the cache and the result.
               if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                  do {
                     LocalAppInfo appInfo = this.fromCursor(cursor);
                     if (this.cache != null) {
                        this.cache.put(appInfo.getPackageName(), appInfo);
                     }

                     result.add(appInfo);
                  } while(cursor.moveToNext());
               }
            } catch (Throwable cursorException) {
               // On a failure inside the loop, the cursor is closed here, any close failure is
               // attached as suppressed, and the original is rethrown to the outer catch.
               if (cursor != null) {
                  try {
                     cursor.close();
                  } catch (Throwable cursorCloseException) {
                     cursorException.addSuppressed(cursorCloseException);
                  }
               }

               throw cursorException;
            }
         }

         if (cursor != null) {
            cursor.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
         // Clearing the flag lets the next cached queryAll read the database again instead of
         // serving a partial cache.
         this.loadStarted.set(false);
      }

      return result;
   }

   public LocalAppInfo queryByPkg(String pkg) {
      Uri installedAppUri = UriRegistry.getInstance().getLocalAppUri();
      LocalAppInfo info = null;
      Cursor cursor = null;

      try {
         try {
            Context context = AppUtil.getAppContext();
            cursor = context.getContentResolver().query(installedAppUri, null, "pkg=?", new String[]{pkg}, null);
            // Only exactly one matching row yields a result; zero or several rows return null.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
               info = this.fromCursor(cursor);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return info;
      } finally {
         if (cursor != null) {
            cursor.close();
         }

      }
   }
}
