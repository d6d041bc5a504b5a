/*
 * Declares an ad loader with separate data and resource loading steps, a state query, a cache
 * check and an end call, plus callbacks that each receive AdData.
 */
package com.ixtavio.mobad.model.tasks;

import com.ixtavio.mobad.core.data.model.data.AdData;

public interface IAdLoader {
    
    public void loadData();

    public void loadResource();

    public int currentState();

    public boolean checkResourceCached();

    public void end();

    public interface OnLoadListener {
        public void onDataLoad(AdData adData);

        public void onDataLoadFail(AdData adData);

        public void onResourceLoad(AdData adData);

        public void onResourceLoadFail(AdData adData);
    }
}
