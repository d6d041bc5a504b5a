/*
 * Implements TrackCommonDao by calling the provider at RemoteUris.CONTENT_URI with
 * ContentResolver.call, using one method name per operation. Save methods serialize their argument
 * to a JSON string inside a Bundle. Query methods rebuild values from the reply Bundle. Every
 * failure is caught and logged, never thrown. A query returns null when the reply is missing, the
 * key is absent, or the call throws.
 */
package app.core.v100800;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig;
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds;

import kotlin.Result;

/**
 * [TrackCommonDao] — 通过 ContentResolver.call() 远程代理访问 TrackCommonDao.
 */
public final class TrackCommonDaoRemoteProxy implements TrackCommonDao {
    /**
     * Used only to reach a ContentResolver for each call.
     */
    public final Context context;

    static {
        new Constants(0);
    }

    public TrackCommonDaoRemoteProxy(Context context) {
        this.context = context;
    }

    @Override
    public final void saveAppIds(AppIds appIds) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = this.context.getContentResolver();
            RemoteUris.INSTANCE.getClass();
            Uri uri = RemoteUris.CONTENT_URI;
            Bundle bundle = new Bundle();
            AppIds.Companion.getClass();
            bundle.putString("appIds", AppIdsConverter.toJson(appIds).toString());
            UnitValue this_call = UnitValue.INSTANCE;
            result = Result.constructor_impl(contentResolver.call(uri, "saveAppIds", null, bundle));
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(ProviderArgParser.createFailure(th));
        }
        // exceptionOrNull returns the throwable only for a failed Result. A successful call logs
        // nothing.
        Throwable error = Result.exceptionOrNull_impl(result);
        if (error != null) {
            com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "TrackCommonDaoRemoteProxy", "saveAppIds: error=" + error,
                    null, 12);
        }
    }

    @Override
    public final Long[] queryAppIds() {
        try {
            Long[] ids = null;
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = this.context.getContentResolver();
            RemoteUris.INSTANCE.getClass();
            Bundle bundle = contentResolver.call(RemoteUris.CONTENT_URI, "queryAppIds", null, null);
            if (bundle != null) {
                long[] idArray = ProviderArgParser.getLongArray(bundle, "appIdsArray");
                if (idArray != null) {
                    ids = new Long[idArray.length];
                    int length = idArray.length;
                    for (int i = 0; i < length; i++) {
                        ids[i] = idArray[i];
                    }
                }
            }
            return ids;
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            Throwable error = Result.exceptionOrNull_impl(Result.constructor_impl(ProviderArgParser.createFailure(th)));
            if (error != null) {
                com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "TrackCommonDaoRemoteProxy",
                        "queryAppIds: error=" + error, null, 12);
            }
            return null;
        }
    }

    @Override
    public final void saveAppConfig(AppConfig appConfig) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = this.context.getContentResolver();
            RemoteUris.INSTANCE.getClass();
            Uri uri = RemoteUris.CONTENT_URI;
            Bundle bundle = new Bundle();
            AppConfig.Companion.getClass();
            bundle.putString("appConfig", AppConfigConverter.toJson(appConfig).toString());
            UnitValue this_call = UnitValue.INSTANCE;
            result = Result.constructor_impl(contentResolver.call(uri, "saveAppConfig", null, bundle));
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(ProviderArgParser.createFailure(th));
        }
        Throwable error = Result.exceptionOrNull_impl(result);
        if (error != null) {
            com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "TrackCommonDaoRemoteProxy", "saveAppConfig: error=" + error,
                    null, 12);
        }
    }

    @Override
    public final AppConfig queryAppConfig(long appId) {
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = this.context.getContentResolver();
            RemoteUris.INSTANCE.getClass();
            Uri uri = RemoteUris.CONTENT_URI;
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            UnitValue this_call = UnitValue.INSTANCE;
            Bundle reply = contentResolver.call(uri, "queryAppConfig", null, bundle);
            if (reply == null) {
                return null;
            }
            String json = ProviderArgParser.getString(reply, "appConfig");
            if (json == null) {
                return null;
            }
            AppConfig.Companion.getClass();
            return AppConfigConverter.fromJson(json);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            Throwable error = Result.exceptionOrNull_impl(Result.constructor_impl(ProviderArgParser.createFailure(th)));
            if (error != null) {
                com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "TrackCommonDaoRemoteProxy",
                        "queryAppConfig: error=" + error, null, 12);
            }
            return null;
        }
    }

    @Override
    public final void saveCustomHead(AppConfig appConfig) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = this.context.getContentResolver();
            RemoteUris.INSTANCE.getClass();
            Uri uri = RemoteUris.CONTENT_URI;
            Bundle bundle = new Bundle();
            AppConfig.Companion.getClass();
            bundle.putString("appConfig", AppConfigConverter.toJson(appConfig).toString());
            UnitValue this_call = UnitValue.INSTANCE;
            result = Result.constructor_impl(contentResolver.call(uri, "saveCustomHead", null, bundle));
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(ProviderArgParser.createFailure(th));
        }
        Throwable error = Result.exceptionOrNull_impl(result);
        if (error != null) {
            com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "TrackCommonDaoRemoteProxy", "saveCustomHead: error=" + error,
                    null, 12);
        }
    }
}
