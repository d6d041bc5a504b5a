/*
 * Service that gives Fresco a listener for an app image request by wrapping the given
 * ImageRequestListener in a new OpenSourceImageRequestWrapper on each call; a null listener yields
 * a wrapper that ignores all events.
 */
package com.baidu.swan.facade.fresco;

import com.baidu.pyramid.annotation.Service;
import com.baidu.swan.apps.core.prefetch.image.fresco.ISwanAppImageRequestWrapper;
import com.baidu.swan.apps.core.prefetch.image.fresco.ImageRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;

/**
 * Wrapper for image request listener
 */
@Service
public class SwanAppOpenSourceImageRequestWrapperImpl implements ISwanAppImageRequestWrapper {

    @Override
    public RequestListener getRequestListener(ImageRequestListener requestListener) {
        return new OpenSourceImageRequestWrapper(requestListener);
    }


}
