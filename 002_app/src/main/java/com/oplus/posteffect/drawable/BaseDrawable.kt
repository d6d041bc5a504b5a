/*
 * Draws a blurred image through a RenderNode whose on-screen position is reported back by a
 * listener, so the image can be mapped onto the exact screen area the drawable covers. Each
 * position callback runs under dataLock in three steps: update the position state, adopt any
 * pending image, rebuild the bitmap matrix when it is dirty, then call the onDrawBlurContent hook.
 * Display rotation and screen size come from the window configuration, read at init, in draw() and
 * on configuration changes; a change sets positionDirty so the next callback rebuilds the matrix.
 * A path provider defines the clip shape copied into drawablePath, and draw() either records the
 * render node on hardware canvases or fills that path with the placeholder color in software.
 */
package com.oplus.posteffect.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.RenderNode
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.annotation.RequiresApi
import app.core.v100800.RenderNodeUtils
import com.oplus.graphics.OplusPath
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.ForegroundBlurParam
import com.oplus.posteffect.IBlurable
import com.oplus.posteffect.agsl.BlurDrawableShader
import com.oplus.posteffect.agsl.ShaderBlendParam
import com.oplus.posteffect.config.ConfigurationObserver
import com.oplus.posteffect.config.ConfigurationObserverImpl
import com.oplus.posteffect.image.BlurImage
import com.oplus.posteffect.path.BaseRoundRectPathProvider
import com.oplus.posteffect.path.BlurDrawablePathProvider
import com.oplus.posteffect.path.RoundRectPathProvider
import com.oplus.posteffect.path.SmoothRoundRectPathProvider
import com.oplus.posteffect.util.Log
import com.oplus.posteffect.util.addDebugTrace
import com.oplus.posteffect.util.addPositionUpdateListenerByOSDK
import com.oplus.wrapper.app.WindowConfiguration
import com.oplus.wrapper.content.res.Configuration
import com.oplus.wrapper.graphics.RenderNode.PositionUpdateListener
import java.util.ArrayList

/**
 * The base versions of onDrawBlurContent, setBlurParams(blurParams, fgBlurParams), syncBlurParams
 * and onPositionStateChanged are empty, so subclasses supply the actual drawing and parameter
 * handling.
 */
open class BaseDrawable(
    var context: Context,
    var enableShader: Boolean = true
) : Drawable(), IBlurable {

    val appContext: Context = context.applicationContext

    /**
     * setBounds positions this node, the listener registered in init reports where it lands on
     * screen, and draw() records it onto hardware canvases.
     */
    val renderNode: RenderNode = RenderNodeUtils.create()

    /**
     * Set by invalidate() off the main thread, by hardware draw() and by each matrix rebuild;
     * while out of screen, drawBlurContent does work only if this is set.
     */
    var contentDirty = false

    /**
     * Tells onUpdateDrawingBitmapMatrix to rebuild; set by position changes, image
     * size/rotation/scale changes and toggling the shader.
     */
    var matrixDirty = false
    /**
     * Set when rotation or screen size changes, forcing updatePosition to recompute even if the
     * reported rect is identical.
     */
    var positionDirty = false

    val curPosition = Rect()
    /**
     * Frame number of the last accepted position change, used to warn when two different positions
     * arrive in the same frame.
     */
    private var lastDirtyPositionFrame = 0L
    /**
     * Starts LOST until the first non-empty position arrives.
     */
    var curPositionState = PositionState.LOST

    @ColorInt
    var placeHolderColor: Int = 0
        set(value) {
            if (field != value) {
                field = value
                synchronized(dataLock) {
                    updatePlaceHolderColor()
                    invalidate()
                }
            }
        }

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val drawableId = hashCode()
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The provider fills pendingDrawablePath (also through its OplusPath wrapper) outside the
     * lock, and the result is copied into drawablePath under dataLock, so readers of drawablePath
     * see only a completed path.
     */
    private var pathProvider: BlurDrawablePathProvider? = null
    private val drawablePath = Path()
    private val pendingDrawablePath = Path()
    private val oplusPendingDrawablePath = OplusPath(pendingDrawablePath)

    /**
     * Maps image pixels to drawable-local coordinates; bitmapDst is the image rect after that
     * mapping.
     */
    val bitmapMatrix = Matrix()
    val bitmapDst = RectF()
    /**
     * Bounds moved to the origin; drawablePath and the matrix both work in this local space.
     */
    val drawingBounds = Rect()
    val drawingBoundsF = RectF()
    /**
     * Intersection of the mapped image and the drawing bounds, used as the saveLayer bounds in
     * drawBlur.
     */
    val drawingLayerBoundsF = RectF()

    private val softwareDrawingPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * Guards state shared by the position listener callbacks, the setters and draw(): dirty flags,
     * images, position, screen size and paths.
     */
    val dataLock = Any()

    /**
     * True for any package other than that launcher name; it feeds enableImageRotating.
     */
    private val disableScaleWhenRotating: Boolean by lazy {
        "com.android.launcher" != appContext.packageName
    }
    /**
     * Enabled only while the position is not lost (see updatePosition).
     */
    private val configurationChangeObserver: ConfigurationObserver =
        ConfigurationObserverImpl(appContext, ::onConfigurationChanged)

    /**
     * 1 means the plain bounds rect, 2 a round rect, 3 a smooth round rect and 4 any other
     * provider; assigned in updatePath.
     */
    var pathType = 1
    var smoothCornerWeight = 1f

    var blurParam = BlurParam()
    var foregroundBlurParams: ForegroundBlurParam? = null

    /**
     * Range 0..255; it scales the placeholder alpha and is applied to the bitmap and shader
     * paints.
     */
    var paintAlpha = 0xff
    private var drawingPlaceHolderColor = 0

    /**
     * Changing alpha recomputes the placeholder color before invalidating, since that color
     * depends on paintAlpha.
     */
    override fun setAlpha(@IntRange(from = 0, to = 255) alpha: Int) {
        synchronized(dataLock) {
            if (alpha != paintAlpha) {
                paintAlpha = alpha
                updatePlaceHolderColor()
                invalidate()
            }
        }
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        throw IllegalArgumentException("not implemented")
    }

    /**
     * An image with the display rotation and downscale factor it was captured at; the matrix uses
     * both to map it back to screen size.
     */
    class ImageInfo(
        val image: BlurImage,
        val rotation: Int,
        val scale: Float
    ) {
        /**
         * Compares by identity, so a different object with equal pixels still counts as changed.
         */
        fun isBitmapChanged(imageInfo: ImageInfo?): Boolean {
            return imageInfo == null || image !== imageInfo.image
        }

        /**
         * Any difference here changes the mapping, so a true result marks the matrix dirty.
         */
        fun isPropChanged(imageInfo: ImageInfo?): Boolean {
            return imageInfo == null ||
                    rotation != imageInfo.rotation ||
                    scale != imageInfo.scale ||
                    image.width != imageInfo.image.width ||
                    image.height != imageInfo.image.height
        }

        fun isRelease(): Boolean {
            return image.isRecycled
        }

        fun release() {
            image.recycle()
        }

        /**
         * Rotations 1 and 3 are the quarter turns, which swap width and height.
         */
        fun isLandscape(): Boolean {
            return rotation == 1 || rotation == 3
        }
    }

    /**
     * Taken and cleared by onUpdateDrawingBitmapContent, which moves it into drawingImageInfo and
     * recycles the previous drawing image.
     */
    var pendingImageInfo: ImageInfo? = null
    var drawingImageInfo: ImageInfo? = null

    fun releaseDrawingBitmap() {
        drawingImageInfo?.run {
            release()
            drawingImageInfo = null
        }
    }

    fun releasePendingBitmap() {
        pendingImageInfo?.run {
            release()
            pendingImageInfo = null
        }
    }

    /**
     * Display rotation; -1 until init or a configuration update supplies a defined value.
     */
    private var rotation = -1
    /**
     * Whether the current drawing image was captured at a rotation other than the display's.
     */
    private var rotatedImage = false

    var enableHardwareDrawing = true

    /**
     * Builds a fresh wrapper from the current resources configuration on every access.
     */
    private val winConfig: WindowConfiguration?
        get() = Configuration(appContext.resources.configuration).windowConfiguration

    val blurShader = BlurDrawableShader()
    val blurShaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var screenWidth = 0
    var screenHeight = 0

    init {
        winConfig?.run {
            this@BaseDrawable.rotation = this.rotation
            maxBounds?.run {
                screenWidth = width()
                screenHeight = height()
            }
        }
        // Both callbacks run the full update-and-draw sequence under dataLock; positionLost passes
        // the shared lost rect object so updatePosition can recognize it by identity.
        renderNode.addPositionUpdateListenerByOSDK(object : PositionUpdateListener {
            override fun positionChanged(frame: Long, left: Int, top: Int, right: Int, bottom: Int) {
                synchronized(dataLock) {
                    updatePosition(Rect(left, top, right, bottom), frame)
                    drawBlurContent()
                }
            }

            override fun positionLost(frame: Long) {
                Log.d(TAG, "[positionLost] $drawableId")
                synchronized(dataLock) {
                    updatePosition(BaseDrawableKt.getLOST_POSITION_RECT(), frame)
                    drawBlurContent()
                }
            }
        })
        paint.isAntiAlias = true
        Log.d(TAG, "[init] $drawableId rotation=$rotation " +
                "screenSize=[$screenWidth, $screenHeight]")
    }

    /**
     * Paints the path twice, with color A and then color B in their own blend modes, then resets
     * the paint so later draws do not inherit them.
     */
    private fun drawForegroundBlur(canvas: Canvas, fgBlurParams: ForegroundBlurParam) {
        paint.color = fgBlurParams.blendColorA
        paint.blendMode = fgBlurParams.blendModeA
        canvas.drawPath(drawablePath, paint)

        paint.color = fgBlurParams.blendColorB
        paint.blendMode = fgBlurParams.blendModeB
        canvas.drawPath(drawablePath, paint)

        RenderNodeUtils.resetPaint(paint)
    }

    open fun onDrawBlurContent() {
    }

    /**
     * Order matters: adopting a new image can set matrixDirty, the matrix rebuild sets
     * contentDirty, and only then does the subclass hook draw.
     */
    private fun drawBlurContent() {
        if (curPositionState == PositionState.OUT_SCREEN && !contentDirty) {
            return
        }
        onUpdateDrawingBitmapContent()
        onUpdateDrawingBitmapMatrix()
        onDrawBlurContent()
    }

    /**
     * For non-rect shapes, a layer is opened, the path is painted black as a mask and SRC_IN keeps
     * only the bitmap pixels inside it; the plain rect skips the layer and uses -1 as the marker.
     * The paint is reset before the foreground pass so SRC_IN does not leak, and the foreground is
     * drawn inside the layer before it is restored.
     */
    fun Canvas.drawBlur(
        paint: Paint,
        blurBitmap: Bitmap,
        fgBlurParams: ForegroundBlurParam?
    ) {
        val layer = if (isNotDefaultPath()) {
            saveLayer(drawingLayerBoundsF, null).also {
                paint.color = Color.BLACK
                drawPath(drawablePath, paint)
                paint.blendMode = BlendMode.SRC_IN
            }
        } else {
            -1
        }
        paint.alpha = paintAlpha
        drawBitmap(blurBitmap, bitmapMatrix, paint)

        RenderNodeUtils.resetPaint(paint)

        fgBlurParams?.apply {
            drawForegroundBlur(this@drawBlur, this)
        }

        if (layer != -1) {
            restoreToCount(layer)
        }
    }

    /**
     * The shader paint already carries the bitmap and matrix, so filling the path is enough; only
     * alpha is refreshed per draw.
     */
    fun Canvas.drawBlurShader() {
        blurShaderPaint.alpha = paintAlpha
        drawPath(drawablePath, blurShaderPaint)
    }

    private fun isLandscape(): Boolean {
        return rotation == 1 || rotation == 3
    }

    /**
     * True outside that launcher package, or when the image was captured at a rotation other than
     * the display's.
     */
    fun enableImageRotating() = disableScaleWhenRotating || rotatedImage

    /**
     * An empty provider result, or no provider at all, falls back to the full bounds rect with
     * pathType 1; drawingBounds is refreshed only when the bounds size changed.
     */
    private fun updatePath(boundsChanged: Boolean) {
        pendingDrawablePath.reset()

        val pathProvider = this.pathProvider
        pathProvider?.let {
            it.getPath(this, pendingDrawablePath, oplusPendingDrawablePath)
        }

        synchronized(dataLock) {
            if (boundsChanged) {
                drawingBounds.set(0, 0, bounds.width(), bounds.height())
                drawingBoundsF.set(drawingBounds)
            }
            drawablePath.reset()
            if (pendingDrawablePath.isEmpty) {
                pathType = 1
                drawablePath.addRect(drawingBoundsF, Path.Direction.CW)
                if (pathProvider != null) {
                    Log.e(TAG, "[updatePath] $drawableId got empty path from provider")
                }
            } else {
                pathType = when (pathProvider) {
                    is RoundRectPathProvider -> {
                        2
                    }
                    is SmoothRoundRectPathProvider -> {
                        3
                    }
                    else -> 4
                }
                drawablePath.set(pendingDrawablePath)
            }
        }

        // Runs outside the lock, after the new path is in place.
        invalidate()
    }

    override fun setBlurParams(blurParams: BlurParam) {
        setBlurParams(blurParams, null)
    }

    open fun setBlurParams(blurParams: BlurParam, fgBlurParams: ForegroundBlurParam? = null) {
    }

    open fun syncBlurParams(hasParams: Boolean) {
    }

    fun isValidBlurRadius() = blurParam.blurRadius > 0

    /**
     * Returns 0 when image and display share the same orientation, otherwise the quarter-turn
     * difference in 0..3; e.g. image 0 on display 3 gives (0-3+4)%4 = 1, while image 2 on display
     * 0 gives 0 because both are portrait.
     */
    fun getDrawingRotation(imageInfo: ImageInfo): Int {
        return if (isLandscape() == imageInfo.isLandscape()) {
            0
        } else {
            (imageInfo.rotation - rotation + 4) % 4
        }
    }

    private fun isInMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * A pending image that is the same object as the drawing one, or is already recycled, is
     * dropped without recycling. The rotation change is computed before the old image is released,
     * and it counts as changed when there was no previous image.
     */
    private fun onUpdateDrawingBitmapContent() {
        // image content
        val imageInfo = pendingImageInfo ?: return
        pendingImageInfo = null
        if (imageInfo.isBitmapChanged(drawingImageInfo) && !imageInfo.isRelease()) {
            val isPropChanged = imageInfo.isPropChanged(drawingImageInfo)
            val isRotationChanged = !(drawingImageInfo?.rotation == imageInfo.rotation)

            releaseDrawingBitmap()
            drawingImageInfo = imageInfo

            // The bitmap shader uses the blur param's wrapping type as its tile mode, and is
            // cleared when the shader is disabled.
            blurShader.setBitmapShader(
                if (enableShader) imageInfo.image.requireShader(blurParam.wrappingType.toShaderTileMode()) else null
            )

            if (isPropChanged) {
                matrixDirty = true
            }

            if (isRotationChanged) {
                updateIsImageRotated()
            }
        }
    }

    /**
     * Compares the drawing image's rotation with the current display rotation and stores the
     * result only when it changes.
     */
    private fun updateIsImageRotated() {
        if (drawingImageInfo == null) {
            return
        }
        val isImageRotated = drawingImageInfo!!.rotation != rotation
        if (isImageRotated != rotatedImage) {
            Log.d(TAG, "[updateIsImageRotated] $rotatedImage -> $isImageRotated " +
                    "imageRotation=${drawingImageInfo!!.rotation}")
            rotatedImage = isImageRotated
        }
    }

    /**
     * Builds the matrix in order: rotate the image, scale it up to screen size, stretch for
     * rotation if rotating is disabled, zoom about the screen center, shift by the node's screen
     * position, then scale from on-screen size to bounds size.
     */
    private fun onUpdateDrawingBitmapMatrix() {
        if (!matrixDirty) {
            return
        }
        matrixDirty = false
        val imageInfo = drawingImageInfo ?: return

        val bw = imageInfo.image.width.toFloat()
        val bh = imageInfo.image.height.toFloat()

        bitmapMatrix.reset()

        val degree = getDrawingRotation(imageInfo)
        if (degree != 0 && enableImageRotating()) {
            bitmapMatrix.doRotation(degree, bw, bh)
        }

        // scale the image back up to the screen size
        if (imageInfo.scale != 1f) {
            // E.g. a 1080x2400 screen and a 270x600 image give 2400/600 = 4, undoing a 0.25
            // capture scale.
            val drawingSize = Math.max(screenWidth, screenHeight)
            val imageSize = Math.max(bw, bh)
            // When screen or image size is 0, the inverse of the recorded scale is used instead.
            val inverseScale = if (drawingSize > 0 && imageSize > 0) {
                drawingSize.toFloat() / imageSize
            } else {
                1f / imageInfo.scale
            }
            bitmapMatrix.postScale(inverseScale, inverseScale)
        }

        // When the image may not be rotated, the screen-sized content is stretched to fill the
        // rotated aspect.
        if (degree != 0 && !enableImageRotating()) {
            bitmapMatrix.doScalingForRotation(degree, screenWidth, screenHeight)
        }

        // zoom content
        if (enableShader) {
            // The zoom is applied in screen coordinates, before the position shift, so it is
            // centered on the screen and not on the drawable.
            bitmapMatrix.postScale(
                blurParam.zoomScale, blurParam.zoomScale,
                screenWidth / 2f, screenHeight / 2f)
        }

        // position offset
        bitmapMatrix.postTranslate(-curPosition.left.toFloat(), -curPosition.top.toFloat())

        // scale
        if (drawingBounds.width() != curPosition.width() ||
            drawingBounds.height() != curPosition.height()) {
            // Handles a node drawn at a different size from its bounds, e.g. bounds width 200
            // shown 100 px wide gives a 2x scale.
            bitmapMatrix.postScale(
                drawingBounds.width().toFloat() / curPosition.width(),
                drawingBounds.height().toFloat() / curPosition.height()
            )
        }

        if (enableShader) {
            blurShader.setMatrix(bitmapMatrix)
        }
        // The image rect is mapped through the finished matrix, then clipped to the bounds to give
        // the layer bounds.
        bitmapDst.set(0f, 0f, bw, bh)

        bitmapMatrix.mapRect(bitmapDst)
        drawingLayerBoundsF.set(
            Math.max(bitmapDst.left, drawingBoundsF.left),
            Math.max(bitmapDst.top, drawingBoundsF.top),
            Math.min(bitmapDst.right, drawingBoundsF.right),
            Math.min(bitmapDst.bottom, drawingBoundsF.bottom))

        contentDirty = true
    }

    open fun onPositionStateChanged(oldState: PositionState, newState: PositionState) {

    }

    /**
     * The rect counts as lost if it is the shared lost rect or has zero width or height. Only
     * non-LOST states mark the matrix dirty, and a state transition also marks the content dirty.
     * The configuration observer runs only while a position is known.
     */
    private fun updatePosition(curRect: Rect, updateFrame: Long) {
        val changed = curRect != curPosition
        val positionLost = curRect === BaseDrawableKt.getLOST_POSITION_RECT() ||
                curRect.width() == 0 || curRect.height() == 0
        if ((changed || positionDirty)) {
            positionDirty = false
            if (updateFrame == lastDirtyPositionFrame && !positionLost) {
                Log.w(TAG, "[updatePosition] multiple changes in frame ${
                    updateFrame}, maybe attached to multiple views!")
            }
            if (changed) {
                curPosition.set(curRect)
            }
            val positionStateChanged = updatePositionState()
            if (curPositionState != PositionState.LOST) {
                lastDirtyPositionFrame = updateFrame
                matrixDirty = true
                if (positionStateChanged) {
                    contentDirty = true
                }
            }
        }

        configurationChangeObserver.setEnable(!positionLost)
    }

    /**
     * OUT_SCREEN when the rect lies entirely beyond any screen edge, e.g. right < 0; LOST
     * overrides that when the rect equals the lost rect or is empty. The hook runs inside the
     * block passed to addDebugTrace.
     */
    private fun updatePositionState(): Boolean {
        val oldState = curPositionState
        curPositionState = if (curPosition.right < 0 ||
            curPosition.bottom < 0 ||
            curPosition.left > screenWidth ||
            curPosition.top > screenHeight) {
            PositionState.OUT_SCREEN
        } else {
            PositionState.IN_SCREEN
        }
        if (curPosition == BaseDrawableKt.getLOST_POSITION_RECT() ||
            curPosition.width() == 0 || curPosition.height() == 0) {
            curPositionState = PositionState.LOST
        }
        val changed = curPositionState != oldState
        val message = StringBuilder().append("$drawableId").append(": ")
            .append(curPosition).append(" positionState=$curPositionState").toString()
        addDebugTrace(8L, message) {
            if (changed) {
                onPositionStateChanged(oldState, curPositionState)
            }
        }
        return changed
    }

    fun clearContent() {
        if (renderNode.hasDisplayList()) {
            renderNode.discardDisplayList()
        }
    }

    /**
     * The mode follows the canvas type on each call. In hardware mode the window configuration is
     * re-read, which may set positionDirty, and contentDirty is set so the next position callback
     * redraws.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    override fun draw(canvas: Canvas) {
        synchronized(dataLock) {
            if (enableHardwareDrawing != canvas.isHardwareAccelerated) {
                enableHardwareDrawing = canvas.isHardwareAccelerated
                Log.w(TAG, "[draw] drawable=$drawableId, enableHardwareDrawing change to be $enableHardwareDrawing")
            }

            if (enableHardwareDrawing) {
                canvas.drawRenderNode(renderNode)

                winConfig?.run {
                    updateWindowConfiguration(this)
                } ?: Log.e(TAG, "[draw] $drawableId fail to get window configuration")
                contentDirty = true
            } else {
                drawSoftware(canvas)
            }
        }
    }

    /**
     * Rotates about the origin, then shifts the result back into positive coordinates; e.g. for a
     * 100x200 image at degree 1, corner (0,200) rotates to (-200,0) and the bh shift brings it to
     * (0,0).
     */
    fun Matrix.doRotation(degree: Int, bw: Float, bh: Float) {
        postRotate(degree * 90f)
        when (degree) {
            1 -> postTranslate(bh, 0f)
            2 -> postTranslate(bw, bh)
            3 -> postTranslate(0f, bw)
        }
    }

    /**
     * Applies only to quarter turns on a non-square screen; e.g. for 2400x1080, sx = 2400/1080 ≈
     * 2.22 and ty = (1080-2400)/2 = -660.
     */
    fun Matrix.doScalingForRotation(degree: Int, screenWidth: Int, screenHeight: Int) {
        if (!(screenWidth != screenHeight && (degree == 1 || degree == 3))) {
            return
        }
        var sx = 1f
        var sy = 1f
        var tx = 0f
        var ty = 0f
        val isLandscapeScreen = screenWidth > screenHeight
        if (isLandscapeScreen) {
            sx = screenWidth.toFloat() / screenHeight
            tx = 0f
            ty = (screenHeight - screenWidth) / 2f
        } else {
            sy = screenHeight.toFloat() / screenWidth
            tx = (screenWidth - screenHeight) / 2f
            ty = 0f
        }

        postScale(sx, sy)
        postTranslate(tx, ty)
    }

    /**
     * Applies the change and reads positionDirty under the lock, then invalidates outside it.
     */
    private fun onConfigurationChanged(configuration: android.content.res.Configuration) {
        val positionDirty = synchronized(dataLock) {
            Configuration(configuration).windowConfiguration?.let {
                updateWindowConfiguration(it)
            }
            this.positionDirty
        }

        if (positionDirty) {
            invalidate()
        }
    }

    /**
     * ROTATION_UNDEFINED is ignored, and the screen size comes from maxBounds; either change sets
     * positionDirty so the matrix is rebuilt on the next position callback.
     */
    private fun updateWindowConfiguration(configuration: WindowConfiguration) {
        // update display rotation
        val rotationChange = configuration.rotation.let {
            if (rotation != it && it != WindowConfiguration.ROTATION_UNDEFINED) {
                rotation = it
                true
            } else false
        }
        val sizeChange = configuration.maxBounds.run {
            val w = width()
            val h = height()
            if (screenWidth != w || screenHeight != h) {
                screenWidth = w
                screenHeight = h
                true
            } else false
        }
        (rotationChange || sizeChange).let {
            if (it) {
                Log.d(TAG, "[updateWindowConfiguration] $drawableId " +
                        "rotation=${configuration.rotation} change=${rotationChange} " +
                        "screenSize=[$screenWidth, $screenHeight] change=${sizeChange}")
                positionDirty = true
            }
        }
    }

    /**
     * Off the main thread it requests no redraw; it only sets contentDirty for the next
     * drawBlurContent.
     */
    fun invalidate() {
        if (isInMainThread()) {
            invalidateSelf()
        } else {
            contentDirty = true
        }
    }

    fun invalidatePath() {
        updatePath(false)
    }

    private fun isNotDefaultPath() = pathType != 1

    /**
     * drawablePath is in local coordinates from (0,0), so the canvas is shifted to the bounds
     * origin first.
     */
    private fun drawSoftware(canvas: Canvas) {
        softwareDrawingPaint.color = drawingPlaceHolderColor
        canvas.apply {
            save()
            translate(bounds.left.toFloat(), bounds.top.toFloat())
            drawPath(drawablePath, softwareDrawingPaint)
            restore()
        }
    }

    /**
     * Skips drawing when the derived color is fully transparent (0).
     */
    fun Canvas.drawPlaceholder(paint: Paint) {
        if (drawingPlaceHolderColor == 0) {
            return
        }
        paint.color = drawingPlaceHolderColor
        drawPath(drawablePath, paint)
    }

    /**
     * The size change is measured before super.setBounds replaces bounds; the node moves on every
     * call, but the local-space path is rebuilt only when the size changes.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        val w = right - left
        val h = bottom - top
        val changed = (bounds.width() != w || bounds.height() != h)
        super.setBounds(left, top, right, bottom)
        RenderNodeUtils.setPosition(renderNode, left, top, right, bottom)
        if (changed) {
            updatePath(true)
        }
    }

    /**
     * The placeholder alpha is scaled by paintAlpha; e.g. alpha 128 with paintAlpha 128 gives
     * 128*128/255 = 64.
     */
    private fun updatePlaceHolderColor() {
        if (placeHolderColor == 0 || paintAlpha == 0) {
            drawingPlaceHolderColor = 0
            return
        }
        val phAlpha = placeHolderColor ushr 24
        if (phAlpha == 0) {
            drawingPlaceHolderColor = 0
            return
        }
        drawingPlaceHolderColor = Color.argb(
            phAlpha * paintAlpha / 255,
            Color.red(placeHolderColor),
            Color.green(placeHolderColor),
            Color.blue(placeHolderColor)
        )
    }

    /**
     * Turning the shader on pushes the current blend params; the matrix is marked dirty so the
     * shader gets it on the next rebuild.
     */
    fun setEnableBlurShader(enableBlurShader: Boolean) {
        synchronized(dataLock) {
            if (enableShader == enableBlurShader) {
                return
            }
            enableShader = enableBlurShader
            if (enableBlurShader) {
                blurShader.setBgAndFgBlendParams(blurParam, foregroundBlurParams)
            }
            matrixDirty = true
            syncBlurParams(true)
            invalidate()
        }
    }

    /**
     * The params are applied only while the shader is enabled; otherwise the call just logs a
     * warning.
     */
    fun setShaderBlendParams(blendParams: ArrayList<ShaderBlendParam>) {
        synchronized(dataLock) {
            if (enableShader) {
                blurShader.setMultiBlendParams(blendParams)
                invalidate()
            } else {
                Log.w(TAG, "[setShaderBlendParams] failed to set shader blend params when" +
                        " enableBlurShader is false. ")
            }
        }
    }

    /**
     * Returns blurParam.copy(), taken under the lock.
     */
    override fun getBlurParams() = synchronized(dataLock) {
        blurParam.copy()
    }

    /**
     * Does nothing if no provider is set; otherwise the path falls back to the bounds rect.
     */
    private fun resetDrawablePath() {
        if (pathProvider == null) {
            return
        }
        pathProvider = null
        invalidatePath()
    }

    /**
     * null clears the provider, and passing the current instance again does not rebuild the path.
     */
    fun setPathProvider(pathProvider: BlurDrawablePathProvider?) {
        if (pathProvider == null) {
            resetDrawablePath()
            return
        }
        if (pathProvider === this.pathProvider) {
            return
        }
        this.pathProvider = pathProvider
        updatePath(false)
    }

    fun setCornerRadius(cornerRadius: Float) {
        setCornerRadius(cornerRadius, cornerRadius)
    }

    /**
     * An invalid radius drops the shape entirely. An existing RoundRectPathProvider is updated in
     * place, and any other provider, smooth ones included, is replaced by a new one.
     */
    fun setCornerRadius(radiusX: Float, radiusY: Float) {
        if (BaseRoundRectPathProvider.Companion.isInvalidRadius(radiusX, radiusY)) {
            resetDrawablePath()
            return
        }
        (pathProvider as? RoundRectPathProvider)?.run {
            setRadius(this@BaseDrawable, radiusX, radiusY)
        } ?: let {
            setPathProvider(RoundRectPathProvider(radiusX, radiusY))
        }
    }

    /**
     * Same rule as the two-radius version, but with per-corner radii.
     */
    fun setCornerRadius(radii: FloatArray) {
        if (BaseRoundRectPathProvider.Companion.isInvalidRadii(radii)) {
            resetDrawablePath()
            return
        }
        (pathProvider as? RoundRectPathProvider)?.run {
            setRadius(this@BaseDrawable, radii)
        } ?: let {
            setPathProvider(RoundRectPathProvider(radii))
        }
    }

    fun setSmoothCorner(cornerRadius: Float, weight: Float) {
        setSmoothCorner(cornerRadius, cornerRadius, weight)
    }

    /**
     * Mirrors setCornerRadius but keeps or creates a SmoothRoundRectPathProvider with the given
     * weight.
     */
    fun setSmoothCorner(radiusX: Float, radiusY: Float, weight: Float) {
        if (BaseRoundRectPathProvider.Companion.isInvalidRadius(radiusX, radiusY)) {
            resetDrawablePath()
            return
        }
        (pathProvider as? SmoothRoundRectPathProvider)?.run {
            setRadius(this@BaseDrawable, radiusX, radiusY, weight)
        } ?: let {
            setPathProvider(SmoothRoundRectPathProvider(radiusX, radiusY, weight))
        }
    }

    /**
     * Per-corner version of setSmoothCorner.
     */
    fun setSmoothCorner(radii: FloatArray, weight: Float) {
        if (BaseRoundRectPathProvider.Companion.isInvalidRadii(radii)) {
            resetDrawablePath()
            return
        }
        (pathProvider as? SmoothRoundRectPathProvider)?.run {
            setRadius(this@BaseDrawable, radii, weight)
        } ?: let {
            setPathProvider(SmoothRoundRectPathProvider(radii, weight))
        }
    }

    companion object {
        const val TAG = "RenderThreadDrawable"
    }
}
