package org.brivirel.webviewapp.component.video;

import app.core.TblVideoPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The n-video's view: shows its player's picture and hands the page's controls to the player.
 * requestFullscreen lays it over the whole screen; exitFullscreen puts it back into the page.
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public final BaseVideoPlayer player;
    public ViewGroup inlineParent;
    public ViewGroup.LayoutParams inlineParams;
    public int inlineIndex;

    public VideoView(Context context) {
        super(context);
        player = new TblVideoPlayer(context);
        setSurfaceTextureListener(this);
    }

    public BaseVideoPlayer getPlayer() {
        return player;
    }

    /** Prepares the new source; play() starts it. */
    public void setSrc(Uri src) {
        player.source = src;
        player.prepare(false);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void setCurrentTime(long positionMs) {
        player.seekTo(positionMs);
    }

    public void requestFullscreen() {
        if (inlineParent != null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        inlineParent = (ViewGroup) getParent();
        inlineParams = getLayoutParams();
        inlineIndex = inlineParent.indexOfChild(this);
        inlineParent.removeView(this);
        content.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void exitFullscreen() {
        if (inlineParent == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        inlineParent.addView(this, inlineIndex, inlineParams);
        inlineParent = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        player.surface = new Surface(surfaceTexture);
        player.setSurface(player.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        player.setSurface(null);
        player.surface.release();
        player.surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
