/*
 * Assembles a menu bar list for a package by running two loaders in parallel on the io executor
 * and merging their results once both finish or 10 seconds pass. One loader reads recent usage
 * records from the history provider; the other reads recommendations from the network or a
 * per-package cache. Each task's two lists are synchronized because the loaders add to them from
 * other threads, and a latch of two is the only join between the loaders and the merge. Network
 * results are cached per package for ten minutes in two concurrent maps shared by all tasks. The
 * callback receives up to five recent entries followed by up to three recommendations whose
 * packages are not among the recent ones, or null if the wait is interrupted.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.config.MenubarRecommend;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.network.exception.BaseDALException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;

public class RecommendProviderImpl implements RecommendProvider {
    public static final String TAG = "RecommendProvider";
    public static final String HAP_PREFIX = "hap://app/";
    public static final int RECOMMEND_REQUEST_SIZE = 6;
    public static final int MAX_RECENT_COUNT = 6;
    public static final int MAX_FILTER_COUNT = 8;
    public static final String TYPE_QUICK_APP = "QuickApp";
    public static final String TYPE_H5 = "H5";
    public static final String TYPE_APP = "App";
    /**
     * Ten minutes in milliseconds (600000).
     */
    public static final int CACHE_EXPIRE_TIME = 10 * 60 * 1000;
    /**
     * Valid network recommendations keyed by the package they were requested for; reads go through
     * getCachedList.
     */
    public final Map<String, List<MenubarItem>> cacheMap = new ConcurrentHashMap();
    /**
     * Absolute expiry time in epoch milliseconds for each key of cacheMap.
     */
    public final Map<String, Long> cacheExpireMap = new ConcurrentHashMap();
    /**
     * Looked up with Arrays.binarySearch, so the entries must stay sorted.
     */
    public final String[] excludedPkgs = new String[]{"com.nearme.service.account.msg"};

    /**
     * One task per request; it owns the state for a single load-and-merge.
     */
    public class RecommendTask implements Runnable {
        // counted down once by each of the two loaders
        public CountDownLatch latch = new CountDownLatch(2);
        public List<MenubarItem> recentItems = Collections.synchronizedList(new ArrayList());
        public List<MenubarItem> recommendItems = Collections.synchronizedList(new ArrayList());
        public String currentPkg;
        public int recentIndex;
        public int recommendIndex;
        public TaskRunnable callback;

        public RecommendTask(String s, @NonNull TaskRunnable taskRunnable) {
            super();
            // Recent items are numbered from 0 and stop before 6, so recommendations are numbered
            // from 6 and always sort after them.
            this.recentIndex = 0;
            this.recommendIndex = 6;
            this.callback = taskRunnable;
            this.currentPkg = s;
        }

        /**
         * A status of -1 means offline; a package with no app info counts as online.
         */
        public final boolean isOffline(String s) {
            AdPosInfo appInfo2 = AppStateManager.getInstance().getAppInfo(s);
            if(appInfo2 != null && appInfo2.getStatus() == -1) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("pkg: ");
                stringBuilder.append(s);
                stringBuilder.append(" offline!");
                LogUtility.w("RecommendProvider", stringBuilder.toString());
                return true;
            }
            return false;
        }

        public final void loadRecommendData() {
            // On a cache hit, cached items are reused without a network request, skipping any item
            // whose package is the current one, and the latch is counted down before returning.
            List<MenubarItem> list = RecommendProviderImpl.this.getCachedList(this.currentPkg);
            if(list != null) {
                for(int i = 0; i < list.size(); ++i) {
                    MenubarItem item = list.get(i);
                    String s = item.getPkgName();
                    if(this.currentPkg == null || !this.currentPkg.equals(s)) {
                        StringBuilder stringBuilder1 = new StringBuilder();
                        stringBuilder1.append(" cache data:name=");
                        stringBuilder1.append(item.getName());
                        stringBuilder1.append(",pkgName=");
                        stringBuilder1.append(item.getPkgName());
                        this.recommendItems.add(item);
                    }
                }
                this.latch.countDown();
                return;
            }
            RecommendRequest request = new RecommendRequest(6, this.currentPkg);
            try {
                Response response = (Response)RequestManager.getNetRequestEngine().request(null, request, null);
                // Returning here still runs the finally block, so the latch is counted down even
                // when there is no data.
                if(response == null || response.getData() == null) {
                    return;
                }
                List list2 = (List)response.getData();
                LogUtility.w("RecommendProvider", "net recommend data:" + list2.size());
                ArrayList arrayList = new ArrayList();
                for(int i2 = 0; i2 < list2.size(); ++i2) {
                    MenubarRecommend recommend = (MenubarRecommend)list2.get(i2);
                    String s1 = recommend.getName();
                    String s2 = recommend.getPkg();
                    String s3 = recommend.getIcon();
                    String s4 = recommend.getLink();
                    // Uri.parse rejects null, so a missing icon is left to the check below
                    Uri uri = TextUtils.isEmpty(s3) ? null : Uri.parse(s3);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(" net data:");
                    stringBuilder.append(i2);
                    stringBuilder.append("name=");
                    stringBuilder.append(s1);
                    stringBuilder.append(",pkgName=");
                    stringBuilder.append(s2);
                    // An entry is skipped for matching the current package only when its type is
                    // QuickApp; other types with the same package are kept.
                    if(!TextUtils.equals(recommend.getType(), "QuickApp") || this.currentPkg == null || !this.currentPkg.equals(s2)) {
                        // Entries missing a name, link or icon are logged and dropped without
                        // using up a recommendIndex.
                        if(TextUtils.isEmpty(s1) || TextUtils.isEmpty(s4) || TextUtils.isEmpty(s3) || uri == null) {
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append("recommend data error, name:");
                            stringBuilder2.append(i2);
                            LogUtility.w("RecommendProvider", stringBuilder2.toString());
                        }
                        else {
                            MenubarItem item = new MenubarItem(s1, 0, 2, false, 0, this.recommendIndex ++);
                            item.setIconUri(uri);
                            item.setPkgName(s2);
                            item.setRecommend(true);
                            item.setLink(s4);
                            if(TextUtils.equals(recommend.getType(), RecommendProviderImpl.TYPE_QUICK_APP)) {
                                item.setTypeName("\u5FEB\u5E94\u7528");
                            }
                            this.recommendItems.add(item);
                            arrayList.add(item);
                        }
                    }
                }
                // Only the valid entries of this response are cached, replacing any earlier list,
                // and expiry is reset to now plus ten minutes. If no entry was valid, the cached
                // list is empty, and getCachedList treats it as a miss, so the next call requests
                // again.
                RecommendProviderImpl.this.cacheMap.put(this.currentPkg, arrayList);
                Long expireTime = System.currentTimeMillis() + ((long)RecommendProviderImpl.CACHE_EXPIRE_TIME);
                RecommendProviderImpl.this.cacheExpireMap.put(this.currentPkg, expireTime);
            }
            catch(BaseDALException baseDALException) {
                Log.w("RecommendProvider", "BaseDALException");
                baseDALException.printStackTrace();
            }
            finally {
                this.latch.countDown();
            }
        }

        public final void loadRecentRecords() {
            // Up to 10 records are read from history, and at most 6 of those that pass the filters
            // are kept.
            for(RecentRecord record : ((HistoryProvider)ProviderManager.getDefault().getProvider("history")).getRecentInfoList(10)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("getUseRecordList, recentInfos item.ServiceName:");
                stringBuilder.append(record.getServiceName());
                // The limit is checked before filtering, so the loop stops as soon as six items
                // have been built.
                if(this.recentIndex >= 6) {
                    break;
                }
                String s = record.getPkg();
                // Records for the current package or an excluded package are skipped; records with
                // an empty package are not filtered here.
                if(!TextUtils.isEmpty(s) && s.equals(this.currentPkg) || !TextUtils.isEmpty(s) && Arrays.binarySearch(RecommendProviderImpl.this.excludedPkgs, s) >= 0) {
                    continue;
                }
                if(!TextUtils.isEmpty(s) && this.isOffline(s)) {
                    continue;
                }
                String s1 = record.getServiceName();
                String s2 = record.getIconUrl();
                String s3 = record.getImageUrl();
                String s4 = String.valueOf(record.getId());
                // A record needs an icon, a name and an image URL; otherwise it is skipped without
                // taking an index.
                if(!TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s3)) {
                    StringBuilder stringBuilder1 = new StringBuilder();
                    stringBuilder1.append("getUseRecordList, item.pkg:");
                    stringBuilder1.append(s);
                    stringBuilder1.append(" item.icon:");
                    stringBuilder1.append(s2);
                    stringBuilder1.append(" mCurrRpkPkg:");
                    stringBuilder1.append(this.currentPkg);
                    MenubarItem item = new MenubarItem(s1, 0, 2, false, 0, this.recentIndex ++);
                    item.setIconUri(Uri.parse(s2));
                    item.setImageUri(Uri.parse(s3));
                    item.setPkgName(s);
                    item.setId(s4);
                    item.setTypeName(record.getTypeName());
                    item.setLink(record.getDeepLink());
                    item.setSource(record.getSourceName());
                    this.recentItems.add(item);
                }
            }
            this.latch.countDown();
        }

        @Override
        public void run() {
            // Both loaders run on the io executor while this method, itself on that executor,
            // blocks on the latch.
            Executors.io().execute(() -> this.loadRecentRecords());
            Executors.io().execute(() -> this.loadRecommendData());
            try {
                // The timeout result is ignored, so after 10 seconds the merge goes ahead with
                // whatever the loaders have added so far.
                this.latch.await(10L, TimeUnit.SECONDS);
            }
            catch(InterruptedException interruptedException) {
                interruptedException.printStackTrace();
                this.callback.onResult(null);
                return;
            }
            List<MenubarItem> recentItems;
            List<MenubarItem> recommendItems;
            // Copying under each list's lock takes a snapshot, because a loader may still be
            // adding after a timeout.
            synchronized(this.recentItems) {
                recentItems = new ArrayList(this.recentItems);
            }
            synchronized(this.recommendItems) {
                recommendItems = new ArrayList(this.recommendItems);
            }
            ArrayList list = new ArrayList();
            // Collects the package names of up to the first 8 recent items; the recent loader
            // never produces more than 6.
            for(int i = 0; i < Math.min(recentItems.size(), 8); ++i) {
                list.add(recentItems.get(i).getPkgName());
            }
            // drop recommendations already shown among the recent items
            Iterator iterator = recommendItems.iterator();
            while(iterator.hasNext()) {
                Object object = iterator.next();
                if(list.contains(((MenubarItem)object).getPkgName())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(" filter:");
                    stringBuilder.append(((MenubarItem)object).getName());
                    iterator.remove();
                }
            }
            // up to 5 recent items followed by up to 3 recommended ones
            list = new ArrayList();
            int i1 = recentItems.size();
            int i2 = recommendItems.size();
            // For example, 6 recent and 4 remaining recommendations give 5 + 3 = 8 entries, while
            // 2 recent and 10 recommendations give 2 + 3 = 5.
            int i3 = Math.min(i1, 5);
            int i4 = Math.min(i2, 3);
            for(int i = 0; i < i3; ++i) {
                list.add(recentItems.get(i));
            }
            for(int i = 0; i < i4; ++i) {
                list.add(recommendItems.get(i));
            }
            // The list may be empty when both loaders found nothing or did not finish in time.
            this.callback.onResult(list);
        }
    }

    public RecommendProviderImpl() {
        super();
    }

    @Override
    public void loadRecommendList(String s, TaskRunnable taskRunnable) {
        // Each call creates a new task, and the callback is invoked on the io worker that runs it.
        RecommendTask task = new RecommendTask(s, taskRunnable);
        Executors.io().execute(task);
    }

    /**
     * Returns the live cached list while its expiry has not passed (the expiry moment itself still
     * counts as valid). A missing or empty list, or a missing expiry, counts as a miss. When
     * expired, the list is cleared in place and left in the map, so later reads also treat it as a
     * miss until a new network result replaces it.
     */
    public final List<MenubarItem> getCachedList(String s) {
        List list = (List)this.cacheMap.get(s);
        if(list == null || list.isEmpty()) {
            return null;
        }
        Long expireTime = this.cacheExpireMap.get(s);
        if(expireTime != null && System.currentTimeMillis() <= ((long)expireTime)) {
            return list;
        }
        list.clear();
        return null;
    }
}
