/*
 * Clears the data of locally installed apps, in list order, while their combined disk usage is
 * above 50 MB. schedule hands a ReduceTransaction to DelayedTaskScheduler when enabled is true.
 * onTask measures the usage again before each app and stops at the first app launched within the
 * last 30 days. Each deletion is recorded through RuntimeStatisticsHelper before the data is
 * cleared.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.transaction.BaseTransaction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.statistics.DiskUtil;
import org.brivirel.statistics.RuntimeStatisticsHelper;

public class CacheReducer {

    public static final String REDUCE_TAG = "reduce";
    /**
     * Read only in schedule, so turning it off does not stop a transaction that is already queued.
     */
    public static boolean enabled = true;

    public static void schedule() {
        if (enabled) {
            DelayedTaskScheduler.execute6(new ReduceTransaction());
        }
    }

    public static class ReduceTransaction extends BaseTransaction<Object> {
        /**
         * 50 * 1024 * 1024 = 52,428,800 bytes.
         */
        public final long maxSize = 50 * 1024 * 1024;
        /**
         * 30 days is 2,592,000,000 ms, which is above the int maximum of about 2.147e9; the 30L
         * keeps the product in long arithmetic.
         */
        public final long maxAge = 30L * 24 * 60 * 60 * 1000;

        private ReduceTransaction() {
        }

        /**
         * Sums the usage of every app in the list; used only to report the total before a
         * deletion.
         */
        public final long totalDiskUsage(List<LocalAppInfo> list) {
            Context context = AppUtil.getAppContext();
            long totalSize = 0;
            for (LocalAppInfo info : list) {
                ApplicationContext appContext = new ApplicationContext(context, info.getPackageName());
                totalSize += appContext.getDiskUsage();
            }
            return totalSize;
        }

        /**
         * Stops adding once the running total passes maxSize, so apps later in the list are not
         * measured once the limit is known to be exceeded.
         */
        public final boolean exceedsMaxSize(List<LocalAppInfo> list) {
            Context context = AppUtil.getAppContext();
            long totalSize = 0;
            boolean exceeds = false;
            for (LocalAppInfo info : list) {
                ApplicationContext appContext = new ApplicationContext(context, info.getPackageName());
                long appSize = appContext.getDiskUsage();
                new StringBuilder().append(appContext.getPackage()).append(" disk use:").append(appSize);
                totalSize += appSize;
                if (totalSize > maxSize) {
                    exceeds = true;
                    break;
                }
            }
            new StringBuilder().append("total size:").append(totalSize);
            return exceeds;
        }

        /**
         * Called before clearData, so both the total and the app size describe the state before
         * the deletion; the date shown is the app's last launch time.
         */
        public final void recordDelete(LocalAppInfo info, List<LocalAppInfo> list, ApplicationContext appContext) {
            Date date = new Date(info.getLaunchTimestamp());
            DateFormat df = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

            RuntimeStatisticsHelper.getDefault().recordCacheDelete(info.getPackageName(), DiskUtil.formatSize(totalDiskUsage(list)),
                    DiskUtil.formatSize(appContext.getDiskUsage()), df.format(date));
        }

        @Override
        public Object onTask() {
            List<LocalAppInfo> list = AppStateManager.getInstance().getLocalApps();
            if (list == null || list.size() <= 0) {
                return null;
            }
            int i = 0;
            // Each pass measures every app again through exceedsMaxSize, and i keeps the loop
            // within the list. For example, with apps of 30, 25 and 10 MB the total of 65 MB
            // exceeds the limit, so the first app is cleared if its last launch is older than 30
            // days.
            while (exceedsMaxSize(list) && i < list.size()) {
                LocalAppInfo info = list.get(i++);
                new StringBuilder().append("reduce disk use,clear app data:").append(i).append("|").append(info);
                long time = System.currentTimeMillis();
                // Breaks instead of skipping, so one recently launched app ends the run and no app
                // after it is cleared, even while the limit is still exceeded.
                if (time - info.getLaunchTimestamp() < maxAge) {
                    break;
                }

                ApplicationContext appContext = new ApplicationContext(AppUtil.getAppContext(), info.getPackageName());
                recordDelete(info, list, appContext);

                appContext.clearData();
            }
            return null;
        }

        @Override
        public int compareTo(@NonNull BaseTransaction transaction) {
            // Returns 0, so this transaction has equal priority with any other.
            return 0;
        }
    }
}
