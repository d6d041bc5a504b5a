/*
 * Marker listener for banners; it adds nothing to IShowAd.IShowAdListener.
 */
package com.ixtavio.mobad.ad.banner;

import com.ixtavio.mobad.ad.IShowAd;

public interface IBannerAdListener extends IShowAd.IShowAdListener {
}
