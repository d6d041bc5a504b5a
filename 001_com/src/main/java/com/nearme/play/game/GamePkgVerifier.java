/*
 * Checks a game package file before it is used and records which script starts the game. verify
 * reads the package's signing certificates and pins the first encoded certificate in a store file,
 * and a later package whose certificate differs is refused unless the caller allows an update.
 * checkPackage runs verify with updates refused and then scans the top-level zip entries. That
 * scan parses manifest.json, chooses the JavaScript entry and saves it in shared preferences under
 * "entry_" plus the package name. Every failure reaches the caller as a VerifyException with a
 * short message, and the real cause is only logged.
 */
package com.nearme.play.game;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nearme.play.utils.FileUtils;
import com.nearme.play.utils.SLogger;
import com.nearme.play.utils.SPUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePkgVerifier {
    private static final String TAG = "GamePkgVerifier";
    public static final String JS_ENTRY_MAIN = "main.js";
    public static final String JS_ENTRY_GAME = "game.js";
    public static final String SP_GAME_ENTRY = "entry_";

    /**
     * Returns without any check when the disable_verifier resource is true. Otherwise a signature
     * failure, a certificate that cannot be encoded, an unreadable store or a failed save each
     * throws VerifyException. With update false, a certificate that differs from the stored one is
     * rejected; with update true, it replaces the stored one.
     */
    public static void verify(Context context, File rpk, File store, boolean update) throws
            VerifyException {
        if (isVerifierDisabled(context)) {
            return;
        }

        X509Certificate[][] certs;
        try {
            // A missing signature is kept apart from other verification errors so the caller gets
            // a more specific message.
            certs = SignatureVerifier.verify(rpk.getAbsolutePath());
        } catch (SignatureVerifier.SignatureNotFoundException e) {
            SLogger.w(TAG, "no signature", e);
            throw new VerifyException("Package file has no signature");
        } catch (Exception e) {
            SLogger.w(TAG, "verify signature failed", e);
            throw new VerifyException("Failed to verify the package file signature");
        }

        byte[] signature;
        try {
            // Only the first certificate of the first array returned is compared, so any further
            // certificates have no effect on the pinning.
            signature = certs[0][0].getEncoded();
        } catch (CertificateEncodingException e) {
            SLogger.w(TAG, "verify signature failed", e);
            throw new VerifyException("Failed to parse the package file certificate");
        }

        try {
            // A zero-length store file counts as absent (see SignatureStore.exist), so an empty
            // store is simply overwritten with the current certificate.
            if (SignatureStore.exist(store)) {
                if (!SignatureStore.match(SignatureStore.load(store), signature)) {
                    if (!update) {
                        throw new VerifyException("Package file certificate changed");
                    }
                    // The old store is deleted before the save, so a failed save leaves no
                    // certificate pinned and the next verify accepts whatever certificate it then
                    // finds.
                    store.delete();
                    if (!SignatureStore.save(signature, store)) {
                        throw new VerifyException("Save package file certificate failed");
                    }
                }
            } else {
                if (!SignatureStore.save(signature, store)) {
                    throw new VerifyException("Save package file certificate failed");
                }
            }
        } catch (IOException e) {
            SLogger.w(TAG, "verify signature failed", e);
            throw new VerifyException("Load existed package file certificate failed");
        }
    }

    private static boolean isVerifierDisabled(Context context) {

        Resources res = context.getResources();

        // getIdentifier returns 0 when the app defines no such boolean resource, which leaves
        // verification enabled by default.
        int key = res.getIdentifier("disable_verifier", "bool", context.getPackageName());

        boolean disable = false;
        if (key != 0) {
            disable = res.getBoolean(key);
        }
        SLogger.d(TAG, "isVerifierDisabled:" + disable);
        return disable;
    }

    public static void checkPackage(Context context, String packageName, File rpk, File store) throws VerifyException {
        verify(context, rpk, store, false);
        checkRequiredFiles(packageName, rpk);
    }

    /**
     * Reads the whole package as a zip stream, and does so only after verify has passed in
     * checkPackage. As a side effect it saves the chosen entry file, which only happens when the
     * manifest and an entry are both valid.
     */
    private static void checkRequiredFiles(String packageName, File rpk) throws VerifyException {
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            GameInfo gameInfo = null;
            ArrayList<String> maybeJsEntryFiles = new ArrayList<>();
            inputStream = new FileInputStream(rpk);
            zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry item;
            for (item = zipInputStream.getNextEntry(); item != null; item = zipInputStream.getNextEntry()) {
                String fileName = item.getName();
                // Only root-level entries count, so "res/main.js" or "sub/manifest.json" is
                // ignored. Just a top-level "main.js" or "manifest.json" is considered.
                if (fileName.contains("/")) {
                    continue;
                }
                if (fileName.equals(JS_ENTRY_MAIN) || fileName.equals(JS_ENTRY_GAME)) {
                    maybeJsEntryFiles.add(fileName);
                }
                // The manifest is parsed straight from the current zip entry while the stream is
                // positioned on it. A second root-level manifest.json is skipped because gameInfo
                // is then already set.
                if ((gameInfo == null) && ("manifest.json".equals(fileName))) {
                    gameInfo = checkManifest(packageName, zipInputStream);
                }
            }

            if (gameInfo == null) {
                throw new VerifyException("Package file has no manifest.json");
            }

            // An empty result means no acceptable entry file exists for this kind of game. For
            // example, a non-alliance, non-converted game that ships only game.js is rejected
            // here.
            String jsEntry = getJsEntry(gameInfo, maybeJsEntryFiles);
            if (jsEntry.isEmpty()) {
                throw new VerifyException("Package file has no app.js");
            }
            SLogger.d("GamePkgVerifier", "write game entry for game: " + packageName + ", entry: " + jsEntry);
            // apply() writes the preference asynchronously, so a reader right after this call may
            // not yet see it on disk.
            SPUtils.edit().putString(SP_GAME_ENTRY + packageName, jsEntry).apply();
        } catch (FileNotFoundException e) {
            SLogger.w(TAG, "Package file is not exists: " + rpk.getPath(), e);
            throw new VerifyException("Package file does not exist");
        } catch (IOException e) {
            SLogger.w(TAG, "Package file is broken: " + rpk.getPath(), e);
            throw new VerifyException("Package file read failed");
        } finally {
            // Closing the zip stream also closes the wrapped streams, so the second close has
            // nothing left to release; close errors are ignored.
            if (inputStream != null) {
                try {
                    zipInputStream.close();
                    inputStream.close();
                } catch (IOException igone) {
                }
            }
        }
    }

    /**
     * 选择游戏入口js：
     * 1、微信转换的小游戏，选择game.js
     * 2、联盟的游戏，优先选择main.js，不存在main.js则选择game.js
     * 3、其他游戏，只选择main.js
     */
    private static String getJsEntry(GameInfo gameInfo, ArrayList<String> maybeJsEntryFiles) {
        SLogger.d(TAG, "getJsEntry, maybeJsEntryFiles: " + maybeJsEntryFiles.toString());
        String jsEntry = "";
        // Example: a converted game containing both main.js and game.js gets game.js, an alliance
        // game with the same files gets main.js, and a converted game with only main.js gets "".
        boolean isWXTransferGame = gameInfo.getIsWXTransferGame();
        if (isWXTransferGame) {
            jsEntry = maybeJsEntryFiles.contains(JS_ENTRY_GAME) ? JS_ENTRY_GAME : "";
        } else {
            boolean isAllianceGame = gameInfo.getIsAllianceGame();
            if (isAllianceGame) {
                // 联盟的游戏 选择main.js,如果没有main.js就选择game.js
                if (maybeJsEntryFiles.contains(JS_ENTRY_MAIN)) {
                    jsEntry = JS_ENTRY_MAIN;
                } else {
                    if (maybeJsEntryFiles.contains(JS_ENTRY_GAME)) {
                        jsEntry = JS_ENTRY_GAME;
                    }
                }
            } else {
                // 其他游戏只选择main.js
                if (maybeJsEntryFiles.contains(JS_ENTRY_MAIN)) {
                    jsEntry = JS_ENTRY_MAIN;
                }
            }
        }
        SLogger.d(TAG, "getJsEntry, jsEntry : " + jsEntry);
        return jsEntry;
    }

    private static GameInfo checkManifest(String packageName, ZipInputStream zipInputStream) throws IOException, VerifyException {
        JSONObject json;
        String manifestText = FileUtils.readStreamAsString(zipInputStream, false);
        try {
            json = new JSONObject(manifestText);
        } catch (JSONException e) {
            throw new VerifyException("Manifest.json is invalid");
        }
        GameInfo gameInfo = GameInfo.parse(json);
        // TextUtils.equals treats two nulls as equal and null versus text as different, so a
        // manifest without a package is rejected whenever a package name is requested.
        if (!TextUtils.equals(packageName, gameInfo.getPackage())) {
            throw new VerifyException("Package name is different with requested");
        }
        // A manifest whose minimum platform version is greater than 9999 is rejected; 9999 itself
        // is accepted.
        if (gameInfo.getMinPlatformVersion() > 9999) {
            throw new VerifyException("Package is incompatible with platform");
        }
        return gameInfo;
    }

    public static class VerifyException extends Exception {
        public VerifyException(String message) {
            super(message);
        }
    }
}
