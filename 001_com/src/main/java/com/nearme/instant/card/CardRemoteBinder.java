/*
 * Binder side of ICardRemoteService that hands installed card files to other apps as FileProvider
 * URIs. readyOrUpdate answers at once when the card is installed and no update is asked for.
 * Otherwise it schedules an install whose CardInstallCallback later calls back into createFileUri
 * and createManifestUri. Each URI is granted read access for the named package, and onTransact
 * rejects callers that SystemPermissionUtil does not allow before any method runs. Calling pids
 * are tracked per card from ready until onStop.
 */
package com.nearme.instant.card;

import app.core.CardInstallManager;
import app.core.CardPackageManager;
import app.core.CardProcessTracker;
import app.core.SystemPermissionUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.nearme.instant.common.utils.LogUtility;

import java.io.File;

import org.brivirel.cache.CacheException;
import org.brivirel.card.ICardRemoteService;
import org.brivirel.card.IOnReadyListener;

public class CardRemoteBinder extends ICardRemoteService.Stub {

    private final CardRemoteService service;

    public CardRemoteBinder(CardRemoteService service) {
        this.service = service;
    }

    /**
     * Returns null when either argument contains ../ or the card is not in the cache; callers pass
     * that null straight to the listener.
     */
    public final String createFileUri(String targetPackage, String fileName, String requestPath) {
        try {
            if (service.checkIllegalPath(fileName, requestPath)) {
                LogUtility.e("CardRemoteService", "invalid path!");
                return null;
            }
            // getUriForFile throws IllegalArgumentException, which is not caught here, if the file
            // lies outside the paths configured for this authority.
            Uri fileUri = FileProvider.getUriForFile(
                    service.getApplicationContext(),
                    service.getPackageName() + ".file",
                    CardPackageManager.getInstance().getCard(fileName, requestPath).getFile()
            );
            // Grants the target package read access to this one URI, so it can open the file
            // through the provider.
            service.grantUriPermission(targetPackage, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return fileUri.toString();
        } catch (CacheException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBound() {
    }

    @Override
    public void ready(String targetPackage, String packageName, String requestPath,
            IOnReadyListener listener) {
        // Same as readyOrUpdate with update false, so an installed card is served without
        // reinstalling.
        readyOrUpdate(targetPackage, packageName, requestPath, false, listener);
    }

    @Override
    public String readyOrUpdate(String targetPackage, String packageName, String requestPath,
            boolean update, IOnReadyListener listener) {
        // For example, pkg#pages/main; it is used only in log messages and the install callback.
        String cardId = packageName + "#" + requestPath;
        LogUtility.d("CardRemoteService", "try to get card:" + cardId);
        // Read while still inside the binder call, where it is the client's pid.
        int pid = Binder.getCallingPid();
        // update=true forces the install path even for an installed card.
        if (!update && CardPackageManager.getInstance().isCardInstalled(packageName, requestPath)) {
            LogUtility.d("CardRemoteService", "card ready:" + cardId);
            // Records the client pid against the card so onStop can remove it later.
            CardProcessTracker.getInstance()
                    .addProcess(packageName, pid);
            try {
                listener.onReady(packageName, createFileUri(targetPackage, packageName, requestPath),
                        createManifestUri(targetPackage, packageName));
            } catch (RemoteException e) {
                LogUtility.e("CardRemoteService", "onInstallSuccess notify error:" + cardId + "," + e);
            }
        } else {
            LogUtility.d("CardRemoteService", "schedule install card:" + cardId);
            CardInstallManager.getInstance().scheduleInstallCard(packageName, requestPath, null,
                    new CardInstallCallback(this, listener, targetPackage, cardId));
        }
        // Both branches return the same string; the actual outcome reaches the caller only through
        // the listener.
        return "ready";
    }

    /**
     * Unlike createFileUri, there is no ../ check here and no CacheException handling.
     */
    public final String createManifestUri(String targetPackage, String packageName) {
        Uri result = FileProvider.getUriForFile(
                service.getApplicationContext(),
                service.getPackageName() + ".file",
                CardPackageManager.getInstance().getManifestFile(packageName)
        );
        service.grantUriPermission(targetPackage, result, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return result.toString();
    }

    @Override
    public Uri getResourceUri(String request, String fileName, String packageName, String requestPath, String fakeCardVersion) {

        LogUtility.d("CardRemoteService",
                "getResourceUri:" + request + "#" + fileName + "#" + packageName + "#" + requestPath + "#" + fakeCardVersion);
        Context context = service.getApplicationContext();
        String authority = service.getPackageName() + ".file";
        if (service.checkIllegalPath(fileName, packageName, requestPath)) {
            LogUtility.e("CardRemoteService", "invalid path!");
            return null;
        }
        try {
            File file;
            // When packageName is literally manifest.json, fileName names the package whose
            // manifest is wanted. Otherwise fileName is the card package and requestPath is the
            // card path.
            if (packageName.equals("manifest.json")) {
                file = CardPackageManager.getInstance().getManifestFile(fileName);
            } else {
                if (TextUtils.isEmpty(requestPath)) {
                    LogUtility.w("CardRemoteService", "error:empty card path");
                    return null;
                }
                file = CardPackageManager.getInstance().getCard(fileName, requestPath).getFile();
            }
            LogUtility.d("CardRemoteService", "getResourceUri: " + file.getAbsolutePath());
            Uri result;
            result = FileProvider.getUriForFile(context, authority, file);
            // The grant goes to request, which names the package that will open the URI.
            service.grantUriPermission(request, result, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return result;
        } catch (CacheException e) {
            LogUtility.e("CardRemoteService",
                    "Cache is missing: " + packageName + ", reason: " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public void onStop(String cardName, String path) {
        // path is not used; only the calling pid is removed for cardName.
        CardProcessTracker.getInstance()
                .removeProcess(cardName, Binder.getCallingPid());
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // The caller is checked before super dispatches, so a rejected caller makes this return
        // false and no interface method runs.
        return SystemPermissionUtil.isCallerAllowed(service.getApplicationContext(),
                Binder.getCallingUid()) && super.onTransact(code, data, reply, flags);
    }
}
