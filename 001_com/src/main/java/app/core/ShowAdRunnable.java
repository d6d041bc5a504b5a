/*
 * Posted to the main thread by AdLoadTask; hands one cached AdMaterial to the proxy's Ad widget
 * through onCachedAd.
 */
package app.core;

public class ShowAdRunnable implements Runnable {

    public final AdLoadTask loadTask;
    public final AdMaterial entity;

    public ShowAdRunnable(AdLoadTask loadTask, AdMaterial entity) {
        this.loadTask = loadTask;
        this.entity = entity;
    }

    @Override
    public void run() {
        AdProxy.getAd(loadTask.adProxy).onCachedAd(entity);
    }

}
