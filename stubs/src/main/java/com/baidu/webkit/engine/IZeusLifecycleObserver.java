// Stand-in for com.baidu.webkit.engine.IZeusLifecycleObserver of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only; told of the kernel's lifecycle.
package com.baidu.webkit.engine;

public interface IZeusLifecycleObserver {
    void onCreate(boolean preCreate);

    void onDestroy();

    void onIdle();

    void onPause();

    void onResume();
}
