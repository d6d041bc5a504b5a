/*
 * Any-of condition: members are judged in list order and the first true stops the loop, so
 * stateful members after it are skipped on that call.
 */
package com.ixtavio.mobad.bservice.watch;

import java.util.List;

public class ListCondition<T extends IDataGroup> implements IFuseCondition<T> {

    private List<IFuseCondition<T>> mConditionList;

    public ListCondition(List<IFuseCondition<T>> mConditionList) {
        this.mConditionList = mConditionList;
    }

    @Override
    public boolean judge(T data) {
        if (mConditionList != null && mConditionList.size() > 0) {
            for (IFuseCondition<T> condition : mConditionList) {
                if (condition.judge(data)) return true;
            }
            return false;
        }
        // A null or empty list always fires.
        return true;
    }
}
