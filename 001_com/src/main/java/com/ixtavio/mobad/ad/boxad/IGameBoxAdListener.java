/*
 * Marker listener for game box ads; it reuses IShowAd.IShowAdListener unchanged.
 */
package com.ixtavio.mobad.ad.boxad;

import com.ixtavio.mobad.ad.IShowAd;

public interface IGameBoxAdListener extends IShowAd.IShowAdListener {
}
