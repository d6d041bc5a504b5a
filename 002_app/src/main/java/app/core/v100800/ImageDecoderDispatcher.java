/*
 * Decodes an encoded image by choosing a decoder from its format. It first makes sure the format
 * is known, detecting it from the stream when needed. It then uses the decoder registered for that
 * format in extensionDecoders, and otherwise falls back to an ImageProducer built around this
 * dispatcher. buildImageResult decodes straight to a bitmap through the BitmapDecoder and wraps it
 * with the image's rotation angle and EXIF orientation.
 */
package app.core.v100800;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class ImageDecoderDispatcher implements ImageDecoder {
    public final ImageProducer cachedProducer;
    public final ImageDecoder memoryProducer;
    public final Map extensionDecoders;
    public final ImageDecoder networkProducer;
    public final BitmapDecoder bitmapPool;

    /**
     * availableDecoders is stored in memoryProducer and pooledProducer in networkProducer.
     */
    public ImageDecoderDispatcher(ImageProducer availableDecoders, ImageProducer pooledProducer, BitmapDecoder bitmapPool, Map extensionDecoders) {
        this.memoryProducer = availableDecoders;
        this.networkProducer = pooledProducer;
        this.bitmapPool = bitmapPool;
        this.extensionDecoders = extensionDecoders;
        // Created after the other fields are assigned, since it is handed this object.
        this.cachedProducer = new ImageProducer(2, this);
    }

    @Override
    public final ImageResult decode(EncodedImage input, int size, QualityTarget target, DecodeOptions options) {
        // A null options argument fails here with NullPointerException before any work.
        options.getClass();
        input.parseMetadataIfNeeded();
        ImageFormat format = input.imageFormat;
        // Detect the format from the stream when it is not known yet
        if (format == null || format == ImageFormat.UNKNOWN) {
            InputStream stream = input.getInputStream();
            // With no stream, the format stays null or UNKNOWN. Dispatch then uses the map only if
            // it has an entry for that key, and otherwise the fallback.
            if (stream != null) {
                try {
                    format = ImageFormatDetector.detect(stream);
                } catch (IOException e) {
                    IoErrorHandler.rethrow(e);
                    throw null;
                }
                // The detected format is written back onto the image, so later decodes of it skip
                // detection.
                input.imageFormat = format;
            }
        }
        Map map = this.extensionDecoders;
        // A null map turns off per-format decoders, so every image goes to the fallback.
        if (map != null) {
            ImageDecoder decoder = (ImageDecoder) map.get(format);
            if (decoder != null) {
                return decoder.decode(input, size, target, options);
            }
        }
        return this.cachedProducer.decode(input, size, target, options);
    }

    public final CloseableBitmapResult buildImageResult(EncodedImage imageData, DecodeOptions params) {
        Bitmap.Config config = params.bitmapConfig;
        // The decoded reference is closed in finally on every path, including when building the
        // result throws.
        LeakGuard refBitmap = this.bitmapPool.decode(imageData, config);
        try {
            imageData.parseMetadataIfNeeded();
            int rotationAngle = imageData.rotationAngle;
            imageData.parseMetadataIfNeeded();
            int exifOrientation = imageData.exifOrientation;
            CloseableBitmapResult bitmapResult = new CloseableBitmapResult(refBitmap, QualityInfo.DEFAULT, rotationAngle, exifOrientation);
            Boolean bool = Boolean.FALSE;
            // The rounded flag is stored, as false, only when is_rounded is one of the allowed
            // extra keys.
            if (ImageResult.EXTRA_KEYS.contains("is_rounded")) {
                bitmapResult.extras.put("is_rounded", bool);
            }
            return bitmapResult;
        } finally {
            refBitmap.close();
        }
    }
}
