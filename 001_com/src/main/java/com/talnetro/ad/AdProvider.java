package com.talnetro.ad;

import com.talnetro.ad.server.listener.AdInterface;

/**
 * An ad partner's entry: hands out its adapter for each ad type it serves.
 */
public interface AdProvider {

    AdInterface getAdInterface(int type);

    String getPartner();
}
