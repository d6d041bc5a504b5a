/*
 * Forwards to its target until the target first returns true; from then on it returns false
 * without judging the target again.
 */
package com.ixtavio.mobad.bservice.watch;

public class OnceCondition<T> implements IFuseCondition<T> {

    private boolean mHasJudged = false;
    private IFuseCondition<T> mTargetCondition;

    public OnceCondition(IFuseCondition<T> targetCondition) {
        mTargetCondition = targetCondition;
    }

    @Override
    public boolean judge(T data) {
        if (mHasJudged) return false;
        mHasJudged = mTargetCondition.judge(data);
        return mHasJudged;
    }
}
