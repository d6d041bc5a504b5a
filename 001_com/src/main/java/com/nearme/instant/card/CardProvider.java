/*
 * Content provider that serves the card package to other apps, choosing between a downloaded copy
 * under the app data directory and a copy bundled in assets. A checkCardVersion call reads the
 * downloaded digest, or the asset digest as a fallback, and reports its md5 and whether it matches
 * the caller's md5. It records which source won in the action field and schedules a background
 * card check. A later open of /card.apk on a .card_res authority reads action to pick the file to
 * hand out, so the version check is expected to run first; before it, the default LOCAL_ASSETS
 * serves the bundled file. When a flag is on, getFileList lists the names in a card directory
 * without their extensions.
 */
package com.nearme.instant.card;

import app.core.SystemPermissionUtil;
import app.core.CardPackageManager;
import app.core.CtaManager;
import app.core.FlagHelper;
import app.core.AppPrefs;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.library.downloader.DispatchLibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.io.TextStreamsKt;

import org.brivirel.cache.CacheProvider;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class CardProvider extends CacheProvider {

    public static final String TAG = "CardProvider";
    public static final String CARD_DIR = "card-apk";
    private static final String CARD_PAK_NAME = "card.pak";
    /**
     * Relative to the assets root; it is read both for the fallback answer and to compare the
     * downloaded versionCode with the bundled one.
     */
    private static final String CARD_DIGEST_PATH = "card/digest.json";
    private static final String CARD_PAK_PATH = "card/card.pak";
    private static final String CARD_DIGEST_VERSION_CODE = "versionCode";

    /**
     * A single instance field shared by doCall and doOpenAssetFile, so the most recent version
     * check decides which source later opens of card.apk use, whoever the caller.
     */
    private String action = FileAction.LOCAL_ASSETS;

    @Override
    public Bundle doCall(String method, String arg, Bundle extras) {
        // File listing only answers when the flag is on; otherwise the call falls through to the
        // else branch below, which hands it to the base provider.
        if ("getFileList".equals(method) && FlagHelper.isEnabled()) {
            // extras must be non-null here, because these reads sit outside the try below.
            String packageName = extras.getString("package");
            String path = extras.getString("path");
            LogUtility.d(TAG, "get card file list: " + packageName);

            try {
                File pkgDir = CardPackageManager.getInstance().getCardDir(packageName);
                // A null path makes this constructor throw NullPointerException, which the catch
                // turns into a null result.
                File cardDir = new File(pkgDir, path);
                // Compares canonical paths, so a path such as ../other that resolves outside the
                // package directory gets null instead of a listing.
                if (!isWithinDir(pkgDir, cardDir)) {
                    return null;
                }
                if (!cardDir.exists()) {
                    return null;
                }

                File[] files = cardDir.listFiles();
                if (files == null) {
                    return null;
                }

                ArrayList<String> fileList = new ArrayList<>();
                for (File file : files) {
                    String fileName = file.getName();
                    // Only the last extension is stripped, and only when the dot is not the first
                    // character: card.main.js becomes card.main, while .hidden stays .hidden.
                    if (fileName.lastIndexOf(".") > 0) {
                        fileList.add(fileName.substring(0, fileName.lastIndexOf(".")));
                    } else {
                        fileList.add(fileName);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("fileNames", fileList);
                return bundle;
            } catch (Exception e) {
                LogUtility.e(TAG, "Fail to get file list, ", e);
                return null;
            }
        } else {
            // Only checkCardVersion is treated as a version check; every other method goes to the base provider.
            if (!"checkCardVersion".equals(method)) {
                // 支持模块的其他自定义指令集
                return super.doCall(method, arg, extras);
            }
            Log.d(TAG, "call check card version");
            String localMd5 = extras.getString("md5");
            // A null result means there is no usable download: files are missing, the engine is
            // too old, the download is older than assets, or the digest failed to parse.
            Bundle bundle = getCardApkFileBundle(localMd5);
            if (bundle == null) {
                // 如果bundle为空则返回assets里的md5和版本号
                bundle = getAssetsBundle(localMd5);
                // Makes doOpenAssetFile open card.pak from assets rather than from the download
                // directory.
                action = FileAction.LOCAL_ASSETS;
            } else {
                action = FileAction.FILE_CACHE;
            }

            // Scheduled on every version check, whichever source was chosen; the work is handed to
            // CtaManager rather than run here.
            CtaManager.getInstance().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            DispatchLibrary.getInstance().scheduleCardCheck(getContext());
                        }
                    });

            if (bundle != null) {
                // The stored md5 can be null if the asset digest failed to parse, since
                // getAssetsBundle then returns a Bundle without an md5.
                DispatchLibrary.writeSettingsVersion(getContext(), bundle.getString("md5"));
            }

            return bundle;
        }
    }

    /**
     * Canonical paths resolve .. segments and symlinks before comparing. The trailing separator
     * stops a sibling such as /d/foo2 from matching the base /d/foo, and the base directory itself
     * counts as inside.
     */
    private static boolean isWithinDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Builds the answer from the digest bundled in assets. On a read or parse error the trace is
     * printed and a Bundle is still returned, either empty or holding both md5 and ready.
     */
    private Bundle getAssetsBundle(String localMd5) {
        Bundle bundle = new Bundle();
        try (InputStreamReader digestInputStreamReader =
                new InputStreamReader(getContext().getAssets().open(CARD_DIGEST_PATH))) {
            JSONObject digestObject =
                    new JSONObject(TextStreamsKt.readText(digestInputStreamReader));

            String remoteMd5 = digestObject.getString("md5");
            bundle.putString("md5", remoteMd5);
            // getString never yields null, so a null localMd5 simply gives ready=false.
            boolean ready = Objects.equals(localMd5, remoteMd5);
            bundle.putBoolean("ready", ready);
            Log.d(TAG, "commit: " + digestObject.optString("commit"));
            Log.d(TAG, "date: " + digestObject.optString("date"));
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Validates the download in <dataDir>/card-apk and returns its md5 and ready flag, or null to
     * make the caller fall back to assets.
     */
    private Bundle getCardApkFileBundle(String localMd5) {
        String cardPath =
                getContext().getApplicationInfo().dataDir
                        + File.separator
                        + CARD_DIR;
        File cardDir = new File(cardPath);
        if (!cardDir.exists()) {
            return null;
        }

        File digestFile = new File(cardDir, "digest.json");
        File cardFile = new File(cardDir, CARD_PAK_NAME);
        // Both digest.json and card.pak must exist as regular files; a directory with either name
        // counts as missing.
        if (!digestFile.exists()
                || !digestFile.isFile()
                || !cardFile.exists()
                || !cardFile.isFile()) {
            return null;
        }

        Bundle bundle = null;
        FileInputStream digestStream = null;
        InputStreamReader digestInputStreamReader = null;
        try {
            digestStream = new FileInputStream(digestFile);
            digestInputStreamReader = new InputStreamReader(digestStream);
            JSONObject digestObject =
                    new JSONObject(TextStreamsKt.readText(digestInputStreamReader));

            long engineVersionCode = AppUtil.getAppVersionCode(getContext());
            // getString throws JSONException when the key is absent, which jumps to the catch
            // below and returns null. An empty value skips the engine check.
            String supportEngineVersion = digestObject.getString("minSupportEngineVersionCode");
            if (!TextUtils.isEmpty(supportEngineVersion)) {
                long supportLowest = Long.parseLong(supportEngineVersion);
                // Example: engine version 100 with minSupportEngineVersionCode 120 means the
                // download cannot run here, so the directory is recreated and null sends the
                // caller to assets.
                if (engineVersionCode < supportLowest) {
                    DispatchLibrary.recreateDir(cardPath);
                    return null;
                }
            }

            String pluginVersionCode;
            // versionCode is also read with getString, so a missing key ends in the outer catch
            // with a null result.
            if (!TextUtils.isEmpty(pluginVersionCode = digestObject.getString(CARD_DIGEST_VERSION_CODE))) {
                long currentVersion = Long.parseLong(pluginVersionCode);
                // 检查assets中的包版本是否高于已下载插件
                try (InputStreamReader assetInputStreamReader =
                        new InputStreamReader(
                                getContext().getAssets().open(CARD_DIGEST_PATH))) {
                    JSONObject assetObject =
                            new JSONObject(TextStreamsKt.readText(assetInputStreamReader));
                    // A download older than the bundled copy is discarded: downloaded 5 against
                    // bundled 7 recreates the directory and returns null, so the newer asset copy
                    // is served.
                    if (currentVersion < Long.parseLong(assetObject.getString(CARD_DIGEST_VERSION_CODE))) {
                        DispatchLibrary.recreateDir(cardPath);
                        return null;
                    }
                } catch (JSONException | IOException e) {
                    Log.e(TAG, "pluginVersionCode parse error");
                }
            }
            String remoteMd5 = digestObject.getString("md5");
            bundle = new Bundle();
            bundle.putString("md5", remoteMd5);
            boolean ready = Objects.equals(localMd5, remoteMd5);
            bundle.putBoolean("ready", ready);
            // 上报打点
            String version = digestObject.getString("version");
            // The event is sent only when a statistics provider is registered; it reports which
            // downloaded plugin version is in use.
            StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
            if (statisticsProvider != null && version != null) {
                Map<String, String> statisMap = new HashMap<>();
                statisMap.put("pluginName", "card-apk" + ".zip");
                statisMap.put("pluginVersion", version);
                statisticsProvider.statisEvent(
                        "",
                        "2027",
                        "1006",
                        -1L,
                        statisMap);
            }

        } catch (FileNotFoundException | JSONException e) {
            Log.e(TAG, "no versionCode param");
        } finally {
            // 释放资源
            if (digestStream != null) {
                try {
                    digestStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (digestInputStreamReader != null) {
                try {
                    digestInputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bundle;
    }

    /**
     * Serves /card.apk on a .card_res authority to allowed callers only; any other URI, and an
     * IOException, fall through to the base provider.
     */
    @Override
    public AssetFileDescriptor doOpenAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        Log.d(TAG, "doOpenAssetFile  cardProvider");
        AppPrefs.warmUpPrefs(getContext());
        int uid = Binder.getCallingUid();
        // Binder.getCallingUid identifies the requesting app; a caller that is not allowed gets
        // null rather than an exception.
        if (!SystemPermissionUtil.isCallerAllowed(getContext(), uid)) {
            return null;
        }
        Context context = getContext();
        if (context == null) {
            Log.e(TAG, "getFileForUri: context is null");
            return null;
        }
        String authority = uri.getAuthority();
        String filePath = uri.getPath();
        try {
            if (authority.endsWith(".card_res")) {
                if ("/card.apk".equals(filePath)) {
                    Log.d(TAG, "doOpenAssetFile action: " + action);
                    File pakFile =
                            new File(
                                    context.getApplicationInfo().dataDir
                                            + File.separator
                                            + CARD_DIR,
                                    CARD_PAK_NAME);
                    // The download is used only when card.pak exists as a file and the last
                    // version check chose FILE_CACHE.
                    if (pakFile.exists()
                            && pakFile.isFile()
                            && Objects.equals(action, FileAction.FILE_CACHE)) {
                        // 打开下载缓存
                        return new AssetFileDescriptor(
                                ParcelFileDescriptor.open(
                                        pakFile, ParcelFileDescriptor.parseMode(mode)),
                                0,
                                AssetFileDescriptor.UNKNOWN_LENGTH);
                    } else {
                        // openFd requires the asset to be stored uncompressed in the APK; if it
                        // fails, the IOException is logged and the base provider handles the URI.
                        return context.getAssets().openFd(CARD_PAK_PATH);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "error on get card.apk");
        }
        return super.doOpenAssetFile(uri, mode);
    }

    /**
     * Holds the two values the action field takes.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface FileAction {
        String FILE_CACHE = "file_cache";
        String LOCAL_ASSETS = "local_assets";
    }
}
