package com.heytap.msp.mobad.api;

import com.ixtavio.mobad.ad.IClassifyByAgeProvider;

/**
 * Tells the SDK the age class of the signed-in user; the SDK reads it as its IClassifyByAgeProvider.
 */
public interface ClassifyByAgeProvider extends IClassifyByAgeProvider {
}
