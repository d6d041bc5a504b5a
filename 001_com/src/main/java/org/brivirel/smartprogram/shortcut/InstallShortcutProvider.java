/*
 * Lets an approved calling app ask, through content-provider calls, whether home-screen shortcuts
 * for a quick app are supported, are already installed, or should be installed. doCall sends each
 * method name to a handler. Each handler first checks the SHA-256 digest of the caller's signing
 * certificate against the shortcut config, and then checks the source/quick-app pair against the
 * same config. Installing gets a name and two icon bitmaps, either from a ready local app entry or
 * from downloaded preview info. It then installs or updates the shortcut and reports statistics.
 * For shortcuts built from preview info, it also hands the compressed icons to a white-list
 * provider. The config is created on first use and cached.
 */
package org.brivirel.smartprogram.shortcut;

import app.core.ActivityNavigator;
import app.core.AppEntry;
import app.core.ShortcutConfig;

import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.SystemPackageUtil;
import com.nearme.instant.runtime.PushWhiteListProvider;
import com.nearme.instant.utils.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;

import org.brivirel.AbstractContentProvider;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.cache.CacheException;
import org.brivirel.common.utils.DigestUtils;
import org.brivirel.common.utils.IconUtils;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.common.utils.SignatureUtils;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.platform.R;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.Source;

public class InstallShortcutProvider extends AbstractContentProvider {
    private static final String TAG = "InstallShortcutProvider";

    /**
     * These are the only method names doCall acts on; any other name is logged and answered with
     * false.
     */
    private static final String METHOD_IS_SUPPORDED = "isSupported";
    private static final String METHOD_HAS_INSTALLED = "hasInstalled";
    private static final String METHOD_INSTALL = "install";

    private static final String PARAM_KEY_SOURCE_PKG = "sourcePkg";
    private static final String PARAM_KEY_QUICK_APP_PKG = "quickAppPkg";
    private static final String PARAM_KEY_PARAMS = "params";
    private static final String RESULT_KEY_RESULT = "result";

    /**
     * Volatile so a binder thread sees a config stored by another thread; two threads racing in
     * getShortcutConfig may each create one, and the last write wins.
     */
    private volatile ShortcutConfig mShortcutConfig;

    /**
     * Public and non-final, so a subclass can supply a different config; getShortcutConfig calls
     * it only while the cached field is null.
     */
    public ShortcutConfig createShortcutConfig() {
        return ShortcutConfig.create();
    }

    @Override
    public Bundle doCall(String method, String arg, Bundle extras) {
        String sourcePkg = getString(extras, PARAM_KEY_SOURCE_PKG);
        String quickAppPkg = getString(extras, PARAM_KEY_QUICK_APP_PKG);
        boolean result = false;
        if (METHOD_IS_SUPPORDED.equals(method)) {
            result = isSupported(sourcePkg, quickAppPkg);
        } else if (METHOD_HAS_INSTALLED.equals(method)) {
            result = hasInstalled(sourcePkg, quickAppPkg);
        } else if (METHOD_INSTALL.equals(method)) {
            // Only install reads the extra "params" string.
            String params = getString(extras, PARAM_KEY_PARAMS);
            result = install(sourcePkg, quickAppPkg, params);
        } else {
            LogUtility.e(TAG, "unsupported method: " + method);
        }
        Bundle ret = new Bundle();
        ret.putBoolean(RESULT_KEY_RESULT, result);
        return ret;
    }

    private String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    /**
     * Unlike the other two handlers this never throws: an unapproved host gives false, and an
     * empty sourcePkg gives true without checking any pair.
     */
    private boolean isSupported(String sourcePkg, String quickAppPkg) {
        if (!isLegalHost()) {
            return false;
        }
        if (TextUtils.isEmpty(sourcePkg)) {
            return true;
        }
        return isAllowedToInstallShortcut(sourcePkg, quickAppPkg);
    }

    /**
     * Same host and argument checks as install; a pair that is not allowed yields false rather
     * than an exception.
     */
    private boolean hasInstalled(String sourcePkg, String quickAppPkg) {
        if (!isLegalHost()) {
            throw new IllegalStateException("calling app is not allowed to install shortcut");
        }
        if (TextUtils.isEmpty(sourcePkg)) {
            throw new IllegalArgumentException("sourcePkg is empty");
        }
        if (TextUtils.isEmpty(quickAppPkg)) {
            throw new IllegalArgumentException("quickAppPkg is empty");
        }
        if (!isAllowedToInstallShortcut(sourcePkg, quickAppPkg)) {
            LogUtility.w(TAG,
                    sourcePkg + " is not allowed to install shortcut for " + quickAppPkg);
            return false;
        }
        return ShortcutManager.hasShortcutInstalled(getContext(), quickAppPkg);
    }

    private boolean install(String sourcePkg, String quickAppPkg, String params) {
        if (!isLegalHost()) {
            throw new IllegalStateException("calling pkg is not allowed to install shortcut");
        }
        if (TextUtils.isEmpty(sourcePkg)) {
            throw new IllegalArgumentException("sourcePkg is empty");
        }
        if (TextUtils.isEmpty(quickAppPkg)) {
            throw new IllegalArgumentException("quickAppPkg is empty");
        }
        if (!isAllowedToInstallShortcut(sourcePkg, quickAppPkg)) {
            LogUtility.w(TAG,
                    sourcePkg + " is not allowed to install shortcut for " + quickAppPkg);
            return false;
        }
        // Example: sourcePkg "a.b", quickAppPkg "c.d" and params "x=1" give
        // "x=1&&sourcePkg=a.b&&quickAppPkg=c.d"; caller params always come first.
        String quickAppParams = "sourcePkg=" + sourcePkg + "&&" + "quickAppPkg=" + quickAppPkg;
        if (!TextUtils.isEmpty(params)) {
            quickAppParams = params + "&&" + quickAppParams;
        }

        DistributionManager packageLoader =
                ProviderManager.getDefault().getProvider("package");
        Bitmap notificationIcon = null;
        Bitmap icon = null;
        String shortcutName = null;
        boolean isFromPreviewInfo = false;
        try {
            AppEntry appEntry = ActivityNavigator.getInstance(getContext()).getAppEntry(
                    quickAppPkg);
            // An entry that is not ready or has no info falls back to preview info from the
            // "package" provider; isFromPreviewInfo marks this route so the white list is pushed
            // after success.
            if (!appEntry.isReady() || appEntry.getInfo() == null) {
                isFromPreviewInfo = true;
                // A CacheException from this fetch ends in the catch at the bottom and returns
                // false.
                GamePreviewInfo previewInfo = packageLoader.getPreviewInfo(quickAppPkg, true);
                if (previewInfo == null) {
                    // With no preview info, only this one hard-coded package falls back to a
                    // bundled name and drawable; every other package fails here.
                    boolean isVipQuickApp = quickAppPkg.equals("com.VIP.VIPQuickAPP");
                    if (isVipQuickApp) {
                        shortcutName = "唯品会极速版";
                        notificationIcon = IconUtils.getIconBitmap(getContext(), getQuickappVIPIcon());
                        icon = IconUtils.getIconBitmap(getContext(), getQuickappVIPIcon(), false);
                        LogUtility.w(TAG, "use local VIPQuickAPP icon");
                    } else {
                        LogUtility.e(TAG, "wrong previewInfo: " + previewInfo);
                        return false;
                    }
                } else {
                    shortcutName = previewInfo.getName();
                    // a recycled bitmap is retried with the default icon
                    notificationIcon = getIconBitmap(previewInfo.getIconUrl(), false, true);
                    if (notificationIcon != null && notificationIcon.isRecycled()) {
                        notificationIcon = getIconBitmap(previewInfo.getIconUrl(), true, true);
                        if (notificationIcon == null || notificationIcon.isRecycled()) {
                            notificationIcon = null;
                        }
                    }
                    icon = getIconBitmap(previewInfo.getIconUrl(), false, false);
                    if (icon != null && icon.isRecycled()) {
                        icon = getIconBitmap(previewInfo.getIconUrl(), true, false);
                        if (icon == null || icon.isRecycled()) {
                            icon = null;
                        }
                    }
                }
            } else {
                shortcutName = appEntry.getInfo().getName();
                notificationIcon = IconUtils.getIconBitmap(getContext(), appEntry.getIconUri());
                icon = IconUtils.getIconBitmap(getContext(), appEntry.getIconUri(), false);
            }
            // A name and both bitmaps are required; a null from getIconBitmap after a loader error
            // or an interrupt stops the install here.
            if (TextUtils.isEmpty(shortcutName) || notificationIcon == null || icon == null) {
                LogUtility.e(TAG, "failed to get appName or icon bitmap");
                return false;
            }
            boolean called;
            // An existing shortcut is updated rather than installed again. Both paths pass only
            // the notification icon to ShortcutManager and report the outcome with the caller
            // package and signature digest.
            if (ShortcutManager.hasShortcutInstalled(getContext(), quickAppPkg)) {
                called = ShortcutManager.update(getContext(), quickAppPkg, "", quickAppParams,
                        shortcutName, notificationIcon);
                StatsReporter.getInstance()
                        .reportUpdate(quickAppPkg, sourcePkg, getCallingPkgForStat(),
                                getHostSign(), called);

            } else {
                // Tags the install for statistics with type "shortcut" and scene "smartProgram".
                Source source = new Source();
                source.setType("shortcut");
                source.putExtra("scene", "smartProgram");
                called = ShortcutManager.installInBackground(getContext(), quickAppPkg, "",
                        quickAppParams, shortcutName, notificationIcon, source);
                StatsReporter.getInstance()
                        .reportInstall(quickAppPkg, sourcePkg, getCallingPkgForStat(),
                                getHostSign(), source, called);
            }
            // Only a successful call on the preview-info route pushes icons to the white list.
            if (called && isFromPreviewInfo) {
                pushWhiteList(quickAppPkg, shortcutName, notificationIcon, icon);
            }
            return called;
        } catch (CacheException e) {
            LogUtility.e(TAG, "failed to get preview info", e);
            return false;
        }
    }

    /**
     * Checks a global enable switch in MMKV storage first, then the config's pair rule. If the
     * pair fails, a caller whose uid owns a package equal to sourcePkg still passes when the quick
     * app alone is allowed. The loop stops at the first matching package whatever that check
     * returns. A null config means not allowed.
     */
    private boolean isAllowedToInstallShortcut(String sourcePkg, String quickAppPkg) {
        if (!MMKVUtil.getInstance().getBaiduShortcutEnable()) {
            LogUtility.w(TAG, "baiduShortcutEnable is false");
            return false;
        }
        ShortcutConfig shortcutConfig = getShortcutConfig();
        if (shortcutConfig != null) {
            if (shortcutConfig.isAllowed(sourcePkg, quickAppPkg)) {
                return true;
            }
            // a caller that is itself the source pkg only needs the quick app to be allowed
            if (!TextUtils.isEmpty(sourcePkg)) {
                String[] pkgs = SystemPackageUtil.getPackagesForUid(getContext(),
                        Binder.getCallingUid());
                if (pkgs != null) {
                    for (String pkg : pkgs) {
                        if (TextUtils.equals(sourcePkg, pkg)) {
                            if (shortcutConfig.isQuickAppAllowed(quickAppPkg)) {
                                return true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        LogUtility.e(TAG, "sourcePkg: " + sourcePkg + " is not allowed to install shortcut for " + quickAppPkg);
        return false;
    }

    private boolean isLegalHost() {
        // The host is identified by the certificate digest of the first package sharing the
        // calling uid; an empty digest fails before the config is consulted.
        String hostSign = getHostSign();
        if (TextUtils.isEmpty(hostSign)) {
            LogUtility.e(TAG, "failed to get sign for pid: " + Binder.getCallingPid() + ", uid: "
                    + Binder.getCallingUid());
            return false;
        }
        return isLegalHost(hostSign);
    }

    private boolean isLegalHost(String hostSign) {
        if (TextUtils.isEmpty(hostSign)) {
            LogUtility.e(TAG, "empty host sign");
            return false;
        }
        // getShortcutConfig creates the config when needed, so the null check only matters if
        // createShortcutConfig returns null.
        boolean result =
                getShortcutConfig() != null && getShortcutConfig().isHostAllowed(hostSign);
        if (!result) {
            LogUtility.e(TAG, "illegal host sign: " + hostSign);
        }
        return result;
    }

    /**
     * Used for statistics only: null when the uid has no packages, the package name when it has
     * one, and "multiple" for a shared uid.
     */
    private String getCallingPkgForStat() {
        int uid = Binder.getCallingUid();
        String[] pkgs = SystemPackageUtil.getPackagesForUid(getContext(), uid);
        if (pkgs == null || pkgs.length == 0) {
            return null;
        }
        if (pkgs.length == 1) {
            return pkgs[0];
        }
        return "multiple";
    }

    /**
     * Only pkgs[0] is used, so other packages on a shared uid are ignored. Binder.getCallingUid
     * reports the remote caller only while handling the incoming call on its binder thread.
     */
    private String getHostSign() {
        int uid = Binder.getCallingUid();
        String[] pkgs = SystemPackageUtil.getPackagesForUid(getContext(), uid);
        if (pkgs != null && pkgs.length > 0) {
            return getSign(pkgs[0]);
        }
        return null;
    }

    /**
     * Any exception while reading the signature is logged and, like a null signature, yields null.
     */
    private String getSign(String pkg) {
        try {
            Signature signature = SignatureUtils.getCurrentSignature(getContext(), pkg);
            if (signature != null) {
                return DigestUtils.getSha256(signature.toByteArray());
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "failed to get sign for " + pkg, e);
        }
        LogUtility.e(TAG, "failed to get sign for pkg: " + pkg);
        return null;
    }

    private ShortcutConfig getShortcutConfig() {
        if (mShortcutConfig == null) {
            mShortcutConfig = createShortcutConfig();
        }
        return mShortcutConfig;
    }

    /**
     * Turns the async icon loader into a blocking call: the callback stores the bitmap and counts
     * the latch down, while this thread waits with no timeout. onError leaves the holder null, and
     * an interrupt returns whatever the holder has so far. The flag is requested only when both
     * isNeedFlag and needDrawFlag() are true.
     */
    private Bitmap getIconBitmap(String iconUrl, boolean defIcon, boolean isNeedFlag) {
        final ResultHolder<Bitmap> resultHolder = new ResultHolder<>();
        final CountDownLatch latch = new CountDownLatch(1);
        boolean needFlag = isNeedFlag && needDrawFlag();

        IconUtils.getIconBitmapAsync(getContext(), Uri.parse(iconUrl), needFlag, defIcon,
                new IconUtils.OnBitmapCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        resultHolder.value = bitmap;
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        latch.countDown();
                        LogUtility.e(TAG, "error while getIconBitmapAsync", throwable);
                    }
                });

        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtility.w(TAG, "interrupted while waiting for icon bitmap", e);
        }
        return resultHolder.value;
    }

    /**
     * Builds an android.resource URI from this app's package name and the drawable's numeric id.
     */
    private Uri getQuickappVIPIcon() {
        int iconId = R.drawable.vip_quickapp_icon;
        return Uri.parse(
                "android.resource://" + getContext().getPackageName() + "/" + iconId);
    }

    /**
     * Carries the callback's bitmap back to the waiting thread; volatile makes the callback's
     * write visible once the latch releases.
     */
    public static class ResultHolder<T> {
        public volatile T value;
    }

    /**
     * For the one named brand the flag is drawn only below API level O; on other devices only when
     * DeviceUtils.getRomVersion() is below 9.
     */
    private boolean needDrawFlag() {
        boolean needDrawFlag = true;

        String brand = DeviceUtils.resolveBrand();
        if ("OnePlus".equals(brand)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                needDrawFlag = true;
            } else {
                needDrawFlag = false;
            }
        } else {
            if (DeviceUtils.getRomVersion() < 9) {
                needDrawFlag = true;
            } else {
                needDrawFlag = false;
            }
        }

        return needDrawFlag;
    }

    /**
     * Does nothing when notificationIcon is null. Preview icons were loaded without the flag when
     * needDrawFlag() is false, so it is drawn here instead. Both bitmaps are compressed as WEBP at
     * quality 60; a compression exception is printed, and whatever bytes were written are still
     * sent.
     */
    private void pushWhiteList(String pkg,
                               String appName,
                               Bitmap notificationIcon,
                               Bitmap icon) {

        if (notificationIcon != null) {

            if (!needDrawFlag()) {
                notificationIcon = IconUtils.drawFlagOnIconBitmap(AppUtil.getAppContext(), notificationIcon);
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();


            try {
                notificationIcon.compress(Bitmap.CompressFormat.WEBP, 60, stream);
                icon.compress(Bitmap.CompressFormat.WEBP, 60, stream2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            byte[] bytes = stream.toByteArray();
            byte[] iconBytes = stream2.toByteArray();

            // When the "push_white_list" provider is absent, nothing is sent.
            PushWhiteListProvider packageLoader = (PushWhiteListProvider)
                    ProviderManager.getDefault().getProvider("push_white_list");

            if (packageLoader != null) {
                String.format("pushWhiteList pkg: %s, name: %s, bytes length: %s", pkg, appName, bytes.length);
                packageLoader.addBaiduShortcut(pkg, appName, bytes, iconBytes);
            }
        }

    }
}
