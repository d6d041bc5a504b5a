/*
 * Runnable whose run picks one of three jobs by kind, reading target, payload and callback as
 * different types for each job. Kind 0 sets up the statistics tracker, once for the shared
 * environment and then for an app key and secret, and reports the outcome to a
 * TrackerInitCallback. Kind 1 forwards a Bundle and a Messenger to a RemoteRequestHandler. Any
 * other kind turns a list of element events into one batch call into the JS engine of a JsThread.
 */
package app.core.v100800;

import android.os.Bundle;
import android.os.Messenger;

import com.nearme.instant.statis.impl.CardEngineEventTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JSObject;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.render.jsruntime.JsThread;

public final class DispatchTask implements Runnable {
    
    public final Object payload;
    public final Object callback;
    public final Object target;
    public final int kind;
    public final int requestId;

	/**
	 * Kind 0 constructor: the app key travels in target and the secret in payload, which the kind
	 * 0 branch casts back to String.
	 */
	public DispatchTask(int requestId, String appKey, String appSecret, TrackerInitCallback callback){
        this.kind = 0;
        this.target = appKey;
        this.payload = appSecret;
        this.requestId = requestId;
        this.callback = callback;
    }

	/**
	 * Callers must pass objects of the types run casts to for the given kind, or run throws
	 * ClassCastException: RemoteRequestHandler, Bundle and Messenger for kind 1; JsThread, a List
	 * of ElementEvent and a non-null callback for any other kind above 1.
	 */
	public DispatchTask(int requestId, int kind, Object target, Object payload, Object callback) {
        this.kind = kind;
        this.target = target;
        this.requestId = requestId;
        this.payload = payload;
        this.callback = callback;
    }

	@Override
	public final void run() {
    	switch(kind) {
    		case 0:
            DispatchTask dispatchTaskWraper = this;
            String appKey = (String) dispatchTaskWraper.target;
            String appSecret = (String) dispatchTaskWraper.payload;
            int requestId = dispatchTaskWraper.requestId;
            TrackerInitCallback callback = (TrackerInitCallback) dispatchTaskWraper.callback;
            // The shared environment is set up only while the tracker reports it uninitialized, so
            // the logEnable flag is passed only by the first task to get here.
            if (!CardEngineEventTracker.getInstance().isEnvInitialized()) {
                HashMap mainParams = new HashMap();
                mainParams.put("logEnable", String.valueOf(RuntimeEnv.isLogEnabled(AppContext.getContext())));
                CardEngineEventTracker.getInstance().initEnv(AppContext.getContext(), mainParams);
            }
            HashMap params = new HashMap();
            params.put("appKey", appKey);
            params.put("appSecret", appSecret);
            // When per-app setup fails, a kind 0 callback answers its Request with error 1005, and
            // any other kind marks its LiteCardEventTracker uninitialized; the return skips the
            // success reporting.
            if (!CardEngineEventTracker.getInstance().initForApp(AppContext.getContext(), requestId, params)) {
                if (callback != null) {
                    TrackerInitCallback initCallback = callback;
                    switch (initCallback.kind) {
                        case 0: {
                            Logger2.d("NearmeStats", "initSDK3Env fail:code=1005,msg=1005");
                            CallbackResponses.callbackError(1005, "not support", ((Request) initCallback.target).getCallback());
                        }
                        break;
                        default:
                            ((LiteCardEventTracker) initCallback.target).initialized = false;
                            Logger2.e("LiteCardEventTracker", "track env init error");
                            break;
                    }
                }
                return;
            }
            if (callback != null) {
                TrackerInitCallback initCallback = callback;
                switch (initCallback.kind) {
                    case 0:
                        ((Request) initCallback.target).getCallback().callback(Response.SUCCESS);
                        break;
                    default:
                        Bundle bundle = (Bundle) initCallback.extras;
                        ((LiteCardEventTracker) initCallback.target).eventGroup = bundle.getString("eventGroup");
                        ((LiteCardEventTracker) initCallback.target).eventId = ((Bundle) initCallback.extras).getString("eventId");
                        ((LiteCardEventTracker) initCallback.target).eventInfo = ((Bundle) initCallback.extras).getString("eventInfo");
                        LiteCardEventTracker tracker = (LiteCardEventTracker) initCallback.target;
                        // Readiness needs both eventGroup and eventId non-empty; otherwise the
                        // three fields are still copied but initialized keeps its earlier value.
                        if (tracker.eventGroup != null && tracker.eventGroup.length() != 0 && tracker.eventId != null && tracker.eventId.length() != 0) {
                            tracker.initialized = true;
                            Logger2.d("LiteCardEventTracker", "track env init success");
                        }
                        break;
                }
            }
            break;
			case 1:
		        ((RemoteRequestHandler) this.target).dispatch(this.requestId, (Bundle) this.payload, (Messenger) this.callback);
				break;
			default:
        		JsThread thisjs = (JsThread) this.target;
        		List events = (List) this.payload;
        		// The callback must be non-null here even though this branch uses it no further.
        		Intrinsics.checkNotNull(this.callback);
				
        		JSEngine jsEngine = (JSEngine) thisjs.jsRuntime.engine;
        		// The request is [requestId, batch], each batch item being {action: 1, args:
        		// [element, event, publicPath, extras]}; for request 7 with two events the batch
        		// holds two such objects.
        		JSArray request = new JSArray();
        		request.push(this.requestId);

        		JSArray array = new JSArray();
        		Iterator<ElementEvent> it = events.iterator();
        		while (it.hasNext()) {
					ElementEvent event = it.next();
        			JSObject payload1 = new JSObject();
         			payload1.add("action", 1);
		
					JSArray args = new JSArray();
					args.push(event.element);
					args.push(event.event);
					args.push(JSObject.createFromMap(event.publicPath));
					args.push(JSObject.createFromMap(event.extras));

         			payload1.add("args", args);
         			array.push(payload1);
        		}
        		request.push(array);

				try {
            		// The function name is recorded on the thread before the call; a
            		// JavaScriptException goes to handleJsException with the request text
            		// appended.
            		thisjs.currentFunction = "execJSBatch4";
					jsEngine.executeVoidFunction("execJSBatch", request);
        		} catch (JavaScriptException e) {
					thisjs.handleJsException(e, "execJSBatch", "at fireEvent " + request.toString());
        		}
				break;
		}
	}
}
