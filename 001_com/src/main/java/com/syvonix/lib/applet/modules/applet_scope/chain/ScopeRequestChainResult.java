package com.syvonix.lib.applet.modules.applet_scope.chain;

/** The outcome of a scope request chain: whether every requested scope is allowed. */
public class ScopeRequestChainResult {

    private boolean allow;

    public boolean getAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }
}
