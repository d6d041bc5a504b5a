package com.ixtavio.mobad.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ixtavio.process.bridge.annotation.IBridgeTargetIdentify;
import com.ixtavio.process.bridge.client.BaseProviderClient;
import com.ixtavio.process.bridge.dispatch.Dispatcher;
import com.ixtavio.process.bridge.dispatch.ShieldModelDispatcher;
import com.ixtavio.process.bridge.provider.BundleUtil;

/**
 * The ad SDK's global provider ({@code <package>.MobAdGlobalProvider}): serves the process bridge's
 * calls (method: the handler class, arg: the method id) through the handlers' dispatchers.
 */
public class MobAdGlobalProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        ShieldModelDispatcher.init();
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        int methodId;
        try {
            methodId = Integer.parseInt(arg);
        } catch (NumberFormatException e) {
            return BundleUtil.makeBundle(102002, "methodId:" + arg);
        }
        Bundle params = extras != null ? extras : new Bundle();
        params.setClassLoader(getClass().getClassLoader());
        IBridgeTargetIdentify identify = params.getParcelable(BaseProviderClient.KEY_IDENTIFY);
        return Dispatcher.getInstance().dispatch(getContext(), method, getClass().getName(), identify, methodId,
                BundleUtil.getParams(params));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
