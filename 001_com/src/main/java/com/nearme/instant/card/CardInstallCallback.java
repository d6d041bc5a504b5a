/*
 * Relays the result of an asynchronous card install back to a remote caller's IOnReadyListener. On
 * success it asks the CardRemoteBinder to build read-granted URIs for the installed card file and
 * the package manifest, then passes both to onReady. On failure it forwards the codes to
 * onReadyFailed. A RemoteException from the listener is logged with the cardId and swallowed, so a
 * dead caller never throws back into the installer.
 */
package com.nearme.instant.card;

import android.os.RemoteException;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.card.IOnReadyListener;
import org.brivirel.card.api.distribution.CardInstallListener;

public class CardInstallCallback implements CardInstallListener {

    private final CardRemoteBinder binder;
    private final IOnReadyListener listener;
    /**
     * Package that receives read access on the URIs; it differs from the card package that the
     * install callbacks pass in.
     */
    private final String targetPackage;
    private final String cardId;

    public CardInstallCallback(
            CardRemoteBinder binder,
            IOnReadyListener listener,
            String targetPackage,
            String cardId) {
        this.binder = binder;
        this.listener = listener;
        this.targetPackage = targetPackage;
        this.cardId = cardId;
    }

    @Override
    public void onInstallFail(String packageName, int resultCode, int status, String errorMessage) {
        try {
            // errorMessage is not forwarded; only the package and the two numeric codes reach the
            // caller.
            listener.onReadyFailed(packageName, resultCode, status);
        } catch (RemoteException e) {
            LogUtility.e("CardRemoteService",
                    "onReadyFailed notify error:" + cardId + "," + resultCode + "," + status
                            + "," + e);
        }
    }

    @Override
    public void onInstallSuccess(String packageName, String uniqueName) {
        try {
            // uniqueName serves as the request path here, and createFileUri may return null for a
            // path containing ../ or a missing cache entry, which is then passed to onReady as is.
            listener.onReady(packageName,
                    binder.createFileUri(targetPackage, packageName, uniqueName),
                    binder.createManifestUri(targetPackage, packageName));
        } catch (RemoteException e) {
            LogUtility.e("CardRemoteService", "onInstallSuccess notify error:" + cardId + "," + e);
        }
    }
}
