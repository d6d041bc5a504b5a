/*
 * Nests timers: newStack pushes the current timer and starts a child, endStack pops back and files
 * the finished child under its parent, and mark goes to whichever timer is current. newStack must
 * be called before any mark or endStack.
 */
package com.ixtavio.mobad.service;

import android.util.Log;

import java.util.Stack;

/**
 * 可以根据一颗树进行打点，末端就是记录的时间，末端本身也会记录时间
 */
public class TimeMarkStack extends TimeMarker {
    private static final String TAG = "TimeMarkStack";

    private Stack<TimeMarker> mStack = new Stack<>();

    private TimeMarker mCurrentTimeMarker = null;

    public TimeMarkStack(String preTag) {
        super(preTag);
    }

    public void newStack() {
        newStack(null);
    }

    public void endStack() {
        // Back at the root: its JSON, with all nested children, is written to the debug log.
        if (mStack.isEmpty()) {
            Log.d(TAG, mCurrentTimeMarker.toString());
        } else {
            TimeMarker child = mCurrentTimeMarker;
            mCurrentTimeMarker = mStack.pop();
            mCurrentTimeMarker.child(child);
        }
    }

    @Override
    public void mark() {
        mCurrentTimeMarker.mark();
    }

    @Override
    public void mark(String tag) {
        mCurrentTimeMarker.mark(tag);
    }

    public void newStack(String preTag) {
        if (mCurrentTimeMarker != null) {
            mStack.push(mCurrentTimeMarker);
        }
        mCurrentTimeMarker = new TimeMarker(preTag);
    }
}
