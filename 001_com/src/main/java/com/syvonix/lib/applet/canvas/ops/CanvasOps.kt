/*
 * Turns a canvas drawing command's JSON arguments into calls on CanvasContext. Parsers map a
 * JSONArray to a ParseResult, and appliers take the context plus the parsed value; each pair forms
 * an OpCodec. CodecProviderImpl wraps one parser and one applier, while ProviderFromFactory
 * delegates to a factory such as StateCodecFactory, AlphaCodecFactory or ImageCodecFactory. A
 * codec's parse must run before apply, because apply consumes only a value that parse produced.
 * The object also holds the small argument classes the parsers build, and a Callable that saves a
 * file under a given name through FileSaver.
 */
package com.syvonix.lib.applet.canvas.ops

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Base64
import com.syvonix.lib.applet.canvas.paint.PaintStyle
import com.syvonix.lib.applet.canvas.paint.TextStyle
import com.syvonix.lib.applet.render.bitmap.CanvasImage
import com.syvonix.lib.applet.render.bitmap.CanvasSnapshot
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.utils.FileSaver
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Callable
import org.json.JSONArray

/**
 * AppletCanvas 相关协议的实现类
 * 分为如下几种类型：
 * 1.[Function1] 表示参数解析器
 * 2.[Function2] 表示绘制命令执行者
 */
internal object CanvasOps {
  //无参数绘制命令的编解码器工厂
  class StateCodecFactory(private val op: (CanvasContext, Unit) -> Unit) :
      () -> OpCodec<Unit> {

    /**
     * Each call returns a new codec whose parse ignores the arguments and always succeeds with
     * Unit, so argument-free commands such as restore or endPath need no data.
     */
    override fun invoke(): OpCodec<Unit> {
      return object : OpCodec<Unit> {
        override fun parse(data: JSONArray): ParseResult<Unit> {
          return ParseResult.of(Unit)
        }

        override fun apply(context2D: CanvasContext, op: Unit) {
          // The qualified this is needed because the apply parameter is also named op; it selects
          // the function stored in the factory rather than the Unit argument.
          this@StateCodecFactory.op.invoke(context2D, op)
        }
      }
    }
  }

  //参数解析器
  object RectParser : (JSONArray) -> ParseResult<RectF> {
    /**
     * Missing or non-numeric entries fall back to 0. Width and height become right and bottom
     * edges, so [10, 20, 30, 40] gives RectF(10, 20, 40, 60).
     */
    override fun invoke(data: JSONArray): ParseResult<RectF> {
      val x = data.optDouble(0, 0.0).toFloat()
      val y = data.optDouble(1, 0.0).toFloat()
      val w = data.optDouble(2, 0.0).toFloat()
      val h = data.optDouble(3, 0.0).toFloat()
      return ParseResult.of(RectF(x, y, x + w, y + h))
    }
  }

  //文本参数解析器
  object TextParser : (JSONArray) -> ParseResult<TextOpData> {
    /**
     * optDouble without a default yields NaN for a missing or non-numeric coordinate, so each
     * coordinate goes through DimensionUtils2.orZero before it is stored.
     */
    override fun invoke(data: JSONArray): ParseResult<TextOpData> {
      return ParseResult.of(
          TextOpData(
              text = StringUtils2.normalize(data.optString(0)),
              x = DimensionUtils2.orZero(data.optDouble(1).toFloat()),
              y = DimensionUtils2.orZero(data.optDouble(2).toFloat())
          )
      )
    }
  }

  //点解析器
  object PointParser : (JSONArray) -> ParseResult<PointOpData> {
    override fun invoke(data: JSONArray): ParseResult<PointOpData> {
      // Fewer than two entries yields an empty result rather than a point at the origin. With two
      // or more entries, non-numeric values still become 0.
      if (data.length() < 2) {
        return ParseResult.empty()
      }

      val x = data.optDouble(0, 0.0).toFloat()
      val y = data.optDouble(1, 0.0).toFloat()
      return ParseResult.of(PointOpData(x, y))
    }
  }

  //单个浮点数的解析器
  object FloatParser : (JSONArray) -> ParseResult<Float> {
    override fun invoke(data: JSONArray): ParseResult<Float> {
      // A missing or non-numeric first value becomes 0, so a line width sent as [] parses as 0f.
      return ParseResult.of(data.optDouble(0, 0.0).toFloat())
    }
  }

  //alpha属性解析器
  object AlphaCodecFactory : () -> AlphaCodecFactory.AlphaCodec {
    override fun invoke(): AlphaCodec {
      return AlphaCodec()
    }

    class AlphaCodec : OpCodec<Float> {
      override fun parse(data: JSONArray): ParseResult<Float> {
        // Divides by 255 to map a 0–255 value to the 0–1 range, so 128 gives about 0.502. A
        // missing value becomes NaN through optDouble, and it stays NaN after the division.
        return ParseResult.of(data.optDouble(0).toFloat() / 255)
      }

      override fun apply(context2D: CanvasContext, op: Float) {
        context2D.globalAlpha = op
      }
    }
  }

  //填充属性绘制命令执行
  object FillStyleOp : (CanvasContext, String) -> Unit {
    override fun invoke(context2D: CanvasContext, op: String) {
      context2D.setFillStyle(op)
    }
  }

  //描边属性绘制命令执行
  object StrokeStyleOp : (CanvasContext, String) -> Unit {
    override fun invoke(context2D: CanvasContext, op: String) {
      context2D.setStrokeStyle(op)
    }
  }

  //字体绘制命令执行
  object FontOp : (CanvasContext, String) -> Unit {
    override fun invoke(context2D: CanvasContext, op: String) {
      context2D.setFont(op)
    }
  }

  //线宽属性绘制命令执行
  object LineWidthOp : (CanvasContext, Float) -> Unit {
    override fun invoke(context2D: CanvasContext, op: Float) {
      context2D.lineWidth = op
    }
  }

  //阴影属性绘制命令执行
  object ShadowOp : (CanvasContext, TextStyle.Font) -> Unit {
    override fun invoke(context2D: CanvasContext, op: TextStyle.Font) {
      context2D.setShadow(op)
    }
  }

  //画笔样式绘制命令执行
  object LineCapOp : (CanvasContext, PaintStyle) -> Unit {
    override fun invoke(context2D: CanvasContext, op: PaintStyle) {
      context2D.setPaintStyle(op)
    }
  }

  //MiterLimit属性执行者
  object MiterLimitOp : (CanvasContext, Float) -> Unit {
    override fun invoke(context2D: CanvasContext, op: Float) {
      // Only the miter limit changes; the rest of the line style is kept.
      context2D.miterLimit = op
    }
  }

  object RestoreOp : (CanvasContext, Unit) -> Unit {
    override fun invoke(context2D: CanvasContext, op: Unit) {
      context2D.restore()
    }
  }

  //＃region rect相关操作：fill/clearRect/stroke
  object ClearRectOp : (CanvasContext, RectF) -> Unit {
    override fun invoke(context2D: CanvasContext, op: RectF) {
      // Converts the RectF back to x, y, width and height. width() is right minus left, so the
      // parsed width comes back unchanged, e.g. 30 from RectF(10, 20, 40, 60).
      context2D.clearRect(op.left, op.top, op.width(), op.height())
    }
  }

  object FillRectOp : (CanvasContext, RectF) -> Unit {
    override fun invoke(context2D: CanvasContext, op: RectF) {
      context2D.fillRect(op.left, op.top, op.width(), op.height())
    }
  }

  object StrokeRectOp : (CanvasContext, RectF) -> Unit {
    override fun invoke(context2D: CanvasContext, op: RectF) {
      context2D.strokeRect(op.left, op.top, op.width(), op.height())
    }
  }
  //＃endregion

  object FillTextOp : (CanvasContext, TextOpData) -> Unit {
    override fun invoke(context2D: CanvasContext, op: TextOpData) {
      context2D.fillText(op.text, op.x, op.y)
    }
  }

  object StrokeTextOp : (CanvasContext, TextOpData) -> Unit {
    override fun invoke(context2D: CanvasContext, op: TextOpData) {
      context2D.strokeText(op.text, op.x, op.y)
    }
  }

  object PathEndOp : (CanvasContext, Unit) -> Unit {
    override fun invoke(context2D: CanvasContext, op: Unit) {
      context2D.endPath()
    }
  }

  object DrawImageOp : (CanvasContext, PathOpData) -> Unit {
    override fun invoke(context2D: CanvasContext, op: PathOpData) {
      // A null image draws nothing. The !! is still required because image is a var property,
      // which Kotlin does not smart-cast after the null check.
      if (op.image != null) {
        context2D.drawImage(
            op.image!!,
            op.sx,
            op.sy,
            op.sWidth,
            op.sHeight,
            op.dx,
            op.dy,
            op.dWidth,
            op.dHeight
        )
      }

    }
  }

  object ImageCodecFactory : () -> ImageCodecFactory.ImageCodec {
    override fun invoke(): ImageCodec {
      return ImageCodec()
    }

    class ImageCodec : OpCodec<ImageOpData> {
      override fun parse(data: JSONArray): ParseResult<ImageOpData> {
        // Expects index 0 to be an object with imgData {width, height, data}, plus x, y and
        // optional dirty fields. The get* calls throw JSONException when a required key is absent.
        val imageJs = data.optJSONObject(0)
        val jsonImage = imageJs.getJSONObject("imgData")
        val width = jsonImage.getInt("width")
        val height = jsonImage.getInt("height")
        val imageData = jsonImage.getString("data")
        val x = DimensionUtils2.orDefault(imageJs.getDouble("x"), 0.0).toFloat()
        val y = DimensionUtils2.orDefault(imageJs.getDouble("y"), 0.0).toFloat()
        val dx = imageJs.optInt("dirtyX", 0)
        val dy = imageJs.optInt("dirtyY", 0)
        // The dirty rectangle defaults to the whole image: origin (0, 0) and size width by height.
        val dw = imageJs.optInt("dirtyWidth", width)
        val dh = imageJs.optInt("dirtyHeight", height)
        val bytes = Base64.decode(imageData, Base64.NO_WRAP)
        // ARGB_8888 needs 4 bytes per pixel, so a 10 by 5 image needs at least 200 decoded bytes.
        // The Long multiplication keeps large dimensions from overflowing Int. Data longer than
        // required passes the check.
        if (width <= 0 || height <= 0 || width.toLong() * height.toLong() * 4L > bytes.size.toLong()) {
          return ParseResult.empty()
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The decoded bytes are copied as raw pixel memory in the bitmap's own layout, with no
        // color conversion.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes))
        val snapShot = CanvasSnapshot(bitmap)
        return ParseResult.of(
            ImageOpData(
                snapShot,
                x,
                y,
                dx,
                dy,
                dw,
                dh
            )
        )
      }

      override fun apply(context2D: CanvasContext, op: ImageOpData) {
        context2D.putImageData(
            op.snapshot,
            op.x.toInt(),
            op.y.toInt(),
            op.dirtyX,
            op.dirtyY,
            op.dirtyWidth,
            op.dirtyHeight
        )
      }
    }
  }

  /**
   * Adapts one parser and one applier to OpProvider. Both are typed Any?, so pairs for any
   * argument type fit the same interface, and the applier receives the parser's value without a
   * type check.
   */
  internal class CodecProviderImpl(
    private val parser: (JSONArray) -> ParseResult<Any?>,
    private val applier: (CanvasContext, Any?) -> Unit
  ) : OpProvider {
    override fun createCodec(): OpCodec<*> {
      return object : OpCodec<Any?> {
        override fun parse(data: JSONArray): ParseResult<Any?> {
          return parser.invoke(data)
        }

        override fun apply(context2D: CanvasContext, op: Any?) {
          applier.invoke(context2D, op)
        }
      }
    }
  }

  class ProviderFromFactory(
    private val factory: () -> OpCodec<*>
  ) : OpProvider {
    /**
     * Returns whatever the factory gives. The factories in this object build a new codec on each
     * call.
     */
    override fun createCodec(): OpCodec<*> {
      return factory.invoke()
    }
  }


  class FileNameTask(
    private val mapper: FileNameMapper,
    private val file: File
  ) : Callable<File?> {
    /**
     * Runs the mapper on whichever thread executes this Callable and returns the file it yields,
     * or null.
     */
    override fun call(): File? {
      return mapper.invoke(file)
    }
  }

  class FileNameMapper(private val fileName: String) : (File) -> File? {

    override fun invoke(file: File): File? {
      // Saves under this mapper's fileName, passing the source file's parent directory and its own
      // name to FileSaver.
      return FileSaver().save(fileName, file.parent, file.name)
    }

  }

  /** A parser's outcome: the parsed value, or none when the data does not make one (the command is skipped). */
  class ParseResult<T> private constructor(val value: T?, val isSuccess: Boolean) {
    /**
     * The private constructor means results come only from these factories. isSuccess is true
     * exactly when a result was made by of or success, and value can still be null on success if T
     * is nullable.
     */
    companion object {
      @JvmStatic
      fun <T> of(value: T): ParseResult<T> = ParseResult(value, true)

      /**
       * An alias of of; both build a successful result.
       */
      @JvmStatic
      fun <T> success(value: T): ParseResult<T> = of(value)

      /**
       * Carries a null value with isSuccess false, whatever T is.
       */
      @JvmStatic
      fun <T> empty(): ParseResult<T> = ParseResult(null, false)
    }
  }

  /** Parses one drawing command's arguments and applies the result to a context. */
  interface OpCodec<T> {
    fun parse(data: JSONArray): ParseResult<T>

    fun apply(context2D: CanvasContext, op: T)
  }

  /** Makes the codec of one drawing command. */
  interface OpProvider {
    fun createCodec(): OpCodec<*>
  }

  data class TextOpData(val text: String, val x: Float, val y: Float)

  /**
   * Unlike the other argument classes, its coordinates are var, so a parsed point can be changed
   * after parsing.
   */
  data class PointOpData(var x: Float, var y: Float)

  data class RectArgs(val x: Float, val y: Float, val width: Float, val height: Float)

  data class ArcArgs(
      val x: Float,
      val y: Float,
      val radius: Float,
      val startAngle: Float,
      val endAngle: Float,
      val anticlockwise: Boolean
  )

  data class CurveArgs(val x1: Float, val y1: Float, val x2: Float, val y2: Float, val radius: Float)

  data class BezierArgs(val x1: Float, val y1: Float, val x2: Float, val y2: Float, val x3: Float, val y3: Float)

  /** Pixels put back at (x, y), limited to the dirty rectangle. */
  class ImageOpData(
      val snapshot: CanvasSnapshot,
      val x: Float,
      val y: Float,
      val dirtyX: Int,
      val dirtyY: Int,
      val dirtyWidth: Int,
      val dirtyHeight: Int
  )

  /** The style values a saved context state gives back. */
  class ContextState(val strokeStyle: PaintStyle, val shadowOffsetY: Float, val textAlign: String, val globalAlpha: Float)

  /** An image drawn from its source rectangle into the destination rectangle (pixels). */
  class PathOpData(
      var image: CanvasImage?,
      val sx: Int,
      val sy: Int,
      val sWidth: Int,
      val sHeight: Int,
      val dx: Int,
      val dy: Int,
      val dWidth: Int,
      val dHeight: Int
  )
}
