/*
 * Accumulates each value into one data group. Whenever the condition judges the group true, it
 * passes the group to the result handler and then resets it.
 */
package com.ixtavio.mobad.bservice.watch;

public class GroupWatchDog<T, F extends IDataGroup<T>> implements IActionWatchDog<T> {

    private F mDataGroup;

    private IFuseCondition<F> mCondition;

    private IActionWatchDog<F> mResultWatchDog;

    public GroupWatchDog(F dataGroup, IFuseCondition<F> condition, IActionWatchDog<F> resultWatchDog) {
        mDataGroup = dataGroup;
        mCondition = condition;
        mResultWatchDog = resultWatchDog;
    }


    @Override
    public void handle(T data) {
        mDataGroup.handle(data);
        if(mCondition.judge(mDataGroup)){
            handle(mDataGroup);
        }
    }

    private void handle(F dataGroup) {
        mResultWatchDog.handle(dataGroup);
        // Runs after the handler, which therefore still sees the accumulated totals.
        dataGroup.reset();
    }
}
