package com.syvonix.lib.applet.modules.applet_scope;

import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scopes an API needs before it may run, asked of the user together.
 */
public class ScopeRequest {

    /** Scopes shown to the user again even when an earlier answer is stored. */
    public static final List<String> defaultAlwaysRequestScopeNames = AppletScopeBean.INTERNAL_SCOPE_LIST;

    private final List<AppletScopeBean> requestScopeList = new ArrayList<>();
    private boolean alwaysRequest;

    public void addScope(String scope) {
        requestScopeList.add(new AppletScopeBean(scope));
    }

    public void addScope(AppletScopeBean scopeBean) {
        requestScopeList.add(scopeBean);
    }

    public List<AppletScopeBean> getRequestScopeList() {
        return requestScopeList;
    }

    public boolean getAlwaysRequest() {
        return alwaysRequest;
    }

    public void setAlwaysRequest(boolean alwaysRequest) {
        this.alwaysRequest = alwaysRequest;
    }
}
