/*
 * Declares the drawing state for a canvas context: line geometry, stroke and fill sources, text
 * layout, alpha, shadow and font. It also defines two immutable value types, LineDash and Font,
 * whose equality is based on content.
 */
package com.syvonix.lib.applet.canvas.paint

import android.graphics.Typeface

internal interface TextStyle {

    /**
     * equals and hashCode use the contents of intervals rather than array identity, so two dash
     * patterns built separately with the same numbers compare equal.
     */
    class LineDash(val intervals: FloatArray, val phase: Float) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LineDash

            if (!intervals.contentEquals(other.intervals)) return false
            if (phase != other.phase) return false

            return true
        }

        override fun hashCode(): Int {
            var result = intervals.contentHashCode()
            result = 31 * result + phase.hashCode()
            return result
        }

        override fun toString(): String {
            return "LineDash(intervals=${intervals.contentToString()}, phase=$phase)"
        }
    }

    /**
     * withTextSize returns a new Font that shares the same typeface and leaves this one unchanged.
     */
    class Font(val typeface: Typeface, val textSize: Float) {
        fun withTextSize(textSize: Float): Font {
            return Font(typeface, textSize)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Font) return false

            if (typeface != other.typeface) return false
            // Float.compareTo treats NaN as equal to itself and -0.0 as different from 0.0, which
            // matches how textSize.hashCode behaves.
            if (textSize.compareTo(other.textSize) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typeface.hashCode()
            result = 31 * result + textSize.hashCode()
            return result
        }

        override fun toString(): String {
            return "Font(typeface=$typeface, textSize=$textSize)"
        }
    }

    var lineWidth: Float

    var miterLimit: Float

    var lineCap: String

    var lineJoin: String

    var lineDash: LineDash?

    var strokeStyle: PaintStyle

    var fillStyle: PaintStyle

    var textBaseline: String

    var textAlign: String

    var globalAlpha: Float

    var fontVariant: String

    var color: Int

    var shadowBlur: Float

    var shadowOffsetY: Float

    var shadowOffsetX: Float

    var font: Font

}
