/*
 * Weighted random picker that draws one value at a time without replacement, each entry's chance
 * proportional to its percent among the entries not yet drawn. Builder collects value and percent
 * pairs, select draws until every entry is used, and reset makes all entries drawable again.
 */
package com.ixtavio.mobad.factory.delegator.dispatch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 按照渠道优先级百分比进行调度
 */
public class PercentDispatchController<T> {

    private final List<PercentEntity<T>> mPercentList;//保存参数
    private final int mMaxPercent;//最大百分比，各渠道百分比之和
    private int mLastMaxPercent;//剩余未选中渠道的百分比之和
    /**
     * Holds indices into mPercentList, not values, so equal values at different positions are
     * tracked separately.
     */
    private Set<Integer> mSelectedSet;//已选中的

    public void reset() {
        mLastMaxPercent = mMaxPercent;
        mSelectedSet.clear();
    }

    /**
     * 根据百分比优先调度算法选择,循环获取，直到无法获取
     * 1.如果下次需要重新选择，需要重置reset，重置mLastMaxPercent及清理选中数据
     */
    public T select() {
        T t = null;
        if (mLastMaxPercent > 0 && mPercentList.size() > 0 && mSelectedSet.size() < mPercentList.size()) {//还有未选中的
            //生成一个随机的百分比
            int randomNum = (int) (Math.random() * mLastMaxPercent);
            int totalScore = 0;
            for (int i = 0; i < mPercentList.size(); i++) {
                if (mSelectedSet.contains(i)) {
                    continue;
                }
                PercentEntity<T> entity = mPercentList.get(i);
                int score = Math.max(0, entity.percent);//分数不能为负数
                totalScore += score;
                // Uses <, so a value exactly on a boundary goes to the later entry.
                if (randomNum < totalScore) {//找到了，不继续循环
                    t = entity.value;
                    mSelectedSet.add(i);//标志选中
                    mLastMaxPercent = mLastMaxPercent - entity.percent;
                    break;
                }
            }
        }

        return t;
    }

    private PercentDispatchController(List<PercentEntity<T>> percentList, int percent) {
        mPercentList = percentList;
        mMaxPercent = percent;
        mLastMaxPercent = mMaxPercent;
        mSelectedSet = new HashSet<>(percentList.size());
    }

    public static class PercentEntity<T> {
        private final T value;
        private final int percent;

        public PercentEntity(T t, int p) {
            value = t;
            percent = p;
        }
    }


    /**
     * 构造者
     */
    public static class Builder<T> {
        private List<PercentEntity<T>> mList;
        private int mMaxPercent;

        public Builder() {
            mList = new ArrayList<>();
            mMaxPercent = 0;
        }

        public PercentDispatchController<T> build() {
            return new PercentDispatchController<>(mList, mMaxPercent);
        }

        public void set(T t, int precent) {
            // Entries with zero or negative percent are dropped, so they never reach the list or
            // the total.
            if (precent <= 0) {//不存在这种调度
                return;
            }
            mList.add(new PercentEntity<>(t, precent));
            mMaxPercent += precent;
        }
    }


}
