/*
 * Fires when the sum reaches the limit inclusively: with 15, a sum of 15 fires and 14 does not.
 */
package com.ixtavio.mobad.bservice.watch;

public class SumCondition implements IFuseCondition<IntegerSumDataGroup> {

    private int mLimit;

    public SumCondition(int limit) {
        mLimit = limit;
    }

    @Override
    public boolean judge(IntegerSumDataGroup data) {
        return data.getSum() >= mLimit;
    }
}
