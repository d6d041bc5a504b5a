package app.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.IRequest;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Response;

/**
 * One ad a page made through service.ad (createBannerAd, createInterstitialAd, ...), held by
 * InstanceManager under the id the page got back. The page's listeners (onLoad, onError, onClose,
 * ...) are kept by event name; an off call removes the listeners of that event.
 */
public abstract class AdInstance implements InstanceManager.IInstance {

    /** The page's listeners by event name. */
    public final Map<String, List<IRequest>> executor = new ConcurrentHashMap<>();

    /** Adds a listener for the event its action names (onLoad, onError, ...). */
    public void addListener(IRequest request) {
        List<IRequest> list = executor.get(request.getAction());
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            executor.put(request.getAction(), list);
        }
        list.add(request);
    }

    /** Drops the listeners of the event an off call names: offLoad drops those of onLoad. */
    public void removeListener(IRequest request) {
        String action = request.getAction();
        if (action.startsWith("off")) {
            action = "on" + action.substring(3);
        }
        executor.remove(action);
    }

    /** Hands the response to each listener of the event. */
    public final void notifyEvent(String event, Response response) {
        List<IRequest> list = executor.get(event);
        if (list == null) {
            return;
        }
        for (IRequest request : list) {
            ICallback callback = request.getCallback();
            if (callback != null) {
                callback.callback(response);
            }
        }
    }

    public abstract void destroy();
}
