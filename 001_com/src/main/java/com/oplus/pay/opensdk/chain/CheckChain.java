/*
 * Runs a list of ICheck steps in insertion order. Each step gets the chain and may call check
 * again to move on. A resource whose code is not CheckSuccess stops the walk and goes straight to
 * the callback.
 */
package com.oplus.pay.opensdk.chain;

import android.content.Context;
import android.content.Intent;

import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.utils.Resource;

import java.util.ArrayList;
import java.util.List;

public class CheckChain implements ICheck {
    private final List<ICheck> checks = new ArrayList<>();
    /**
     * Cursor into checks, shared across re-entrant calls and never reset here, so it only moves
     * forward.
     */
    int index = 0;

    public CheckChain() {
    }

    public CheckChain addCheck(ICheck check) {
        this.checks.add(check);
        return this;
    }

    public void check(Context context, PreOrderParameters parameters, Resource<Intent> resource, CheckChain chain, CheckCallback callback) {
        // Once every check has been consumed, the call returns without invoking the callback.
        if (this.index != this.checks.size()) {
            if (resource.getCode() != PaySdkEnum.CheckSuccess.getCode()) {
                callback.onResult(resource);
            } else {
                ICheck temp = this.checks.get(this.index);
                // The cursor is advanced before delegating, so a step that calls chain.check runs
                // the next entry; with two checks, the first call runs entry 0 and its re-entry
                // runs entry 1.
                ++this.index;
                temp.check(context, parameters, resource, chain, callback);
            }
        }

    }
}
