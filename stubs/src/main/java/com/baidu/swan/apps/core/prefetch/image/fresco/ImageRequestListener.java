// Stand-in for com.baidu.swan.apps.core.prefetch.image.fresco.ImageRequestListener of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; told when an image request
// starts, succeeds, fails or is cancelled.
package com.baidu.swan.apps.core.prefetch.image.fresco;

import com.facebook.imagepipeline.request.ImageRequest;

public interface ImageRequestListener {
    void onStart(ImageRequest request);

    void onSuccess(ImageRequest request);

    void onFailed(ImageRequest request, Throwable t);

    void onCancel(String requestId);
}
