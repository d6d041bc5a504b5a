/*
 * Factory that builds an IAdLoader from a context, app and slot ids, a fetch request, a preload
 * flag, a width and height, and a listener whose onDataLoad, unlike IAdLoader's, carries no
 * AdData.
 */
package com.ixtavio.mobad.model.tasks;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.model.entity.FetchAdRequest;

public interface IAdLoaderCreator {
    interface OnLoadListener {

        public void onDataLoad();

        public void onDataLoadFail(AdData adData);

        public void onResourceLoad(AdData adData);

        public void onResourceLoadFail(AdData adData);
    }

    public IAdLoader create(AdContext context, String appId, String slotId, FetchAdRequest request, boolean preLoad, int width, int height, OnLoadListener listener);
}
