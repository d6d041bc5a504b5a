/*
 * Game portal ad: a showable ad that adds nothing to IShowAd.
 */
package com.ixtavio.mobad.ad.boxad;

import com.ixtavio.mobad.ad.IShowAd;

public interface IGamePortalAd extends IShowAd {
}
