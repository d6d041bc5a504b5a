package app.core.v100800;

import android.graphics.drawable.Animatable;

/**
 * Receives the stages of an image load keyed by a string id: init with its request, submission,
 * intermediate images or failures, and the final image or failure.
 */
public interface ImageLoadListener {
    void onInit(ImageRequest request, String id);

    void onSubmit(String id);

    void onFinalImage(String id, ImageRequest request, Animatable animatable);

    void onFailure(String id, Throwable throwable);

    void onIntermediateImage(Object image, String id);

    void onIntermediateFailure(String id, Throwable throwable);
}
