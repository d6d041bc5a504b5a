/*
 * Counts ad requests per position id and hands the count to the statistic manager when a fuse
 * trips. Each id gets a lazily built watch dog held in an LRU cache of 50, so an evicted id
 * restarts from zero. The first report fires at 15 requests, or on the first request at least 90
 * seconds after the first one. After that, reports come only on the 90-second repeat timer, each
 * carrying the sum since the last report.
 */
package com.ixtavio.mobad.bservice.filter;

import android.util.LruCache;

import com.ixtavio.mobad.bservice.IBizServicesContext;
import com.ixtavio.mobad.bservice.watch.GroupWatchDog;
import com.ixtavio.mobad.bservice.watch.IActionWatchDog;
import com.ixtavio.mobad.bservice.watch.IFuseCondition;
import com.ixtavio.mobad.bservice.watch.IntegerSumDataGroup;
import com.ixtavio.mobad.bservice.watch.ListCondition;
import com.ixtavio.mobad.bservice.watch.OnceCondition;
import com.ixtavio.mobad.bservice.watch.SumCondition;
import com.ixtavio.mobad.bservice.watch.TimeInternalCondition;

import java.util.LinkedList;
import java.util.List;

public class AdFilterReporter {

    private static final int AD_REQUEST_TIME_INTERNAL = 90000;
    private static final int AD_REQUEST_SUM_LIMIT = 15;

    private IBizServicesContext mServicesContext;
    private LruCache<String, IActionWatchDog<Integer>> mRequestFilterMap;

    public AdFilterReporter(IBizServicesContext servicesContext) {
        mServicesContext = servicesContext;
        mRequestFilterMap = new LruCache<>(50);
    }

    private IActionWatchDog<Integer> getRequestFilterWatch(final String posId) {

        // Reuses the cached watch dog so counts and condition timers keep running across calls for
        // the same id.
        IActionWatchDog<Integer> watchDog = mRequestFilterMap.get(posId);
        if (watchDog != null) return watchDog;
        IntegerSumDataGroup dataGroup = new IntegerSumDataGroup();

        List<IFuseCondition<IntegerSumDataGroup>> fuseConditionList = new LinkedList<>();
        //次限条件  超出了
        List<IFuseCondition<IntegerSumDataGroup>> fuseConditionList2 = new LinkedList<>();
        fuseConditionList2.add(new TimeInternalCondition(AD_REQUEST_TIME_INTERNAL));
        fuseConditionList2.add(new SumCondition(AD_REQUEST_SUM_LIMIT));
        ListCondition<IntegerSumDataGroup> listCondition = new ListCondition<>(fuseConditionList2);
        // The outer list checks in order and stops at the first true, so on the call where this
        // one-shot branch fires, the repeat timer below is not judged.
        fuseConditionList.add(new OnceCondition<IntegerSumDataGroup>(listCondition));

        //重复条件
        final TimeInternalCondition condition = new TimeInternalCondition(AD_REQUEST_TIME_INTERNAL);
        fuseConditionList.add(condition);

        ListCondition<IntegerSumDataGroup> fuseCondition = new ListCondition<>(fuseConditionList);
        watchDog = new GroupWatchDog<>(dataGroup, fuseCondition, new IActionWatchDog<IntegerSumDataGroup>() {
            @Override
            public void handle(IntegerSumDataGroup dataGroup) {
                //触发后也检查重复条件的时间间隔
                condition.judge(dataGroup);

                reportAdFilter(posId, dataGroup.getSum());
            }
        });
        mRequestFilterMap.put(posId, watchDog);
        return watchDog;
    }

    public void reportAdFilter(String posId) {
        getRequestFilterWatch(posId).handle(1);
    }

    private void reportAdFilter(String posId, int num) {

        mServicesContext.getStatisticManager().reportAdFilterCount(posId, num);
    }

}
