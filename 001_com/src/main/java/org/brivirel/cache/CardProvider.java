/*
 * Serves the card package to other apps through a content provider, choosing between a copy
 * downloaded into the app's data directory and the one bundled in assets. A checkCardVersion call
 * checks the cached digest.json against the app version, the bundled version and the requested
 * md5, falls back to the asset digest if needed, and records the choice in fileSource. A later
 * open of the card.apk URI reads that field, so the version check must run first for the cached
 * copy to be served; until then the bundled asset is used. Each check also starts a background
 * update check.
 */
package org.brivirel.cache;

import app.core.SystemPermissionUtil;
import common.shared.util.TaskExecutor;
import common.shared.util.ProviderHooks;
import common.shared.util.CardPackageManager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.io.TextStreamsKt;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class CardProvider extends CacheProvider {
    public static final String TAG = "CardProvider";
    /**
     * Subdirectory of the app data directory holding the downloaded card.pak and its digest.json.
     */
    public static final String CARD_APK_DIR = "card-apk";
    private static final String VERSION_CODE_KEY = "versionCode";
    private static final String DIGEST_PATH = "card/digest.json";
    private static final String CARD_PAK_PATH ="card/card.pak";
    private static final String CARD_PAK_NAME= "card.pak";

    /**
     * Shared by doCall and doOpenAssetFile; stays LOCAL_ASSETS until a checkCardVersion call finds
     * a usable cached package.
     */
    private String fileSource = FileAction.LOCAL_ASSETS;

    /**
     * Reads the bundled digest; ready is true only when the caller's md5 equals the digest md5. On
     * a read or parse failure an empty Bundle is returned rather than null.
     */
    private Bundle getAssetDigestBundle(String md5) {
        Bundle result = new Bundle();
        try (InputStreamReader isr = new InputStreamReader(getContext().getAssets().open(DIGEST_PATH))) {
            JSONObject digest = new JSONObject(TextStreamsKt.readText(isr));
            String digestMd5 = digest.getString("md5");
            result.putString("md5", digestMd5);
            result.putBoolean("ready", Objects.equals(md5, digestMd5));
            Log.d(TAG, "commit: " + digest.optString("commit"));
            Log.d(TAG, "date: " + digest.optString("date"));
        } catch (JSONException | IOException ce) {
            ce.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null whenever the cached package must not be used, which makes doCall fall back to
     * assets; a non-null Bundle means the cached card.pak is chosen.
     */
    private Bundle getCacheDigestBundle(String md5) {
        String dataDir = getContext().getApplicationInfo().dataDir;
        String cardApkDir = dataDir + File.separator + CARD_APK_DIR;
        File dir = new File(cardApkDir);

        // The directory must exist and hold digest.json and card.pak as regular files, otherwise
        // nothing is read.
        if (!dir.exists()){
            return null;
        }

        File digestFile = new File(cardApkDir, "digest.json");
        File cardFile = new File(cardApkDir, CARD_PAK_NAME);
        if (!digestFile.exists() || !digestFile.isFile()){
            return null;
        }
        if (!cardFile.exists() || !cardFile.isFile()){
            return null;
        }

        Bundle result = null;
        FileInputStream fileInputStream = null;
        InputStreamReader isr = null;
        try {
            fileInputStream = new FileInputStream(digestFile);
            isr = new InputStreamReader(fileInputStream);
            JSONObject digest = new JSONObject(TextStreamsKt.readText(isr));

            // getString throws JSONException for a missing key, which is caught below, so a digest
            // without minSupportEngineVersionCode, versionCode or md5 leaves result null and
            // rejects the cache.
            long appVersionCode = AppUtil.getAppVersionCode(getContext());
            String minSupportEngineVersionCode = digest.getString("minSupportEngineVersionCode");
            if (!TextUtils.isEmpty(minSupportEngineVersionCode)) {
                // The cache needs a newer app: with app version 100 and a minimum of 120, the
                // directory is deleted and null is returned.
                if (appVersionCode < Long.parseLong(minSupportEngineVersionCode)) {
                    CardPackageManager.deleteCardDir(cardApkDir);
                    return null;
                }
            }

            String digestVersion = digest.getString(VERSION_CODE_KEY);
            if (!TextUtils.isEmpty(digestVersion)) {
                long pluginVersionCode = Long.parseLong(digestVersion);

                // 如果card.apk的版本低于engine自带的版本,使用engine的card.pak
                try (InputStreamReader assetDigestIsr = new InputStreamReader(getContext().getAssets().open(DIGEST_PATH))) {
                    JSONObject assetDigest = new JSONObject(TextStreamsKt.readText(assetDigestIsr));
                    long assetApkVersionCode = Long.parseLong(assetDigest.getString(VERSION_CODE_KEY));
                    // A cached versionCode of 5 against a bundled 7 deletes the cache; an equal or
                    // higher value keeps it.
                    if (pluginVersionCode < assetApkVersionCode) {
                        CardPackageManager.deleteCardDir(cardApkDir);
                        return null;
                    }
                } catch (JSONException | IOException ce) {
                    Log.e(TAG, "pluginVersionCode parse error");
                }
            }

            String digestMd5 = digest.getString("md5");
            // 满足条件，使用缓存目录中的card.pak（FILE_CACHE）
            result = new Bundle();
            result.putString("md5", digestMd5);
            result.putBoolean("ready", Objects.equals(md5, digestMd5));
            //statics card usage
            String digestAppVersion = digest.getString("version");
            // The usage event is sent only when a statistics provider is registered.
            StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
            if (statisticsProvider != null) {
                if (digestAppVersion != null) {
                    Map<String, String> mapData = new HashMap<>();
                    mapData.put("pluginName", "card-apk.zip");
                    mapData.put("pluginVersion", digestAppVersion);
                    statisticsProvider.statisEvent("", "2027","1006", -1, mapData);
                }
            }
        } catch (FileNotFoundException|JSONException e) {
            Log.e(TAG, "no versionCode param");
        } finally {
            // Each stream is closed separately and only if it was created, so a failed open does
            // not raise a second error.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public Bundle doCall(String method, String arg, Bundle extras) {
        // The md5 in extras is the hash the caller expects; the returned ready flag tells whether
        // the chosen digest matches it.
        if ("checkCardVersion".equals(method)) {
            Log.d(TAG, "call check card version");
            String md5 = extras.getString("md5");
            Bundle result = getCacheDigestBundle(md5);
            if (result == null) {
                result = getAssetDigestBundle(md5);
                fileSource = FileAction.LOCAL_ASSETS;
            } else {
                fileSource = FileAction.FILE_CACHE;
            }
            // The update check runs off the calling thread after every version check, whichever
            // source was chosen.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    CardPackageManager.getInstance().checkUpdate(getContext());
                }
            });
            return result;
        }
        // Any other method is handled by CacheProvider.
        return super.doCall(method, arg, extras);
    }

    @Override
    public AssetFileDescriptor doOpenAssetFile(Uri url, String mode) throws FileNotFoundException {
        Log.d(TAG, "doOpenAssetFile  cardProvider");
        ProviderHooks.beforeOpenAssetFile();
        // Disallowed callers and a missing context get null rather than an exception.
        if (!SystemPermissionUtil.isCallerAllowed(getContext(), Binder.getCallingUid())) {
            return null;
        }
        Context context = getContext();
        if (context == null) {
            Log.e(TAG, "getFileForUri: context is null");
            return null;
        }
        String authority = url.getAuthority();
        String purl = url.getPath();
        try {
            // Only the card.apk path under a card_res authority is served here; other URIs, and
            // this URI after an IOException, go to the superclass.
            if (authority.endsWith(".card_res") && Objects.equals("/card.apk", purl)) {
                Log.d(TAG, "doOpenAssetFile action: " + fileSource);
                String dataDir = context.getApplicationInfo().dataDir;
                String cardApkDir = dataDir + File.separator + CARD_APK_DIR;
                File cardFile = new File(cardApkDir, CARD_PAK_NAME);
                // The cached pak is served only if it still exists and the last version check
                // selected FILE_CACHE; otherwise readers get the bundled card.pak.
                if (cardFile.exists() && cardFile.isFile() && Objects.equals(fileSource, FileAction.FILE_CACHE)) {
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(cardFile, ParcelFileDescriptor.parseMode(mode));
                    // A length of -1 is AssetFileDescriptor.UNKNOWN_LENGTH, which exposes the
                    // whole file from offset 0.
                    return new AssetFileDescriptor(parcelFileDescriptor, 0, -1);
                } else {
                    return context.getAssets().openFd(CARD_PAK_PATH);
                }
            }
        }catch (IOException e){
            Log.e(TAG,"error on get card.apk");
        }

        return super.doOpenAssetFile(url, mode);
    }

    /**
     * Holds the two values that fileSource takes: file_cache and local_assets.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface FileAction {
        String FILE_CACHE = "file_cache";
        String LOCAL_ASSETS = "local_assets";
    }

}
