// Stand-in for the card render engine's RenderHost (the engine is a renderer and is not rebuilt here): the members RootView implements.
package app.instant.engine.v100800;

import com.nearme.instant.app.manager.BuiltInRpkParam;

import org.brivirel.runtime.HapEngine;

public interface RenderHost {
    boolean canGoBack();

    HapEngine getHapEngine();

    void goBack();

    boolean isDestroyed();

    boolean isResumed();

    void onHide();

    void onShow();

    void onLoadData();

    void onSubscribe();

    void onUnsubscribe();

    boolean supportLoadData();

    BuiltInRpkParam getBuiltInRpkParam();
}
