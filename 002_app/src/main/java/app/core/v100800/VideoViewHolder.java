/*
 * Builds and fills the view tree of a video container. The constructor inflates the video layout
 * into the container and sets up the texture view, and with controls enabled it also creates the
 * play button and the loading spinner. Each getter creates its view on the first call, puts it in
 * place of a ViewStub through replaceStub, and returns the cached view after that. hideStateViews
 * and showControllerTemporarily act only when showControls is set.
 */
package app.core.v100800;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nearme.instant.card.R;

public final class VideoViewHolder {
    public final VideoContainerView videoView;
    public StateImageView errorView;
    public TextView titleView;
    public TextView subtitleView;
    public ProgressBar loadingView;
    public VideoTextureView videoController;
    public LinearLayout errorLayout;
    public MediaControllerView controller;
    public StateImageView playButton;
    public final ViewGroup rootLayout;
    public final FrameLayout controlsLayout;
    public boolean showControls;

    public VideoViewHolder(VideoContainerView videoView, boolean showControls) {
        this.videoView = videoView;
        this.showControls = showControls;
        LayoutInflater inflater = LayoutInflater.from(videoView.getContext());

        // With attachToRoot true, inflate returns the root it was given, so rootLayout is
        // videoView itself.
        this.rootLayout = (ViewGroup) inflater.inflate(R.layout.video_layout, videoView, true);
        this.controlsLayout = (FrameLayout) rootLayout.findViewById(R.id.controls_layout);

        if (showControls) {
            getPlayButton();
            getLoadingView();
        }

        getTextureView();
    }

    /**
     * Puts the replacement at the stub's child index with its layout params and inflated id, so it
     * takes the stub's exact place. The stub is removed, so a second lookup of the same stub id
     * finds nothing; this is why every getter guards with a null check on its field.
     */
    public static void replaceStub(ViewStub stub, View replacement, ViewGroup container) {
        int index = container.indexOfChild(stub);
        container.removeViewInLayout(stub);
        replacement.setId(stub.getInflatedId());
        ViewGroup.LayoutParams layoutParams = stub.getLayoutParams();
        if (layoutParams != null) {
            container.addView(replacement, index, layoutParams);
        } else {
            container.addView(replacement, index);
        }
    }

    /**
     * Hides title, subtitle and play button and shows the loading spinner, creating the spinner if
     * needed; does nothing when controls are off.
     */
    public static void hideStateViews(VideoViewHolder holder) {
        if (holder.showControls) {
            if (holder.titleView != null) {
                holder.titleView.setVisibility(View.GONE);
            }
            if (holder.subtitleView != null) {
                holder.subtitleView.setVisibility(View.GONE);
            }
            if (holder.playButton != null) {
                holder.playButton.setVisibility(View.GONE);
            }
            holder.getLoadingView().setVisibility(View.VISIBLE);
        }
    }

    public final VideoTextureView getTextureView() {
        // Only the first call creates the view and replaces the stub; every call after that still
        // runs the binding steps below.
        if (videoController == null) {
            VideoTextureView textureView = new VideoTextureView(videoView.getContext(), null, 0);
            textureView.cachedSurface = null;
            textureView.reuseSurface = true;
            textureView.objectFit = "contain";
            textureView.setSurfaceTextureListener(new TextureListener(textureView));
            videoController = textureView;
            ViewStub stub = (ViewStub) rootLayout.findViewById(R.id.stub_texture_view_layout);
            replaceStub(stub, videoController, rootLayout);
        }
        // Each call points the surface listener at videoView and rebinds the container's current
        // player, so a later call picks up a changed player.
        videoController.setSurfaceTextureListener(videoView);
        VideoPlayer player = videoView.player;
        videoController.player = player;
        if (player != null) {
            player.setTextureView(videoController);
        }
        return videoController;
    }

    public final ImageView getPlayButton() {
        if (playButton == null) {
            playButton = new StateImageView(videoView.getContext());
            playButton.setImageResource(R.drawable.ic_media_star_video);
            playButton.setScaleType(ImageView.ScaleType.CENTER);
            playButton.setOnClickListener(new VideoClickListener(this, 0));
            ViewStub stub = (ViewStub) controlsLayout.findViewById(R.id.stub_play_layout);
            replaceStub(stub, playButton, controlsLayout);
        }
        return playButton;
    }

    public final ProgressBar getLoadingView() {
        if (loadingView == null) {
            loadingView = new ProgressBar(videoView.getContext());
            loadingView.setIndeterminateDrawable(videoView.getContext().getResources().getDrawable(R.drawable.pg_media_loading));
            // The spinner starts hidden; hideStateViews makes it visible.
            loadingView.setVisibility(View.GONE);
            ViewStub stub = (ViewStub) controlsLayout.findViewById(R.id.stub_loading_layout);
            replaceStub(stub, loadingView, controlsLayout);
        }
        return loadingView;
    }

    public final void showControllerTemporarily() {
        // Controls-off holders never create the controller.
        if (!showControls) return;
        getController();
        if (controller != null) {
            controller.show(3000);
        }
    }

    public final MediaControllerView getController() {
        if (controller == null) {
            controller = new MediaControllerView(videoView.getContext());
            controller.setVideoView(videoView);
            ViewStub stub = (ViewStub) controlsLayout.findViewById(R.id.stub_controller_layout);
            replaceStub(stub, controller, controlsLayout);
            controller.setOnSeekBarChangeListener(new SeekBarListener(this));
            controller.setMediaPlayer(videoView.player);
            // The controller starts GONE and appears only through show, with the player bound as
            // it was at creation.
            controller.setVisibility(View.GONE);
        }
        return controller;
    }

    public final LinearLayout getErrorLayout() {
        if (errorLayout == null) {
            // The error layout is inflated from its stub on first use; if the stub is absent,
            // errorLayout stays null and null is returned.
            ViewStub stub = (ViewStub) rootLayout.findViewById(R.id.stub_error_layout);
            if (stub != null) {
                stub.inflate();
                errorLayout = (LinearLayout) rootLayout.findViewById(R.id.error_layout);
            }
        }
        return errorLayout;
    }
}
