/*
 * Orders IpInfo entries by repeated weighted random picks, where each weight is the entry's own
 * weight plus a function of its IP. sortByRandomWeight sums the weights, and pickWeighted moves
 * each picked entry to the front of the list in place.
 */
package com.heytap.common.util;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.httpdns.IpInfo;

public abstract class RandomUtil {
    /**
     * A negative sum is clamped to 0, and an entry whose weight is 0 never makes the running sum
     * reach the target, so it is never picked.
     */
    public static final int weightOf(IpInfo ipInfo, Function1 oneArgFunction) {
        int weight = ipInfo.getWeight();
        return Math.max(0, ((Number) oneArgFunction.invoke(ipInfo.getIp())).intValue() + weight);
    }

    public static final List<IpInfo> pickWeighted(ArrayList<IpInfo> list, int start, int totalWeight, Function1 oneArgFunction) {
        int size = list.size();
        if (start >= size) {
            return list;
        }
        // The target lies in 1..totalWeight, or is 1 when the total is 0 or less. With weights 2,
        // 3 and 5 and a target of 4, the running sums are 2 then 5, so the second entry moves to
        // start and the next call gets a total of 7.
        int target = new Random().nextInt(Math.max(1, totalWeight)) + 1;
        int sum = 0;
        for (int index = start; index < size; index++) {
            IpInfo ipInfo = list.get(index);
            sum += weightOf(ipInfo, oneArgFunction);
            if (sum >= target) {
                // move the picked entry to the front of the remaining range and continue with the rest
                list.remove(index);
                list.add(start, ipInfo);
                return pickWeighted(list, start + 1, totalWeight - weightOf(ipInfo, oneArgFunction), oneArgFunction);
            }
        }
        // Reached when no running sum meets the target, for example when every remaining weight is
        // 0; the rest of the list keeps its current order.
        return list;
    }

    public static final List<IpInfo> sortByRandomWeight(ArrayList<IpInfo> list) {
        RandomUtilRandomWeightClosure randomWeight = RandomUtilRandomWeightClosure.INSTANCE;
        // An empty input yields a new empty list and a single entry returns the same list, while
        // larger lists are reordered in place and returned.
        if (list.isEmpty()) {
            return new ArrayList<>();
        }
        if (list.size() == 1) {
            return list;
        }
        int totalWeight = 0;
        for (IpInfo ipInfo : list) {
            totalWeight += weightOf(ipInfo, randomWeight);
        }
        return pickWeighted(list, 0, totalWeight, randomWeight);
    }
}
