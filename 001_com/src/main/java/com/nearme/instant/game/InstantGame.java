package com.nearme.instant.game;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 调用方法<br/>
 * <pre>{@code
 * 		void onCreate(@Nullable Bundle savedInstanceState){
 * 			InstantGame.initRuntime(..., new RuntimeInitializeListener() {
 * 				@Override
 * 				public void onSuccess(InstantGameRuntime runtime) {
 * 					runtime.setSkippedFrameWarningListener(new SkippedFrameWarningListener() {
 * 						...
 * 					});
 * 					setContentView(runtime.getGameView());
 *   			}
 * 				@Override
 * 				public void onFailure(Throwable throwable) {
 * 					...
 * 				}
 * 			});
 * 		}
 * 		void onStart()
 * 		void onResume()
 * 		void onPause();
 * 		void onStop();
 * 		void onWindowFocusChanged();
 * 		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 * 			InstantGameRuntime runtime = InstantGame.getRuntime();
 * 			if (runtime != null) {
 *   			runtime.onActivityResult(requestCode, resultCode, data);
 * 			}
 *   	}
 *  	void onNewIntent();
 * 		void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
 * 		void onDestroy(){
 * 			InstantGameRuntime runtime = InstantGame.getRuntime();
 * 			if (runtime != null) {
 * 				runtime.done();
 * 			}
 * 		}
 * }</pre>
 */
@SuppressWarnings("unused")
public final class InstantGame {

    /**
     * Weak, so the runtime can be collected once the caller drops it; getRuntime may then return
     * null.
     */
    private static WeakReference<InstantGameRuntime> sSingleton;

    public static InstantGameRuntime getRuntime(){
        if(sSingleton != null){
            return sSingleton.get();
        }
        return null;
    }

    /**
     * Any runtime still reachable is shut down before a new one replaces it, so at most one is
     * live through this class.
     */
    public static void initRuntime(@NonNull Context context,
                         @NonNull String appID,
                         Bundle extras,
                         @NonNull InstantGameRuntime.RuntimeInitializeListener listener) {
        if(sSingleton != null){
            InstantGameRuntime runtime = sSingleton.get();
            if(runtime != null) {
                runtime.done();
            }
        }
        // The weak reference is set before create runs, so getRuntime returns the new runtime even
        // if create then fails.
        GameRuntime runtime = new GameRuntime();
        sSingleton = new WeakReference<>(runtime);
        try {
            // Exceptions from create, and from the listener's own onSuccess, both end up in
            // onFailure.
            runtime.create(context, appID, extras, listener);
            listener.onSuccess(runtime);
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }
}
