/*
 * Content observer that, on each change, walks every key in ContentObserverRegistry.observers and
 * every weakly held ContentHandler stored under it, logging each one. When a handler's requestMap
 * has the changed URI's string as a key, it turns to the handler stored as that handler's observer
 * owner. Holding a lock on the owner's requestMap, it sends every Callback registered for the URI
 * a success Response that carries the URI string. Collected handlers and a null URI cause no
 * dispatch.
 */
package app.core.v100800;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Response;
import org.brivirel.features.nearme.contentresolver.ContentObserverRegistry;

public final class HapContentObserver extends ContentObserver {
    public HapContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean z, Uri uri) {
        super.onChange(z, uri);
        Log.w("HapContentObserver", "uri: " + uri);
        Enumeration<Integer> enumerationKeys = ContentObserverRegistry.observers.keys();
        Intrinsics.checkNotNullExpressionValue(enumerationKeys, "keys(...)");
        while (enumerationKeys.hasMoreElements()) {
            Integer numNextElement = enumerationKeys.nextElement();
            // A key removed between enumeration and lookup yields null, hence the check.
            ArrayList<WeakReference<ContentHandler>> arrayList = (ArrayList) ContentObserverRegistry.observers.get(numNextElement);
            if (arrayList != null) {
                for (WeakReference<ContentHandler> weakReference : arrayList) {
                    // The referent may already be collected; it is still logged, with a null task
                    // id, but dispatch needs both it and a non-null URI.
                    ContentHandler contentHandler = weakReference.get();
                    Integer numValueOf = contentHandler != null ? Integer.valueOf(contentHandler.hashCode()) : null;
                    String str = "key: " + numNextElement + " , task: " + numValueOf;
                    Log.d("HapContentObserver", str);
                    if (uri != null && contentHandler != null) {
                        String string2 = uri.toString();
                        Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
                        ConcurrentHashMap requestMap = contentHandler.requestMap;
                        Log.d("ContentResolverTask", "uri: " + string2 + " contains: " + requestMap.containsKey(string2) + " task: " + contentHandler.hashCode());
                        // Membership is tested on the handler found in the registry, but callbacks
                        // are read from the owner of its observer, which need not be the same
                        // instance.
                        if (requestMap.containsKey(string2)) {
                            Log.d("HapContentObserver", "find dispatch uri: " + uri);
                            ContentHandler owner = (ContentHandler) contentHandler.observer.owner;
                            int i = ContentHandler.MODE;
                            Intrinsics.checkNotNullParameter(owner, "this$0");
                            // Locking the owner's map keeps its callback list from changing
                            // mid-iteration by any other code that locks the same map.
                            synchronized (owner.requestMap) {
                                // The URI is non-null here, so String.valueOf gives the same key
                                // string as the toString used in the check above.
                                String strValueOf = String.valueOf(uri);
                                String str2 = "notifyChange: " + strValueOf + ", mRequestMap contains: " + owner.requestMap.containsKey(strValueOf) + " mRequestMap.size: " + owner.requestMap.size() + " task:" + owner.hashCode() + " instant:" + owner.instant;
                                Log.d("ContentResolverTask", str2);
                                ArrayList<Callback> arrayList2 = (ArrayList) owner.requestMap.get(strValueOf);
                                if (arrayList2 != null) {
                                    for (Callback callback : arrayList2) {
                                        Log.w("ContentResolverTask", "request callback: " + callback.getJsCallback());
                                        // Every callback registered for the URI gets a success
                                        // response whose payload is the URI string; a URI with no
                                        // list sends nothing.
                                        callback.callback(new Response(Response.CODE_SUCCESS, String.valueOf(uri)));
                                    }
                                }
                                UnitValue unitValue = UnitValue.INSTANCE;
                            }
                        }
                    }
                }
            }
        }
    }
}
