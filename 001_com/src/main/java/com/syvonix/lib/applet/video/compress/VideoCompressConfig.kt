package com.syvonix.lib.applet.video.compress

import android.content.Context
import android.net.Uri

/**
 * What a video compression is asked to do: the source (a file path or a content uri), the output file, and the
 * bitrate (bits per second), frame rate and resolution scale it should have (0: as the source).
 */
class VideoCompressConfig private constructor(
    val sourcePath: String?,
    val sourceUri: Uri?,
    val outputPath: String,
    val bitrate: Int,
    val frameRate: Int,
    val resolution: Float
) {

    class Builder internal constructor(private val sourcePath: String?, private val sourceUri: Uri?) {
        private var outputPath = ""
        private var bitrate = 0
        private var frameRate = 0
        private var resolution = 0f

        fun setResolution(resolution: Float) = apply { this.resolution = resolution }

        fun setBitrate(bitrate: Int) = apply { this.bitrate = bitrate }

        fun setFrameRate(frameRate: Int) = apply { this.frameRate = frameRate }

        fun setOutputPath(outputPath: String) = apply { this.outputPath = outputPath }

        fun build() = VideoCompressConfig(sourcePath, sourceUri, outputPath, bitrate, frameRate, resolution)
    }

    companion object {
        /** A picked video (content uri) compressed with the default settings into [outputPath]. */
        @JvmStatic
        fun fromUri(context: Context, uri: Uri, outputPath: String): VideoCompressConfig =
            Builder(null, uri).setOutputPath(outputPath).build()

        /** The same, in the form chooseMedia uses. */
        @JvmStatic
        fun build(context: Context, uri: Uri, outputPath: String): VideoCompressConfig = fromUri(context, uri, outputPath)

        /** A file compressed at one of the quality presets (their settings are set on the builder). */
        @JvmStatic
        fun qualityBuilder(sourcePath: String) = Builder(sourcePath, null)

        /** A file compressed with the caller's own settings. */
        @JvmStatic
        fun builder(sourcePath: String) = Builder(sourcePath, null)
    }
}
