/*
 * A transparent TextureView that hosts a DanmakuController drawing onto a Surface made from its
 * own SurfaceTexture. Layout attributes are read once into a reusable controller builder. Each
 * time a surface appears or is swapped in, that builder gets the new surface and size and builds a
 * fresh controller. The controller is started automatically only when sameLayer is false, and it
 * is destroyed along with its surface when the texture goes away.
 */
package com.syvonix.lib.applet.media.video.texture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.media.video.danmaku.DanmakuDirection;
import com.syvonix.lib.applet.media.video.danmaku.DanmakuView;
import com.syvonix.lib.applet.media.video.danmaku.DensityUtils;
import com.syvonix.lib.applet.media.video.danmaku.controller.DanmakuController;
import com.syvonix.lib.applet.media.video.danmaku.controller.DanmakuFactory;

public class DanmakuTextureView extends TextureView implements TextureView.SurfaceTextureListener, DanmakuView {
    private DanmakuController controller;
    private Surface surface;

    /**
     * Read only in onSurfaceTextureAvailable, so it must be set before the surface becomes
     * available to suppress the automatic start.
     */
    private boolean sameLayer = false;

    public DanmakuTextureView(Context context) {
        this(context, null);
    }

    public DanmakuTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        // Non-opaque, so content beneath the view shows through wherever nothing is drawn.
        setOpaque(false);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DMTextureView, defStyleAttr, 0);
        // Unset attributes fall back to right-to-left direction, a 2dp span, 10dp vertical and
        // horizontal spacing, and zero sleep and span time.
        int direction = typedArray.getInt(R.styleable.DMTextureView_dm_direction, DanmakuDirection.RIGHT_LEFT.value);
        int span = typedArray.getDimensionPixelOffset(R.styleable.DMTextureView_dm_span, DensityUtils.dp2px(context, 2.0F));
        int sleep = typedArray.getInteger(R.styleable.DMTextureView_dm_sleep, 0);
        int delay = typedArray.getInteger(R.styleable.DMTextureView_dm_span_time, 0);
        int vLineSpace = typedArray.getDimensionPixelOffset(R.styleable.DMTextureView_dm_v_space, DensityUtils.dp2px(context, 10.0F));
        int hLineSpace = typedArray.getDimensionPixelOffset(R.styleable.DMTextureView_dm_h_space, DensityUtils.dp2px(context, 10.0F));
        this.config = new DanmakuController.Builder()
                .setDirection(DanmakuDirection.fromValue(direction))
                .setSpan(span)
                .setSleep(sleep)
                .setSpanTime(delay)
                .setHorizontalSpace(hLineSpace)
                .setVerticalSpace(vLineSpace);
        // Recycled only after every value has been read, because the TypedArray must not be used
        // once it is returned.
        typedArray.recycle();
    }

    /**
     * Assigned in the constructor and shared by every build. Each rebuild overwrites the surface,
     * width and height, while the settings taken from the attributes carry over.
     */
    private final DanmakuController.Builder config;

    /**
     * The controller is rebuilt only when the surface really changes; it is built on the new
     * surface, and the previous controller and surface are released.
     */
    public void updateSurface(Surface newSurface) {
        Surface old = surface;
        if (old != newSurface) {
            if (controller != null) {
                controller.destroy();
            }
            if (old != null) {
                old.release();
            }
            // The size comes from getWidth and getHeight, which are 0 before layout; unlike
            // onSurfaceTextureAvailable, this path does not start the new controller.
            controller = config.setSurface(new DanmakuFactory(newSurface))
                    .setWidth(getWidth()).setHeight(getHeight())
                    .build();
            surface = newSurface;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        controller = config.setSurface(new DanmakuFactory(surface))
                .setWidth(width).setHeight(height)
                .build();
        if (!sameLayer) {
            controller.start();
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        controller.destroy();
        // Returning true lets the TextureView release the SurfaceTexture itself, after the Surface
        // wrapping it and the controller have been torn down.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Only the size is passed on; the controller keeps the same surface.
        controller.setSize(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setIsSameLayer(boolean isSameLayer) {
        sameLayer = isSameLayer;
    }

    public DanmakuController getController() {
        return controller;
    }
}
