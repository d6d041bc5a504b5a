/*
 * Fresco controller listener that feeds image-load outcomes back into the FlexImageView it was
 * built with. On failure it logs, clears the view's current request, notifies the optional load
 * callback and hands over to the view's failure handling. On success it always updates the view's
 * image size. Only while the view has a current image does it also post a follow-up task, track
 * the animatable in the animation registry, start or stop it and apply any pending update.
 */
package app.core.v100800;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public final class DraftImageListener extends BaseControllerListener<ImageInfo> {
    public final FlexImageView mView;

    public DraftImageListener(FlexImageView flexImageView) {
        super();
        mView = flexImageView;
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        Logger2.error("FlexImageView",
            mView.getImageRef() + ", on failure, id:" + id, throwable);
        mView.currentRequest = null;
        ImageLoadCallback listener = mView.imageLoadCallback;
        if (listener != null) {
            listener.onError(throwable);
        }
        mView.onLoadFailed();
    }

    @Override
    public final void onFinalImageSet(String id, ImageInfo imageResult, Animatable animatable) {
        FlexImageView view = mView;
        if (view.currentImage != null) {
            view.post(new RunnableTask(3, this, imageResult));
            view.updateImageSize(imageResult.getWidth(), imageResult.getHeight());
            // The previous animatable is read before it is overwritten below: if the view had one
            // and the new image has none, the old key is removed from the registry.
            if (view.animatable != null && animatable == null) {
                FlexImageView.getAnimationRegistry(view).unregister(view.currentImage.key);
            }
            view.animatable = animatable;
            if (animatable != null) {
                if (view.registerAnimation) {
                    AnimationRegistry registry = FlexImageView.getAnimationRegistry(view);
                    LoadedImage image = view.currentImage;
                    registry.register(image.key, (AnimationTarget) image);
                } else {
                    FlexImageView.getAnimationRegistry(view).unregister(view.currentImage.key);
                }
                if (view.autoPlay) {
                    view.animatable.start();
                } else {
                    view.animatable.stop();
                }
            }
            if (view.pendingUpdate != 0) {
                view.applyPendingUpdate();
            }
            return;
        }
        // Without a current image only the size is updated; no task is posted and the registry is
        // left alone.
        view.getImageRef();
        view.updateImageSize(imageResult.getWidth(), imageResult.getHeight());
    }
}
