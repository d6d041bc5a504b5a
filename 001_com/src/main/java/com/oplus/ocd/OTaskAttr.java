package com.oplus.ocd;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Task attribute. The class include several optional parameters:
 *      * name: name of task, null means "DepTask-" + id.
 *      * mRunOnHandler: work handler to dispatch task. Null means dispatch in OCD thread pool.
 *      * mIns: in degree, much tasks which current task depends on.
 */
public class OTaskAttr {
    protected String mName = null;
    protected Handler mRunOnHandler = null;
    /**
     * Null means the task depends on nothing.
     */
    protected OTask[] mIns = null;

    public OTaskAttr() {
    }

    @NonNull
    @Override
    public String toString() {
        return "DepsAttr:{" +
                mName + ", " +
                mRunOnHandler + ", " +
                Arrays.toString(mIns) +
                "}";
    }

    /**
     * Specify that this task is dependent on tasks to complete, if no dependence, set null.
     * @param ins previous tasks which must be finished firstly.
     */
    public OTaskAttr setInDeps(OTask... ins) {
        // The array is stored as passed, not copied; later changes by the caller are seen.
        mIns = ins;
        return this;
    }

    /**
     * Specify name for Task.
     * If name is null, name is "DepTask-" + id.
     */
    public OTaskAttr setName(String name) {
        mName = name;
        return this;
    }

    /**
     * Handler the task will be posted to.
     * If it is null, the task will dispatch on OCD thread pool.
     */
    public OTaskAttr setRunOnHandler(Handler handler) {
        mRunOnHandler = handler;
        return this;
    }
}
