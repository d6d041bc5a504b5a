/*
 * Helpers for an app-market app: checks whether an installed market package has a version code
 * from a fixed list, builds an unbooked BookResult, and opens URIs in a view activity.
 * openMarketUri tries to send the intent to one of two market packages, while openUriInAnyApp lets
 * any matching app handle it. Both open methods check first that some activity resolves the intent
 * and print any exception instead of throwing it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.heytap.market.external.api.book.bean.ExtBookStatus;

import java.util.ArrayList;
import java.util.List;

public class MarketAppHelper
{
    public static final String OPPO_PACKAGE = "com.oppo.market";
    public static final String HEYTAP_PACKAGE = "com.heytap.market";
    /**
     * Filled once in the static block; only these exact version codes count as supported.
     */
    public static final List<Integer> VALID_VERSION_CODES = new ArrayList();
    static
    {
        VALID_VERSION_CODES.add(Integer.valueOf(90407));
        VALID_VERSION_CODES.add(Integer.valueOf(90408));
        VALID_VERSION_CODES.add(Integer.valueOf(90400));
        VALID_VERSION_CODES.add(Integer.valueOf(90401));
    }

    private MarketAppHelper() {}

    /**
     * Builds a result for bookId whose status is UNBOOKED.
     */
    public static BookResult unbookedStatus(long bookId)
    {
        return BookResult.newBuilder().setId(bookId).setStatus(ExtBookStatus.UNBOOKED).build();
    }

    public static boolean isMarketInstalledSupported(Context context){
        PackageManager pm =  context.getPackageManager();
        int versionCode = 0;
        try {
            // On API 29 and above, HEYTAP_PACKAGE is read, and on API 22 to 28, OPPO_PACKAGE.
            // Below API 22, versionCode stays 0, so no listed code matches and the method returns
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                versionCode = pm.getPackageInfo(HEYTAP_PACKAGE, 0).versionCode;
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                versionCode = pm.getPackageInfo(OPPO_PACKAGE, 0).versionCode;
            }

            for(Integer version : VALID_VERSION_CODES){
                // The Integer is unboxed, so this compares the numbers, not references; installed
                // version 90408 returns true and 90402 returns false.
                if (version == versionCode){
                    return true;
                }
            }
        }catch(Exception e){
            // A missing package throws NameNotFoundException, which lands here and gives false.
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * 跳转应用商店
     * @param appMarketUri appMarketUri
     * @param context context
     */
    public static void openMarketUri( @NonNull String appMarketUri ,  @NonNull Context context)
    {
        try
        {
            Uri uriMark = Uri.parse(appMarketUri);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uriMark);
            PackageManager pkgMgr = context.getPackageManager();
            // Targets OPPO_PACKAGE if it is installed and enabled. HEYTAP_PACKAGE is tried only
            // when that lookup throws, so if the first package is present but disabled, the intent
            // stays untargeted.
            try {
                PackageInfo pkgInfo = pkgMgr.getPackageInfo(OPPO_PACKAGE, 0);
                if ((pkgInfo != null) && (pkgInfo.applicationInfo != null) && (pkgInfo.applicationInfo.enabled)) {
                    intent.setPackage(OPPO_PACKAGE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    PackageInfo pkgInfo = pkgMgr.getPackageInfo(HEYTAP_PACKAGE, 0);
                    if ((pkgInfo != null) && (pkgInfo.applicationInfo != null) && (pkgInfo.applicationInfo.enabled)) {
                        intent.setPackage(HEYTAP_PACKAGE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            // Returns quietly when nothing can handle the intent, which avoids an
            // ActivityNotFoundException from startActivity.
            if(infoList.isEmpty()){
                return ;
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转应用商店
     * @param action appMarketUri
     * @param context context
     */
    public static void openUriInAnyApp( @NonNull String action ,  @NonNull Context context)
    {
        try
        {
            Uri uriMark = Uri.parse(action);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uriMark);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            if(infoList.isEmpty()){
                return ;
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
