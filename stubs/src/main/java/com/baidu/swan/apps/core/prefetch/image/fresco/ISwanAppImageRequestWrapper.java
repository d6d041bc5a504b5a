// Stand-in for com.baidu.swan.apps.core.prefetch.image.fresco.ISwanAppImageRequestWrapper of
// Baidu's swan (smart program) runtime (no registry serves it): called members only, the calls its
// default implementation answers.
package com.baidu.swan.apps.core.prefetch.image.fresco;

import com.facebook.imagepipeline.listener.RequestListener;

public interface ISwanAppImageRequestWrapper {
    RequestListener getRequestListener(ImageRequestListener requestListener);
}
