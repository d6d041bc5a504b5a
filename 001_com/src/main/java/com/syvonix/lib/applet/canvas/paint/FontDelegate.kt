/*
 * Parses a CSS-style font shorthand into its parts and turns them into an Android Typeface and a
 * pixel text size. parse splits the string into tokens and keeps the result only when both a size
 * and a family were found; otherwise it returns DEFAULT. toFont combines resolveTypeface and
 * getTextSizePx into a TextStyle.Font.
 */
package com.syvonix.lib.applet.canvas.paint

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import com.syvonix.lib.applet.modules.ext.isNumber
import com.syvonix.lib.applet.modules.log.FLog

internal class FontDelegate(
    /**
     * style: normal | italic | oblique
     */
    private val style: String?,

    /**
     * variant: normal | small-cap
     */
    private val variant: String?,

    /**
     * weight: normal | bold | bolder | lighter | 100 | 200 | 300 | 400 | 500 | 600 | 700 | 800 | 900
     */
    private val weight: String?,

    /**
     * stretch: normal | ultra-condensed | extra-condensed | condensed | semi-condensed | semi-expanded | expanded | extra-expanded |ultra-expanded
     */
    private val stretch: String?,

    /**
     * eg. 10px 、20px、20.1px
     */
    private val size: String ,

    /**
     * lineHeight: normal | 100% | 1.6em | 16px
     */
    private val lineHeight: String?,

    /**
     * 以 .ttf 或 .otf 结尾时从 assets/fonts 中加载，否则按字体族名创建系统字体
     */
    private val family: String

) {

    fun getTextSizePx(context : Context): Float {

        return try {

            // Takes the first number in size, or 10 when there is none; the unit is what is left
            // after removing that number, so 20.5px gives 20.5 and px, and 1.5em gives 1.5 and em.
            val value = Regex("""\d+(\.\d+)?""").find(size)?.value ?: "10"
            // This local shadows the property, which is why the next line reads this.size.
            val size = value.toFloat()
            val unit = this.size.replace(value, "", false)
            // Only px is taken as raw pixels; em, rem, % or any other suffix is scaled as sp
            // through the display metrics.
            val symbol = when (unit) {
                "px" -> TypedValue.COMPLEX_UNIT_PX
                else -> TypedValue.COMPLEX_UNIT_SP
            }
            TypedValue.applyDimension(
                /* unit = */ symbol,
                /* value = */ size,
                /* metrics = */ context.resources.displayMetrics
            )
        } catch (ex: NumberFormatException) {
            // On a bad number the size becomes 0, and the failure is only logged.
            FLog.d("FontDelegate", "getTextSize(0) size=$size")
            0f
        }
    }

    fun toFont(context: Context): TextStyle.Font {
        return TextStyle.Font(resolveTypeface(context), getTextSizePx(context))
    }

    @Suppress("LocalVariableName")
    fun resolveTypeface(context: Context): Typeface {
        // Branches are tried top to bottom. A family ending in .ttf or .otf loads fonts/<family>
        // from assets whatever the style and weight. Any style other than italic, normal or null,
        // such as oblique, falls to Typeface.DEFAULT.
        return when {
            // 读取asset的字体
            family.endsWith(".ttf") || family.endsWith(".otf") -> Typeface.createFromAsset(
                context.assets,
                "fonts/$family"
            )
            // A numeric weight goes through the weight-taking Typeface.create overload with the
            // italic flag on; italic with 700 yields a 700-weight italic face of the family.
            style == "italic" && weight != null && weight.isNumber() -> Typeface.create(
                Typeface.create(
                    family,
                    Typeface.ITALIC
                ), weight.toInt(), true
            )
            style == "italic" && weight == "bold" -> Typeface.create(family, Typeface.BOLD_ITALIC)
            style == "italic" && weight == "normal" -> Typeface.create(family, Typeface.ITALIC)
            style == "italic" && weight == null -> Typeface.create(family, Typeface.ITALIC)

            style == "normal" && weight != null && weight.isNumber() -> Typeface.create(
                Typeface.create(
                    family,
                    Typeface.NORMAL
                ), weight.toInt(), false
            )
            style == "normal" && weight == "bold" -> Typeface.create(family, Typeface.BOLD)
            style == "normal" && weight == "normal" -> Typeface.create(family, Typeface.NORMAL)
            style == "normal" && weight == null -> Typeface.create(family, Typeface.NORMAL)

            style == null && weight != null && weight.isNumber() -> Typeface.create(
                Typeface.create(
                    family,
                    Typeface.NORMAL
                ), weight.toInt(), false
            )
            style == null && weight == "bold" -> Typeface.create(family, Typeface.BOLD)
            style == null && weight == "normal" -> Typeface.create(family, Typeface.NORMAL)
            style == null && weight == null -> Typeface.create(family, Typeface.NORMAL)

            else -> Typeface.DEFAULT
        }
    }

    /**
     * Compares every constructor field, so two delegates parsed from the same tokens are equal;
     * hashCode uses the same seven fields, with null as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontDelegate) return false

        if (style != other.style) return false
        if (variant != other.variant) return false
        if (weight != other.weight) return false
        if (stretch != other.stretch) return false
        if (size != other.size) return false
        if (lineHeight != other.lineHeight) return false
        if (family != other.family) return false

        return true
    }

    override fun hashCode(): Int {
        var result = style?.hashCode() ?: 0
        result = 31 * result + (variant?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        result = 31 * result + (stretch?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + (lineHeight?.hashCode() ?: 0)
        result = 31 * result + family.hashCode()
        return result
    }

    override fun toString(): String {
        return "FontDelegate(style=$style, variant=$variant, weight=$weight, stretch=$stretch, size=$size, lineHeight=$lineHeight, family=$family)"
    }


    companion object FontDelegateFactory {

        /**
         * Fallback that parse returns when the string has no size or no family.
         */
        val DEFAULT :FontDelegate = FontDelegate(
            style = "normal",
            variant = "normal",
            weight = "normal",
            stretch = null,
            lineHeight = null,
            size = "10px",
            family = "sans-serif",
        )

        /**
         * Each regex is applied with matches, so the whole token must match; a token outside every
         * keyword list, such as bolder, ends up as the family.
         */
        private val STYLE_REGEX = Regex("normal|italic|oblique")

        private val VARIANT_REGEX = Regex("normal|small-caps")

        private val WEIGHT_REGEX = Regex("normal|bold|100|200|300|400|500|600|700|800|900")

        private val STRETCH_REGEX =
            Regex("normal|ultra-condensed|extra-condensed|condensed|semi-condensed|semi-expanded|expanded|extra-expanded|ultra-expanded")

        private val SIZE_REGEX = Regex("""\d+(\.\d+)?(px|em|rem|%)""")

        private val LINE_HEIGHT_REGEX = Regex("""\d+(\.\d+)?(px|em|rem|%)|normal""")

        private val ANY_REGEX = Regex(".+")

        fun parse(font: String): FontDelegate {
            var style: String? = null
            var variant: String? = null
            var weight: String? = null
            var stretch: String? = null
            var size: String? = null
            var lineHeight: String? = null
            var family: String? = null

            // Tokens are split on single spaces and tested in branch order. So normal is always
            // taken as the style, and empty tokens from double spaces match nothing. Later tokens
            // overwrite earlier ones, so in Times New Roman only Roman is kept.
            font.split(" ").forEach {
                when {
                    STYLE_REGEX.matches(it) -> style = it
                    VARIANT_REGEX.matches(it) -> variant = it
                    WEIGHT_REGEX.matches(it) -> weight = it
                    STRETCH_REGEX.matches(it) -> stretch = it
                    SIZE_REGEX.matches(it) -> size = it
                    LINE_HEIGHT_REGEX.matches(it) -> lineHeight = it
                    ANY_REGEX.matches(it) -> family = it
                }
            }
            // bold 16px has no family token, and in 12px/1.5 serif the first token is not a size,
            // so both give DEFAULT.
            return if (size != null && family != null) {
                FontDelegate(
                    style = style,
                    variant = variant,
                    weight = weight,
                    stretch = stretch,
                    size = size!!,
                    lineHeight = lineHeight,
                    family = family!!,
                )
            } else {
                DEFAULT
            }
        }
    }
}
