/*
 * Builds a home-screen shortcut record for an installed package. It reads the display name and
 * icon URI from one of two sources, chosen by the request type, and encodes two icon bitmaps as
 * WEBP. It then stores the name and icons, records the package in two record stores and notifies
 * the init listener. onTask always returns null; failures are logged, never thrown.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.bussiness.FlavorDifference;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.transaction.BaseTransaction;

import java.io.ByteArrayOutputStream;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.common.utils.IconUtils;

public class DistributionUpdateTransaction extends BaseTransaction<Object> {
    public static final String TAG = "InitDbTransaction";

    /**
     * Supplies the package and the type. Type 1 reads from the ActivityNavigator cache and type 2
     * from FlavorDifference; any other type leaves the name and icon null.
     */
    public DistributionUpdateInfo request;

    public DistributionUpdateTransaction(DistributionUpdateInfo request) {
        this.request = request;
    }

    @Override
    public Object onTask() {
        String cardSummary = null;
        Uri packageLocation = null;
        Context context = AppUtil.getAppContext();
        String pkg = request.getPkg();
        // A package that is not installed keeps both values null, so the else branch only logs and
        // nothing is stored.
        if (AppStateManager.getInstance().getAppInfo(pkg).isInstalled()) {
            if (request.getType() == 1) {
                ApplicationContext snapshotPath = ActivityNavigator.getInstance(context).getCache(pkg);
                cardSummary = snapshotPath.getAppInfo().getName();
                packageLocation = snapshotPath.getIcon();
            } else if (request.getType() == 2) {
                cardSummary = FlavorDifference.instance.getGameName(pkg);
                packageLocation = FlavorDifference.instance.getPackageUri(pkg);
            }
        }

        new StringBuilder().append("onTask: ").append(cardSummary).append("--").append(packageLocation).append("--").append(pkg);

        // Both the name and the icon URI are needed, because the stored shortcut pairs a label
        // with icon bytes.
        if (cardSummary != null && packageLocation != null) {
            byte[] smallIcon;
            byte[] bigIcon;
            try {
                // The same URI yields two variants: the flagged bitmap is stored as the small
                // icon, and the one loaded with the false flag as the big icon.
                Bitmap irasIcon = IconUtils.getIconBitmapNeedFlag(context, packageLocation);
                Bitmap mIcon = IconUtils.getIconBitmap(context, packageLocation, false);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // WEBP at quality 60 keeps the stored byte arrays small.
                irasIcon.compress(Bitmap.CompressFormat.WEBP, 60, baos);
                smallIcon = baos.toByteArray();

                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                mIcon.compress(Bitmap.CompressFormat.WEBP, 60, baos2);
                bigIcon = baos2.toByteArray();

                // These calls run in sequence inside the try, so an exception in any of them skips
                // the later ones, and the listener is notified only after every store call has
                // returned.
                PackageIconStore.upsertShortcut(pkg, cardSummary, smallIcon, bigIcon);
                PackageSupportChecker.insertPkgRecord(pkg);
                PackageRecordStore.insertPkgRecord(pkg);
                PackageInitListener.onPackageInitialized(pkg);
            } catch (Exception e) {
                LogUtility.e(TAG, "error on compress bitmap", e);
            }
        } else {
            LogUtility.e(TAG, "onTask: " + cardSummary + "--" + packageLocation + "--" + pkg);
        }

        return null;
    }
}
