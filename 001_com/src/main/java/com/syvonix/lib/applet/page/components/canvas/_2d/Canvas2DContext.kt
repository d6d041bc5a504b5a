/*
 * Turns batches of JSON drawing commands into draw steps, each an action bound to a shared paint,
 * and replays them onto an Android Canvas. newDrawEvent parses commands through the merged factory
 * map, and performDraw builds the pending list from cached and new steps, prepares the new ones
 * and asks the canvas to render. onDraw then runs the pending list once, moves it to backupSteps,
 * and replays backupSteps when nothing new arrived. Steps go through onCreate when built,
 * onPrepare in performDraw, onDraw while rendering and onRecycle on release. The steps share the
 * current path or clip path, the scale set by the size step, save counts, and OnDrawStates, which
 * allows access only while drawing. Pixel export and import run through getImageData, putImageData
 * and canvasToTempFilePath.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.canvas.path.RoundedPath as CanvasPath
import com.syvonix.lib.applet.canvas.context.ContextAttributes
import com.syvonix.lib.applet.modules.ext.toPx as dpToPx
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawAction
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionAdapter
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory
import com.syvonix.lib.applet.utils.e1 as CanvasUtils
import com.syvonix.lib.applet.utils.AsyncChain
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.HashMap
import java.util.Stack
import org.json.JSONArray

open class Canvas2DContext(override val iCanvas: ICanvas) : ICanvasContext {
    companion object {
        private const val TAG = "Canvas2DContext"
        /**
         * Keyword values for line caps, line joins and text alignment, spelled as the commands
         * send them.
         */
        internal val LINE_CAPS = arrayOf("butt", "round", "square")
        internal val LINE_JOINS = arrayOf("miter", "round", "bevel")
        internal val TEXT_ALIGNS = arrayOf("start", "end", "left", "center", "right")
    }

    /**
     * Reset to 1 before each frame and set by the size step to canvas pixels per logical unit. For
     * example, a 1080 px wide canvas with widthDp 360 gives xScale 3. The export and read-back
     * methods use these factors to convert between units.
     */
    internal var xScale = 1f
    internal var yScale = 1f
    internal val onDrawStates = OnDrawStates()
    /**
     * Path helpers target clipPath instead of thePath while isClipping is true.
     */
    private val thePath = CanvasPath()
    internal val clipPath = CanvasPath()
    internal var isClipping = false
    /**
     * -1 means no clip save has been recorded; putImageData unwinds to it only when it lies above
     * initSaveCount.
     */
    internal var clipSaveCount = -1
    /**
     * All three maps are built lazily from this context by their closure classes.
     */
    private val paintFactoryMap: Map<String, OnDrawActionFactory> by lazy(Canvas2DContextPaintFactoryMapClosure2(this))
    private val pathFactoryMap: Map<String, OnDrawActionFactory> by lazy(Canvas2DContextPathFactoryMapClosure2(this))
    private val canvasFactoryMap: Map<String, OnDrawActionFactory> by lazy(Canvas2DContextCanvasFactoryMapClosure2(this))
    /**
     * putAll overwrites matching keys, so for a duplicate method name the canvas factory wins over
     * the path factory, and the path factory over the paint factory.
     */
    private val actionFactoryMap: HashMap<String, OnDrawActionFactory> by lazy {
        val factoryMap = HashMap<String, OnDrawActionFactory>()
        factoryMap.putAll(paintFactoryMap)
        factoryMap.putAll(pathFactoryMap)
        factoryMap.putAll(canvasFactoryMap)
        factoryMap
    }
    /**
     * Every step built through newStep(action) shares this one paint. It is reset at the start of
     * each frame, so paint state set by earlier steps carries into later steps of the same frame.
     */
    private val defaultPaint = MyPaint()
    private var lastPaint: MyPaint? = null

    /**
     * 当前所有的绘制操作
     */
    private val allSteps = ArrayList<DrawStep>()

    /**
     * 缓存的绘制操作
     */
    private val cachedSteps = ArrayList<DrawStep>()

    /**
     * 备份已执行绘制的指令，没有新的绘制时用于重绘
     */
    private val backupSteps = ArrayList<DrawStep>()

    /**
     * Stack of paints; release empties it.
     */
    internal val savedPaints = Stack<MyPaint>()

    /**
     * 工作中的画布的尺寸
     */
    private var workingSizeStep: DrawStep? = null

    /**
     * Save count taken at the start of onDraw; restoring to it undoes any saves the steps leave
     * unbalanced.
     */
    internal var initSaveCount = 0

    /**
     * Moves the leading alpha byte of each 4-byte pixel to the end, so [A,R,G,B] becomes
     * [R,G,B,A]. The result is a new array of the same length, and the method throws when the size
     * is not a multiple of 4.
     */
    private fun argb2rgba(argb: ByteArray): ByteArray {
        if (argb.size % 4 != 0) {
            throw IllegalArgumentException("Illegal argument argb, size must be times of 4")
        }
        val buf = ByteArray(argb.size)
        for (i in argb.indices step 4) {
            val a = argb[i]                     // 获取透明通道
            val r = argb[i + 1]             // 获取红色
            val g = argb[i + 2]         // 获取绿色
            val b = argb[i + 3]         // 获取蓝色
            buf[i] = r
            buf[i + 1] = g
            buf[i + 2] = b
            buf[i + 3] = a
        }
        return buf
    }

    /**
     * Inverse of argb2rgba: [R,G,B,A] becomes [A,R,G,B] in a new array, with the same
     * multiple-of-4 rule.
     */
    private fun rgba2argb(rgba: ByteArray): ByteArray {
        if (rgba.size % 4 != 0) {
            throw IllegalArgumentException("Illegal argument argb, size must be times of 4")
        }
        val buf = ByteArray(rgba.size)
        for (i in rgba.indices step 4) {
            val r = rgba[i]
            val g = rgba[i + 1]
            val b = rgba[i + 2]
            val a = rgba[i + 3]
            buf[i] = a
            buf[i + 1] = r
            buf[i + 2] = g
            buf[i + 3] = b
        }
        return buf
    }

    /***
     * 扩展方法，提高代码可读性
     */
    internal fun hasAction(steps: List<DrawStep>, actionName: String): Boolean {
        // Linear scan comparing each step's name; returns on the first match and false for an
        // empty list.
        for (action in steps) {
            if (action.name == actionName) {
                return true
            }
        }

        return false
    }

    /**
     * onCreate runs here at once, so every step returned is already created. Extra objects, such
     * as the chosen path or a decoded bitmap, therefore exist from parse time on.
     */
    private fun newStep(paint: MyPaint, action: OnDrawAction): DrawStep {
        return DrawStepWrapper(action, paint).apply {
            onCreate()
            lastPaint = paint
        }
    }

    /**
     * lastPaint() always returns defaultPaint, so this overload binds the shared paint.
     */
    internal fun newStep(action: OnDrawAction): DrawStep {
        return newStep(lastPaint(), action)
    }

    /**
     * These four helpers wrap lambdas in closure actions and pass them through newStep, so each
     * returned step is already past onCreate.
     */
    private fun onCreateOnly(onCreate: (MyPaint) -> Unit): DrawStep {
        return newStep(Canvas2DContextOnCreateOnlyClosure(onCreate))
    }

    internal fun onDrawOnly(onDraw: (Canvas, MyPaint) -> Unit): DrawStep {
        return newStep(Canvas2DContextOnDrawOnlyClosure(onDraw))
    }

    private fun onPrepareAndDraw(onPrepare: (MyPaint) -> Unit, onDraw: (Canvas, MyPaint) -> Unit): DrawStep {
        return newStep(Canvas2DContextOnPrepareAndDrawClosure(onPrepare, onDraw))
    }

    private fun onPrepareOnly(onPrepare: (MyPaint) -> Unit): DrawStep {
        return newStep(Canvas2DContextOnPrepareOnlyClosure(onPrepare))
    }

    /**
     * The builder runs during newStep's onCreate, so isClipping at step creation decides between
     * clipPath and thePath. The path is paired with the result of onCreate.
     */
    internal fun <T> thePath(onCreate: () -> T, onDraw: (Canvas, MyPaint, CanvasPath, T) -> Unit): DrawStep {
        return CreateExtraAction.builder {
            val path = if (isClipping) clipPath else thePath
            Pair(path, onCreate())
        }.onDraw(Canvas2DContextThePathClosure5(onDraw)).createStep(this)
    }

    /**
     * Same path choice as above but with no extra value; onDraw receives only the path.
     */
    internal fun thePath(onDraw: (Canvas, MyPaint, CanvasPath) -> Unit): DrawStep {
        return CreateExtraAction.builder {
            if (isClipping) clipPath else thePath
        }.onDraw(onDraw).createStep(this)
    }

    /**
     * Pairs the chosen path with a fixed params value instead of one computed at create time.
     */
    private fun <T> thePath(params: T, onDraw: (Canvas, MyPaint, CanvasPath, T) -> Unit): DrawStep {
        return CreateExtraAction.builder {
            val path = if (isClipping) clipPath else thePath
            Pair(path, params)
        }.onDraw(Canvas2DContextThePathClosure3(onDraw)).createStep(this)
    }

    /**
     * With append true, the new steps follow the cached ones; otherwise they replace them.
     */
    fun newDrawEvent(actions: JSONArray, append: Boolean) {
        val steps = parse(actions)
        performDraw(steps, append)
    }

    internal fun factory(create: (String, JSONArray) -> DrawStep): OnDrawActionFactory {
        return Canvas2DContextFactoryClosure(create)
    }

    /**
     * Each element needs a "method" string and a "data" array, or org.json throws. Steps are
     * created in command order, and an unknown method becomes an UnsupportedAction step that logs
     * at each stage and draws nothing.
     */
    internal fun parse(actions: JSONArray): List<DrawStep> {
        val list = ArrayList<DrawStep>(actions.length())
        for (i in 0 until actions.length()) {
            val action = actions.getJSONObject(i)
            val name = action.getString("method")
            val data = action.getJSONArray("data")
            val factory = actionFactoryMap[name]
            var drawStep = factory?.create(name, data)
            if (drawStep == null) {
                drawStep = newStep(UnsupportedAction(name, data))
            }
            list.add(drawStep)
        }
        return list
    }

    /**
     * Three cases: append gives cached plus new steps, an empty non-append batch replays the
     * cache, and any other batch gives a size step followed by the new steps. For example, cached
     * [SizeInit, fillRect] plus an appended [stroke] yields [SizeInit, fillRect, stroke].
     */
    private fun performDraw(steps: List<DrawStep>, append: Boolean) {
        allSteps.clear()

        if (append) {
            // 添加增量绘制
            allSteps.addAll(cachedSteps)
            allSteps.addAll(steps)
        } else if (steps.isEmpty()) {
            // 添加缓存绘制
            allSteps.addAll(cachedSteps)
        } else {
            // 添加新的绘制
            allSteps.addAll(steps)
            // 在第一个位置插入画布尺寸步骤，尚无 setSize 时使用默认尺寸
            val sizeStep = workingSizeStep
            // SizeInit is not in steps, so the preparing loop below skips it and it is prepared
            // here instead, reading the view size in dp.
            if (sizeStep == null) {
                val sizeInitStep = newStep(object : SizeChangeAction() {
                    override fun onDraw(canvas: Canvas, paint: MyPaint, size: SizeF) {
                        // Maps dp coordinates onto canvas pixels; a 1080x720 canvas over a 360x240
                        // size gives scale 3 on both axes.
                        xScale = canvas.width / size.width
                        yScale = canvas.height / size.height
                        canvas.scale(xScale, yScale)
                    }

                    override fun onPrepare(paint: MyPaint, size: SizeF) {
                        size.setSize(iCanvas.widthDp.toFloat(), iCanvas.heightDp.toFloat())
                    }
                }).apply {
                    name = "SizeInit"
                }
                allSteps.add(0, sizeInitStep)
                sizeInitStep.onPrepare()
            } else {
                // The saved setSize step was prepared when its own batch arrived and is reused as
                // is.
                allSteps.add(0, sizeStep)
            }
        }

        // 保存缓存绘制步骤
        if (allSteps.isNotEmpty()) {
            // Stored so a later append or empty call starts from the full list, size step
            // included.
            cachedSteps.clear()
            cachedSteps.addAll(allSteps)
        }

        // 准备新的绘制
        for (step in steps) {
            // Only the steps from this call are prepared, so reused cached steps are not prepared
            // again here.
            step.onPrepare()
            // 记录 setSize 绘制作为画布尺寸步骤
            if ("setSize" == step.name) {
                workingSizeStep = step
            }
        }

        // A render is requested only when there is something to draw.
        if (allSteps.isNotEmpty()) {
            invalidate()
        }
    }

    private fun lastPaint(): MyPaint {
        return defaultPaint
    }

    /**
     * Starts every frame from scale 1 and a reset paint, and allows OnDrawStates access until
     * onPostDraw.
     */
    private fun onPreDraw() {
        xScale = 1f
        yScale = 1f
        defaultPaint.reset()
        onDrawStates.setDrawing(true)
    }

    private fun onPostDraw() {
        onDrawStates.setDrawing(false)
    }

    /**
     * 处理绘制代码
     */
    fun onDraw(canvas: Canvas) {
        if (!CanvasUtils.b()) {
            return
        }

        onPreDraw()
        initSaveCount = canvas.save()

        // Pending steps are drawn once, copied into backupSteps and cleared. A later onDraw
        // without a new performDraw replays the backup.
        if (allSteps.isNotEmpty()) {
            allSteps.forEach {
                it.onDraw(canvas)
            }
            backupSteps.apply {
                clear()
                addAll(allSteps)
            }
            allSteps.clear()
        } else {
            // 没有新的绘制时，重绘上一次执行的内容
            if (backupSteps.isNotEmpty()) {
                backupSteps.forEach {
                    it.onDraw(canvas)
                }
            }
        }

        // Drops every save made during the frame so the next frame starts from the same canvas
        // state.
        canvas.restoreToCount(initSaveCount)

        onPostDraw()
    }

    /**
     * getPixels yields ARGB ints, and a ByteBuffer is big-endian by default, so each int is laid
     * out as A,R,G,B before the swizzle. For example, 0x80FF0000 becomes FF 00 00 80. The output
     * holds w*h*4 bytes.
     */
    fun bitmap2RgbaBytes(bitmap: Bitmap) : ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        //获取bitmap像素
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0,
                bitmap.width, bitmap.height)
        val buf = ByteBuffer.allocate(h * w * 4)
        buf.asIntBuffer().put(pixels) //最终IntBuffer的内容是这样的：[Alpha][Red][Green][Blue][Alpha][Red]...
        val argbArray = buf.array() //最终byte数组的内容就和IntBuffer里面相同了。[Alpha][Red][Green][Blue][Alpha][Red]...

        return argb2rgba(argbArray)
    }

    open fun canvasToTempFilePath(
            tempDir: File,
            x: Float,
            y: Float,
            width: Float,
            height: Float,
            destWidth: Int,
            destHeight: Int,
            fileType: String,
            quality: Float,
            onSuccess: (data: File) -> Unit,
            onFail: (error: Throwable) -> Unit) {

        val imageEncoder = Canvas2DContextCanvasToTempFilePathClosure(fileType)
        // The source rectangle is given in logical units and scaled to pixels; with xScale 2, x=10
        // and width=50 become 20 and 100.
        val tempX = (x * xScale).toInt()
        val tempY = (y * yScale).toInt()
        val tempWidth = (width * xScale).toInt()
        val tempHeight = (height * yScale).toInt()
        // -1 for a destination size means the scaled source size is kept.
        val tempDestWidth = if (destWidth == -1) tempWidth else destWidth
        val tempDestHeight = if (destHeight == -1) tempHeight else destHeight
        // Quality is clamped to 0..100 after scaling, so 0.85 gives 85, 1.5 gives 100 and -0.2
        // gives 0.
        val tempQuality = Math.max(0, Math.min((quality * 100).toInt(), 100))
        val bitmap = Bitmap.createBitmap(iCanvas.widthDp.dpToPx(context), iCanvas.heightDp.dpToPx(context), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.save()
        // Calling onDraw here consumes any pending steps, so the next screen render replays them
        // from backupSteps.
        onDraw(canvas)
        canvas.restore()
        // The crop values, destination size, directory, file type, encoder and quality go to an
        // AsyncChain, whose outcome is routed to onSuccess or onFail.
        AsyncChain.create(Canvas2DContextCanvasToTempFilePathClosure2(bitmap, tempX, tempY, tempWidth, tempHeight, tempDestWidth, tempDestHeight, tempDir, fileType, imageEncoder, tempQuality))
                .onSuccess(Canvas2DContextCanvasToTempFilePathClosure3(onSuccess))
                .onError(Canvas2DContextCanvasToTempFilePathClosure4(onFail))
                .start()
    }

    fun getImageData(x: Int, y: Int, width: Int, height: Int): ImageData {
        val maxWidth = iCanvas.widthDp.dpToPx(context)
        val maxHeight = iCanvas.heightDp.dpToPx(context)

        // Width and height are clamped against the pixel size first and against the scaled bitmap
        // below. For example, if widthDp converts to 1080 px and xScale is 3, the scaled width is
        // 360, and x=300 with width 100 yields a part 60 wide.
        val rWidth = Math.min(maxWidth - x, width)
        val rHeight = Math.min(maxHeight - y, height)

        val bitmap = iCanvas.bitmap
        // Scales the rendered bitmap back down to logical units, so x and y address the same space
        // the commands draw in.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width / xScale).toInt(),
                (bitmap.height / yScale).toInt(), true)
        val partImage = Bitmap.createBitmap(scaledBitmap, x, y, Math.min(scaledBitmap.width - x, rWidth), Math.min(scaledBitmap.height - y, rHeight))


        val byteColor = bitmap2RgbaBytes(partImage)
        bitmap.recycle()
        scaledBitmap.recycle()
        partImage.recycle()

        return ImageData(byteColor, partImage.width, partImage.height)
    }

    fun putImageData(
            rgbaBytes: ByteArray,
            imageWidth: Int,
            imageHeight: Int,
            rDx: Float,
            rDy: Float,
            dx: Int,
            dy: Int,
            dWidth: Int,
            dHeight: Int) {

        // The source rectangle is clipped to the image; with imageWidth 100, dx 80 and dWidth 50,
        // right becomes 100 and the width 20.
        val src = android.graphics.Rect(
                // left
                dx,
                // top
                dy,
                // right
                Math.min(dx + dWidth, imageWidth),
                // bottom
                Math.min(dy + dHeight, imageHeight)
        )

        // The destination size matches the src rectangle, so drawBitmap copies the pixels
        // without scaling.
        val dstWidth = src.width()

        val dstHeight = src.height()

        // The destination is offset by both the put position and the dirty-rectangle origin, as in
        // the 2D canvas putImageData rule.
        val left = rDx + dx
        val top = rDy + dy
        val rectF = RectF(
                // left
                left,
                // top
                top,
                // right
                dstWidth + left,
                // bottom
                dstHeight + top
        )

        val imageStep = CreateExtraAction.builder {
            // 先将rgba格式转argb格式
            val bis = ByteBuffer.wrap(rgba2argb(rgbaBytes)).order(ByteOrder.BIG_ENDIAN).asIntBuffer()
            val arr = IntArray(rgbaBytes.size / 4)
            bis.get(arr)
            Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888).apply {
                setPixels(arr, 0, imageWidth, 0, 0, imageWidth, imageHeight)
            }
        }.onDraw { canvas, paint, bitmap ->
            if (clipSaveCount > initSaveCount) {
                canvas.restoreToCount(clipSaveCount)
            }
            canvas.drawBitmap(bitmap, src, rectF, paint.toImagePaint())
        }.onRecycle(Canvas2DContextPutImageDataStepClosure3).createStep(this)

        // Appended so the steps already cached stay in place beneath the image.
        performDraw(listOf(imageStep), true)
    }

    val context: Context
        get() = iCanvas.getContext()

    override fun getCanvasType(): ICanvasContext.Type {
        return ICanvasContext.Type.TWO_D
    }

    /**
     * The 2D context reports it is never lost, needs no V8 setup, and returns default attributes.
     */
    override fun isContextLost(): Boolean = false

    override fun isV8RuntimeInitialized(): Boolean {
        return super.isV8RuntimeInitialized()
    }

    override fun initV8Runtime(v8: V8) {
    }

    override fun getContextAttributes(): ContextAttributes {
        return ContextAttributes()
    }

    fun invalidate() {
        iCanvas.renderer()
    }

    fun onSizeChanged(width: Int, height: Int) {
    }

    /**
     * Measures with defaultPaint, so the result reflects the font state left by the last frame's
     * steps.
     */
    fun measureText(text: String): Float {
        return lastPaint().measureText(text)
    }

    fun release() {
        // One step object can sit in all three lists, so it can be passed to the release closure
        // up to three times.
        val releaseSteps = Canvas2DContextReleaseClosure
        releaseSteps(backupSteps)
        releaseSteps(cachedSteps)
        releaseSteps(allSteps)
        savedPaints.clear()
    }

    data class To(val x: Float, val y: Float)

    class Arc(x: Float, y: Float, radius: Float, val startDegrees: Float, val sweepDegrees: Float) {
        /**
         * Bounding square of the circle; x=10, y=10, radius=5 gives (5,5)-(15,15).
         */
        val rect = RectF(x - radius, y - radius, x + radius, y + radius)
    }

    class Rect(x: Float, y: Float, w: Float, h: Float) {
        /**
         * Converts origin plus size to edges; (2,3,10,4) gives (2,3)-(12,7).
         */
        val rect = RectF(x, y, x + w, y + h)
    }

    data class QuadraticCurveTo(val cpx: Float, val cpy: Float, val x: Float, val y: Float)

    data class BezierCurveTo(val cp1x: Float, val cp1y: Float, val cp2x: Float, val cp2y: Float, val x: Float, val y: Float)

    data class ArcTo(val x1: Float, val y1: Float, val x2: Float, val y2: Float, val radius: Float)

    data class Text(val text: String, val x: Float, val y: Float, val maxWidth: Float)

    class ImageData(val bytes: ByteArray, val width: Int, val height: Int)
    /**
     * Mutable so a size step's onPrepare can fill it and its onDraw can read the same values
     * later.
     */
    class SizeF {
        var width: Float = 0f
        var height: Float = 0f

        constructor(width: Float, height: Float) {
            this.width = width
            this.height = height
        }

        fun setSize(width: Float, height: Float) {
            this.width = width
            this.height = height
        }
    }
    data class ShadowLayer(val radius: Float, val dx: Float, val dy: Float, val shadowColor: Int)

    data class Transform(val scaleX: Float, val scaleY: Float,
                         val skewX: Float, val skewY: Float,
                         val translateX: Float, val translateY: Float,
                         val matrix: Matrix)

    class State(val scaleX: Float, val scaleY: Float,
                val skewX: Float, val skewY: Float,
                val translateX: Float, val translateY: Float) {

        private val matrixCache = Matrix()
        private val balanceMatrixCache = Matrix()

        /**
         * 填充一个平衡状态，让当前状态为 identity
         */
        val balanceMatrix: Matrix
            get() {
                // Builds the reverse of matrix: it undoes scale, then skew, then a translation
                // divided by scale. With scale 2 and translate 10, it applies scale 0.5, then
                // translate -5.
                balanceMatrixCache.reset()

                // 抵消掉scale的影响
                balanceMatrixCache.postScale(1f / scaleX, 1f / scaleY)
                // 抵消掉skew的影响
                balanceMatrixCache.postSkew(-skewX, -skewY)
                // 抵消掉translate的影响
                balanceMatrixCache.postTranslate(-translateX / scaleX, -translateY / scaleY)
                // The same cached Matrix is returned on every call, so a caller must copy it
                // before the next call resets it.
                return balanceMatrixCache
            }

        val matrix: Matrix get() {
            matrixCache.reset()
            // Row-major affine values, with scaleX and skewX on the first row and skewY and scaleY
            // on the second; the translation is added afterwards.
            matrixCache.setValues(floatArrayOf(scaleX, skewX, 0f, skewY, scaleY, 0f, 0f, 0f, 1f))
            matrixCache.postTranslate(translateX, translateY)
            return matrixCache
        }
    }

    /**
     * Guards per-frame state: lastState and the save-count stack throw IllegalStateException
     * unless setDrawing(true) is in effect, as onPreDraw sets it.
     */
    class OnDrawStates {
        private val saveCountStackReal = Stack<Int>()
        /**
         * 最后收到的状态
         */
        var lastState: State? = null
            get() {
                checkState()
                return field
            }
            set(value) {
                checkState()
                field = value
            }

        private var isDrawing = false

        fun getSaveCountStack(): Stack<Int> {
            checkState()
            return saveCountStackReal
        }

        private fun checkState() {
            if (!isDrawing) {
                throw IllegalStateException("All fields are only accessible during drawing. Set isDrawing field before use fields.")
            }
        }

        fun setDrawing(drawing: Boolean) {
            isDrawing = drawing
        }
    }

    /**
     * Keeps a single SizeF for the action's life; the final overrides pass it to the size-aware
     * onPrepare and onDraw.
     */
    abstract class SizeChangeAction: OnDrawAction {
        private var size = SizeF(0f, 0f)

        override fun onCreate(paint: MyPaint) {

        }

        final override fun onPrepare(paint: MyPaint) {
            onPrepare(paint, size)
        }

        final override fun onDraw(canvas: Canvas, paint: MyPaint) {
            onDraw(canvas, paint, size)
        }

        override fun onRecycle() {
        }

        abstract fun onPrepare(paint: MyPaint, size: SizeF)
        abstract fun onDraw(canvas: Canvas, paint: MyPaint, size: SizeF)
    }

    /**
     * Binds one action to one paint; name stays empty unless set, and performDraw matches
     * "setSize" and sets "SizeInit" through it.
     */
    class DrawStepWrapper(private val action: OnDrawAction, val paint: MyPaint) : DrawStep {
        override fun onCreate() {
            action.onCreate(paint)
        }

        override var name: String = ""

        override fun onPrepare() {
            action.onPrepare(paint)
        }

        override fun onRecycle() {
            action.onRecycle()
        }

        override fun onDraw(canvas: Canvas) {
            action.onDraw(canvas, paint)
        }
    }

    /**
     * Logs the method and data at every lifecycle stage and draws nothing.
     */
    class UnsupportedAction(private val method: String, private val data: JSONArray) : OnDrawActionAdapter() {
        override fun onCreate(paint: MyPaint) {
            FLog.e(TAG, "onCreate - Not supported action(method=$method, data=$data)")
        }

        override fun onPrepare(paint: MyPaint) {
            FLog.e(TAG, "onPrepare - Not supported action(method=$method, data=$data)")
        }

        override fun onDraw(canvas: Canvas, paint: MyPaint) {
            FLog.e(TAG, "onDraw - Not supported action(method=$method, data=$data)")
        }

        override fun onRecycle() {
            FLog.e(TAG, "onRecycle - Not supported action(method=$method, data=$data)")
        }
    }

    /**
     * 在 onCreate 时创建附加对象 T，并在之后的生命周期中传入
     */
    abstract class CreateExtraAction<T> : OnDrawAction {

        companion object {
            /**
             * Entry point: the block runs once, at step creation, to make the extra value.
             */
            fun <T> builder(extraCreatorBlock: () -> T): Builder<T> {
                return Builder(extraCreatorBlock)
            }
        }

        /**
         * Create and prepare callbacks run at most once and are then cleared. onDraw is kept until
         * recycle, so backup replays can draw again.
         */
        class Builder<T>(extraCreatorBlock: () -> T) {
            private var extraCreator: (() -> T)? = null
            private var onCreate: ((paint: MyPaint, t: T) -> Unit)? = null
            private var onPrepare: ((paint: MyPaint, t: T) -> Unit)? = null
            private var onDraw: ((canvas: Canvas, paint: MyPaint, t: T) -> Unit)? = null
            private var onRecycle: ((t: T) -> Unit)? = null

            private var t: T? = null

            init {
                extraCreator = extraCreatorBlock
            }

            fun onCreate(block: (paint: MyPaint, t: T) -> Unit): Builder<T> {
                onCreate = block
                return this
            }

            fun onPrepare(block: (paint: MyPaint, t: T) -> Unit): Builder<T> {
                onPrepare = block
                return this
            }

            fun onDraw(block: (canvas: Canvas, paint: MyPaint, t: T) -> Unit): Builder<T> {
                onDraw = block
                return this
            }

            fun onRecycle(block: (t: T) -> Unit): Builder<T> {
                onRecycle = block
                return this
            }

            fun build(): CreateExtraAction<T> {
                return object : CreateExtraAction<T>() {

                    override fun onCreateExtra(): T {
                        // The creator is cleared after its first call, so a built action can be
                        // created only once; a second onCreate fails on the non-null assertion.
                        val creator = extraCreator!!
                        val extra = creator()
                        extraCreator = null
                        return extra
                    }

                    override fun onCreate(paint: MyPaint, t: T) {
                        onCreate?.invoke(paint, t)
                        onCreate = null
                    }

                    override fun onPrepare(paint: MyPaint, t: T) {
                        onPrepare?.invoke(paint, t)
                        onPrepare = null
                    }

                    override fun onDraw(canvas: Canvas, paint: MyPaint, t: T) {
                        onDraw?.invoke(canvas, paint, t)
                    }

                    override fun onRecycle(t: T) {
                        // Clearing onDraw first makes any draw after recycle a no-op.
                        onDraw = null
                        onRecycle?.invoke(t)
                        onRecycle = null
                    }
                }
            }

            /**
             * Builds the action and registers it through newStep, which runs onCreate and so
             * creates the extra value at once.
             */
            fun createStep(context: Canvas2DContext): DrawStep {
                return context.newStep(build())
            }
        }

        private var t: T? = null

        abstract fun onCreateExtra(): T

        /**
         * The extra value exists only after onCreate; calling onPrepare or onDraw before it fails
         * on the non-null assertion.
         */
        final override fun onCreate(paint: MyPaint) {
            t = onCreateExtra()
            onCreate(paint, t!!)
        }

        open fun onCreate(paint: MyPaint, t: T) {

        }

        final override fun onPrepare(paint: MyPaint) {
            onPrepare(paint, t!!)
        }

        open fun onPrepare(paint: MyPaint, t: T) {

        }

        final override fun onDraw(canvas: Canvas, paint: MyPaint) {
            onDraw(canvas, paint, t!!)
        }

        open fun onDraw(canvas: Canvas, paint: MyPaint, t: T) {

        }

        final override fun onRecycle() {
            // Repeated recycle calls are harmless because t is cleared after the first one.
            if (t != null) {
                onRecycle(t!!)
            }
            t = null
        }

        open fun onRecycle(t: T) {

        }
    }
}
