package org.brivirel.card.support.impl;

import java.util.Collection;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.card.api.CardInfo;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;

/**
 * A card of an installed package as the host sees it: the permissions it declares.
 */
public class CardInfoImpl implements CardInfo {
    private final Collection<String> mPermissions;

    private CardInfoImpl(Collection<String> permissions) {
        mPermissions = permissions;
    }

    /**
     * The card a hap uri names (its package and page path); null for another uri, a package with
     * no app info, or a path that is no card of it.
     */
    public static CardInfoImpl retrieveCardInfo(String uri) {
        HybridRequest request = new HybridRequest.Builder().uri(uri).build();
        if (!(request instanceof HybridRequest.HapRequest)) {
            return null;
        }
        HybridRequest.HapRequest hapRequest = (HybridRequest.HapRequest) request;
        AppInfo appInfo = HapEngine.getInstance(hapRequest.getPackage()).getApplicationContext().getAppInfo();
        if (appInfo == null || appInfo.getRouterInfo() == null) {
            return null;
        }
        org.brivirel.model.CardInfo info = appInfo.getRouterInfo().findCardByPath(hapRequest.getPagePath());
        return info == null ? null : new CardInfoImpl(info.getPermissions());
    }

    public Collection<String> getPermissions() {
        return mPermissions;
    }
}
