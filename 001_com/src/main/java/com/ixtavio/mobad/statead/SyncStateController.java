package com.ixtavio.mobad.statead;

import android.util.SparseArray;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * A state machine whose moves are fixed at build time. Every change is made under one lock and
 * answers with the state the controller is in afterwards, so the caller compares it with the state
 * it asked for to learn whether the move happened.
 */
public class SyncStateController {
    private final String mTag;
    private final SparseArray<Set<Integer>> mChanges;
    private int mState;

    private SyncStateController(Builder builder) {
        mTag = builder.mTag;
        mChanges = builder.mChanges;
        mState = builder.mInitState;
    }

    public synchronized int currentState() {
        return mState;
    }

    private boolean canChange(int to) {
        Set<Integer> targets = mChanges.get(mState);
        return targets != null && targets.contains(to);
    }

    public synchronized int changeToState(int to) {
        if (canChange(to)) {
            LogTool.d(mTag, "change state " + mState + " -> " + to);
            mState = to;
        }
        return mState;
    }

    public synchronized int changeToStateFrom(int from, int to) {
        if (mState == from && canChange(to)) {
            LogTool.d(mTag, "change state " + mState + " -> " + to);
            mState = to;
        }
        return mState;
    }

    /**
     * Runs the task only when the move is allowed, and makes the move only when the task answers
     * true.
     */
    public synchronized int changeToStateBy(int to, Callable<Boolean> task) {
        if (!canChange(to)) {
            return mState;
        }
        boolean done;
        try {
            done = task == null || Boolean.TRUE.equals(task.call());
        } catch (Exception e) {
            LogTool.d(mTag, "state task failed", e);
            done = false;
        }
        if (done) {
            LogTool.d(mTag, "change state " + mState + " -> " + to);
            mState = to;
        }
        return mState;
    }

    public static class Builder {
        private final int mInitState;
        private final SparseArray<Set<Integer>> mChanges = new SparseArray<>();
        private String mTag = "SyncStateController";

        public Builder(int initState) {
            mInitState = initState;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder addChange(int from, int... targets) {
            Set<Integer> set = mChanges.get(from);
            if (set == null) {
                set = new HashSet<>();
                mChanges.put(from, set);
            }
            for (int target : targets) {
                set.add(target);
            }
            return this;
        }

        public SyncStateController build() {
            return new SyncStateController(this);
        }
    }
}
