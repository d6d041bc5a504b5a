/*
 * Keeps one AGSL RuntimeShader whose source text depends on which blend algorithms are in use and
 * how many blend steps there are, and feeds those steps to it as a flat float array. Background,
 * foreground and caller-supplied multi-blend settings are mapped into summaryBlendParam in that
 * order, and each mode ORs its bit into blendAlgorithmMask. The shader is recompiled only when the
 * mask or the step count changes; otherwise only its uniforms are refreshed. The bitmap input,
 * local matrix and enable flag are kept in fields so that a recompiled shader gets them again.
 * Shader work runs only on API 33 (TIRAMISU) and later, and getShaderOrNull hands the shader out
 * only after a non-null bitmap input has been set.
 */
package com.oplus.posteffect.agsl

import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.RuntimeShader
import android.os.Build
import app.core.v100800.ApiCompat
import app.core.v100800.StringBuilderRecycler
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.ForegroundBlurParam
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_DODGE
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_DODGE_BG
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_LIGHTEN
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_LUMINOSITY
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_MIX
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_OVERLAY
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_PLUS_DARKER
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_PLUS_LIGHTER
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_SATURATION
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.MODE_SOFT_LIGHT
import com.oplus.posteffect.agsl.ShaderBlendParam.Companion.toFloatArray
import com.oplus.posteffect.util.Log

class BlurDrawableShader {

    companion object {
        const val TAG = "BlurDrawableShader"
    }

    private var bgBlendParam = BlurParam()
    private var fgBlendParam = ForegroundBlurParam(0, 0, 0)
    /**
     * Optional extra steps appended after the background and foreground ones; null adds none.
     */
    private var multiBlendParam: ArrayList<ShaderBlendParam>? = null

    /**
     * Bit n set means blend mode n+1 is present; the value is compared with the previous one to
     * decide whether to recompile.
     */
    private var blendAlgorithmMask = 0 //会影响到agsl字串
    private var enableBlend = true
    /**
     * Ordered blend steps: background first, then foreground, then multi-blend entries. Its size
     * goes into the shader source and its contents become the uniform array.
     */
    private var summaryBlendParam = ArrayList<ShaderBlendParam>()
    private var shaderStringBuilder = StringBuilder()
    private var shader: RuntimeShader? = null
    /**
     * True only after a non-null bitmap input was set on API 33+; it gates getShaderOrNull and
     * whether a recompiled shader is given the bitmap.
     */
    private var isValid = false
    private var localMatrix: Matrix? = null
    private var inputBitmapShader: BitmapShader? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Builds the first shader from mask 0 and zero steps, so a shader exists before any
            // blend parameters arrive.
            appendShaderString(shaderStringBuilder, blendAlgorithmMask, summaryBlendParam.size)
            ApiCompat.prepareRuntimeShader()
            shader = ApiCompat.createRuntimeShader(shaderStringBuilder.toString())
        }
    }

    /**
     * Maps a background blend mode to one or two steps, using blendColorA then blendColorB; the
     * mask is the OR of the step bits, e.g. mode 0x3 adds MIX (0x1) and DODGE_BG (0x4) for 0x5.
     * Modes outside 1 to 5 add nothing.
     */
    private fun mappingBgBlendParams() {
        when (bgBlendParam.blendMode) {
            0x1 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x1
                summaryBlendParam.add(ShaderBlendParam(MODE_MIX, bgBlendParam.blendColorA))
            }

            0x2 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x14
                summaryBlendParam.add(ShaderBlendParam(MODE_LUMINOSITY, bgBlendParam.blendColorA))
                summaryBlendParam.add(ShaderBlendParam(MODE_DODGE_BG, bgBlendParam.blendColorB))
            }

            0x3 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x5
                summaryBlendParam.add(ShaderBlendParam(MODE_MIX, bgBlendParam.blendColorA))
                summaryBlendParam.add(ShaderBlendParam(MODE_DODGE_BG, bgBlendParam.blendColorB))
            }

            0x4 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x3
                summaryBlendParam.add(ShaderBlendParam(MODE_MIX, bgBlendParam.blendColorA))
                summaryBlendParam.add(ShaderBlendParam(MODE_OVERLAY, bgBlendParam.blendColorB))
            }

            0x5 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x12
                summaryBlendParam.add(ShaderBlendParam(MODE_LUMINOSITY, bgBlendParam.blendColorA))
                summaryBlendParam.add(ShaderBlendParam(MODE_OVERLAY, bgBlendParam.blendColorB))
            }

            else -> { //fall through case 0x0
            }
        }
    }

    /**
     * Same mapping for the foreground. Modes 0x3 and 0x4 both give mask 0x12 and two steps but in
     * opposite order, so switching between them does not recompile; only the uniform array
     * changes.
     */
    private fun mappingFgBlendParams() {
        when (fgBlendParam.blendMode) {
            0x1 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x18
                summaryBlendParam.add(ShaderBlendParam(MODE_LUMINOSITY, fgBlendParam.blendColorA))
                summaryBlendParam.add(ShaderBlendParam(MODE_DODGE, fgBlendParam.blendColorB))
            }

            0x2 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x14
                summaryBlendParam.add(ShaderBlendParam(MODE_DODGE_BG, fgBlendParam.blendColorA))
                summaryBlendParam.add(ShaderBlendParam(MODE_LUMINOSITY, fgBlendParam.blendColorB))
            }

            0x3 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x12
                summaryBlendParam.add(ShaderBlendParam(MODE_OVERLAY, fgBlendParam.blendColorA))
                summaryBlendParam.add(ShaderBlendParam(MODE_LUMINOSITY, fgBlendParam.blendColorB))
            }

            0x4 -> {
                blendAlgorithmMask = blendAlgorithmMask or 0x12
                summaryBlendParam.add(ShaderBlendParam(MODE_LUMINOSITY, fgBlendParam.blendColorA))
                summaryBlendParam.add(ShaderBlendParam(MODE_OVERLAY, fgBlendParam.blendColorB))
            }

            else -> { //fall through case 0x0
            }
        }
    }

    private fun mappingMultiBlendParams() {
        var tempMask = 0

        // each blend mode sets bit (mode - 1) of the algorithm mask
        multiBlendParam?.let {
            // Entries are added as given, so an entry whose mode is not matched below still counts
            // toward the step count but sets no mask bit.
            summaryBlendParam.addAll(it)
            for (shaderBlendParam in it) {
                when (shaderBlendParam.mode) {
                    MODE_MIX -> tempMask = tempMask or 0x1
                    MODE_OVERLAY -> tempMask = tempMask or 0x2
                    MODE_DODGE_BG -> tempMask = tempMask or 0x4
                    MODE_DODGE -> tempMask = tempMask or 0x8
                    MODE_LUMINOSITY -> tempMask = tempMask or 0x10
                    MODE_LIGHTEN -> tempMask = tempMask or 0x20
                    MODE_SATURATION -> tempMask = tempMask or 0x40
                    MODE_SOFT_LIGHT -> tempMask = tempMask or 0x80
                    MODE_PLUS_DARKER -> tempMask = tempMask or 0x100
                    MODE_PLUS_LIGHTER -> tempMask = tempMask or 0x200
                }
            }
        }

        blendAlgorithmMask = blendAlgorithmMask or tempMask
    }

    private fun setShaderBlendParams(blendParam: FloatArray) {
        // An empty array is skipped, so with zero steps no upload happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && blendParam.isNotEmpty()) {
            shader?.let {
                ApiCompat.setMultiBlendParams(it, blendParam)
            }
        }
    }

    /**
     * Rebuilds the step list from scratch on every call and recompiles only if the mask or count
     * moved; e.g. bg 0x3 plus fg 0x1 gives mask 0x5 | 0x18 = 0x1D and 4 steps, uploaded as 20
     * floats.
     */
    private fun updateShaderBlendParams() {
        // Captured before clearing so the rebuilt values can be compared.
        val oldBlendMask = blendAlgorithmMask
        val oldBlendCount = summaryBlendParam.size

        summaryBlendParam.clear()
        blendAlgorithmMask = 0

        mappingBgBlendParams()
        mappingFgBlendParams()
        mappingMultiBlendParams()

        if (oldBlendMask != blendAlgorithmMask || summaryBlendParam.size != oldBlendCount) {
            Log.d(
                TAG, "updateShaderIfNeed: " +
                        "blendAlgorithmMask: $oldBlendMask->$blendAlgorithmMask, " +
                        "blendCount: $oldBlendCount->${summaryBlendParam.size}"
            )

            // The new shader replaces the old one only after compiling and receiving the bitmap
            // and matrix; on IllegalArgumentException or NullPointerException the previous shader
            // stays in use.
            try {
                appendShaderString(shaderStringBuilder, blendAlgorithmMask, summaryBlendParam.size)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ApiCompat.prepareRuntimeShader()
                    val newShader = ApiCompat.createRuntimeShader(shaderStringBuilder.toString())
                    // Without a bitmap the new shader gets no input here; setBitmapShader supplies
                    // it later.
                    if (isValid) {
                        ApiCompat.setBitmapInput(newShader, inputBitmapShader)
                    }
                    newShader.setLocalMatrix(localMatrix)
                    shader = newShader
                }
            } catch (iae: IllegalArgumentException) {
                Log.e(TAG,
                    "updateShaderIfNeed fail. e = ${iae.message}, ShaderString = $shaderStringBuilder"
                )
            } catch (npe: NullPointerException) {
                Log.e(TAG, "updateShaderIfNeed fail. e = ${npe.message}")
            } finally {
                // Runs whether or not the compile succeeded, handing the builder to
                // StringBuilderRecycler before the next appendShaderString.
                StringBuilderRecycler.recycle(shaderStringBuilder)
            }
        }

        // Reapplied on every call so a freshly compiled shader also receives the enable uniform.
        setEnableBlend(enableBlend)
        // Uploaded even when no recompile happened, which is how colour-only changes reach the
        // shader.
        setShaderBlendParams(summaryBlendParam.toFloatArray())

        summaryBlendParam.takeIf { Log.isDebug() && it.size > 0 }?.let {
            val sb = StringBuilder()
            it.forEach { shaderBlendParam -> sb.append("$shaderBlendParam,") }
            Log.d(TAG, "SummaryBlendParam=$sb")
        }
    }

    /**
     * When foregroundParams is given its fields are used; when it is null, all three foreground
     * values come from the fg fields of backgroundParams.
     */
    fun setBgAndFgBlendParams(backgroundParams: BlurParam, foregroundParams: ForegroundBlurParam? = null) {
        bgBlendParam.copyFrom(backgroundParams)
        fgBlendParam = ForegroundBlurParam(
            blendMode = foregroundParams?.blendMode ?: backgroundParams.fgBlendMode,
            blendColorA = foregroundParams?.blendColorA ?: backgroundParams.fgBlendColorA,
            blendColorB = foregroundParams?.blendColorB ?: backgroundParams.fgBlendColorB
        )
        updateShaderBlendParams()
    }

    fun setBitmapShader(inputBitmapShader: BitmapShader?) {
        // A null input or an older API clears isValid but leaves the previously stored bitmap
        // field in place.
        isValid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && inputBitmapShader != null) {
            this.inputBitmapShader = inputBitmapShader
            shader?.let {
                ApiCompat.setShaderInput(it, inputBitmapShader)
            }
            true
        } else {
            false
        }
    }

    fun setEnableBlend(enableBlend: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below API 33 the flag is not stored at all.
            this.enableBlend = enableBlend
            shader?.let {
                ApiCompat.setEnableBlendUniform(it, if (enableBlend) 1 else 0)
            }
        }
    }

    fun setMatrix(matrix: Matrix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The reference is kept so a recompiled shader gets the same matrix.
            this.localMatrix = matrix
            shader?.let {
                it.setLocalMatrix(matrix)
            }
        }
    }

    fun setMultiBlendParams(multiBlendParam: ArrayList<ShaderBlendParam>? = null) {
        // Passing null, the default, drops all multi-blend steps in the rebuild that runs right
        // away.
        this.multiBlendParam = multiBlendParam
        updateShaderBlendParams()
    }

    fun getShaderOrNull(): RuntimeShader? {
        // Null until a bitmap input exists, so callers are not handed a shader lacking its input.
        return if (isValid) shader else null
    }
}
