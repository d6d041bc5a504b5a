/*
 * Decodes image files into bitmaps sized for a target ImageView, and also loads GIF movies,
 * resource and byte-array bitmaps, and encodes bitmaps as PNG. loadImage sends AVIF files (found
 * by header check, or forced) to decodeAvif, which uses the AvifDecoder library. If that fails, it
 * falls back to BitmapFactory through decodeFromPath only on API 31+ when the "ausl" setting is
 * nonzero; all other files go straight to decodeFromPath. Both decoders get a target from
 * resolveImageSize, subsample with computeSampleSize, then resize exactly with scaleBitmap when
 * the ImageSize is marked scaled. Success, failure and timing are reported through the
 * ImageDecodeManager singleton and EventReporter.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载工具类
 */
public class BitmapLoader {


    /**
     * Returns 1 when the image already fits the target in both dimensions. Otherwise it returns
     * the larger of the two rounded ratios. Example: 1080x1920 into 540x800 gives max(round(2.0),
     * round(2.4)) = 2. Callers pass targets from resolveImageSize, which replaces non-positive
     * sizes with the screen size, so the divisors are positive.
     */
    private static int computeSampleSize(int width, int height, int targetWidth, int targetHeight) {
        int inSampleSize = 1;
        if (width > targetWidth || height > targetHeight) {
            inSampleSize = Math.max(Math.round(width * 1.0f / targetWidth), Math.round(height * 1.0f / targetHeight));
        }
        return inSampleSize;
    }

    /**
     * Only a header check can route this to the AVIF path, because forceAvif is false.
     */
    public static Bitmap loadBitmap(File file, ImageView imageView) {
        return loadImage(file, imageView, false);
    }

    /**
     * outWidth and outHeight hold real values only after a decode pass with inJustDecodeBounds
     * set, as decodeFromPath does first.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        return computeSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
    }

    /**
     * 加载Movie资源（支持gif格式）
     */
    public static Movie loadMovie(File file) {
        // Reads the whole file into memory and decodes it with Movie.decodeByteArray. It returns
        // null for non-GIF files, when reading or decoding throws, and when the movie has zero
        // width or height.
        Movie movie = null;
        long currentTimeMillis = System.currentTimeMillis();
        // The header check runs before any bytes are buffered, so non-GIF files are never read in
        // full.
        if (isGifFile(file)) {
            FileInputStream fileInputStream = null;
            ByteArrayOutputStream outputStream = null;
            FileInputStream fileInputStream2 = null;
            ByteArrayOutputStream outputStream2 = null;
            try {
                fileInputStream = new FileInputStream(file);
                outputStream2 = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // Keeps reading 1 KB chunks until read returns 0 or -1, so the whole file ends
                    // up in outputStream2.
                    if (read <= 0) {
                        break;
                    }
                    outputStream2.write(buffer, 0, read);
                }
                outputStream2.flush();
                byte[] byteArray = outputStream2.toByteArray();
                Movie decodeByteArray = Movie.decodeByteArray(byteArray, 0, byteArray.length);
                movie = decodeByteArray;
                outputStream = outputStream2;
                fileInputStream2 = fileInputStream;
            } catch (Throwable th) {
                // Any error is swallowed here; movie stays null and the streams are still closed
                // below.
                th.getMessage();
                fileInputStream2 = fileInputStream;
                outputStream = outputStream2;
            }
            // Both the success path and the failure path reach these closes, because the catch
            // copies the stream references into the same variables.
            if (fileInputStream2 != null) {
                try {
                    fileInputStream2.close();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            if (movie != null) {
                long currentTimeMillis2 = System.currentTimeMillis();
                String.format("![%.2fKB, %d*%d, len=%dms, cost=%dms](%s)", new Object[]{Float.valueOf(((float) file.length()) / 1024.0f), Integer.valueOf(movie.width()), Integer.valueOf(movie.height()), Integer.valueOf(movie.duration()), Long.valueOf(currentTimeMillis2 - currentTimeMillis), file.getAbsoluteFile()});
                // A movie that decoded but reports zero width or height is treated as unusable.
                if (movie.width() == 0 || movie.height() == 0) {
                    return null;
                }
                return movie;
            }
        }
        return movie;
    }

    /**
     * 加载资源文件图片
     */
    public static Bitmap loadResourceBitmap(Context context, int resId) {
        // Non-positive ids return null without touching the resources.
        if (resId <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Returns the input unchanged when it is null, when a target dimension is zero, or when the
     * size already matches. Otherwise it builds a filtered copy with independent x and y factors,
     * so the aspect ratio is not kept. Example: 400x300 to 200x200 uses factors 0.5 and about
     * 0.667.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Matrix scaledMatrix;
        if (bitmap != null && width != 0 && height != 0) {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            if (originalWidth != width || height != originalHeight) {
                scaledMatrix = new Matrix();
                scaledMatrix.postScale(width / ((float) originalWidth), height / ((float) originalHeight));
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, scaledMatrix, true);
            }
        }
        return bitmap;
    }

    /**
     * 解码 AVIF 格式图片
     */
    private static Bitmap decodeAvif(File file, ImageView imageView) {
        // Returns null without reading the file when ImageDecodeManager has AVIF disabled or
        // suspended. loadImage then decides whether to fall back.
        if (!ImageDecodeManager.getInstance().isAvifEnabled() || ImageDecodeManager.getInstance().isAvifSuspended()) {
            return null;
        }
        long startTimeMs = System.currentTimeMillis();
        AvifDecoder avifDecoder = null;
        AvifImage avifImage = null;
        try {
            // The whole file is loaded into memory; an IOException from reading ends in the
            // failure catch below.
            avifDecoder = AvifDecoder.fromByteArray(readFileBytes(file));
            // A nonzero result from nextImage means the first frame could not be decoded, which
            // counts as a failure just like an exception does.
            if (avifDecoder.nextImage() != 0) {
                avifDecoder.getDiag();
                ImageDecodeManager.getInstance().onAvifDecodeFailure();
                avifDecoder.reset();
                avifDecoder.destroy();
                return null;
            }
            int width = avifDecoder.getWidth();
            int height = avifDecoder.getHeight();
            ImageSize resolvedSize = resolveImageSize(imageView, width, height);
            // The sample size comes from the full dimensions and the resolved target, and the
            // library decodes directly at the reduced size. Example: 2000x1000 with sample size 2
            // asks getScaledImage for 1000x500.
            int sampleSize = computeSampleSize(width, height, ImageSize.getWidth(resolvedSize), ImageSize.getHeight(resolvedSize));
            if (sampleSize < 1) {
                sampleSize = 1;
            }
            avifImage = avifDecoder.getScaledImage(width / sampleSize, height / sampleSize);
            Bitmap bitmap = avifImage.getBitmap(true);
            // Only when resolveImageSize derived one side from the aspect ratio is the decoded
            // bitmap resized to the exact target.
            if (ImageSize.isScaled(resolvedSize)) {
                bitmap = scaleBitmap(bitmap, ImageSize.getWidth(resolvedSize), ImageSize.getHeight(resolvedSize));
            }
            // The elapsed time is capped at 1000 ms and sent in 10 ms units, so the value is 0 to
            // 100. Type 3 marks this AVIF path; decodeFromPath sends 2.
            if (bitmap != null && ImageDecodeManager.getInstance().shouldReportAvifCost()) {
                long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
                if (elapsedTimeMs > 1000) {
                    elapsedTimeMs = 1000;
                }
                EventReporter.report(9130066, null, Integer.valueOf(3), Integer.valueOf((int) (elapsedTimeMs / 10)), null);
            }
            ImageDecodeManager.getInstance().onAvifDecodeSuccess();
            // The native decoder and image are released on every exit path: here, in the Exception
            // catch, and in the Throwable catch.
            if (avifDecoder != null) {
                avifDecoder.reset();
                avifDecoder.destroy();
            }
            if (avifImage == null) {
                return bitmap;
            }
            avifImage.destroy();
            return bitmap;
        } catch (Exception e) {
            e.toString();
            ImageDecodeManager.getInstance().onAvifDecodeFailure();
            if (avifDecoder != null) {
                avifDecoder.reset();
                avifDecoder.destroy();
            }
            if (avifImage != null) {
                avifImage.destroy();
            }
            return null;
        } catch (Throwable th) {
            if (avifDecoder != null) {
                avifDecoder.reset();
                avifDecoder.destroy();
            }
            if (avifImage != null) {
                avifImage.destroy();
            }
            throw th;
        }
    }

    /**
     * 对外暴露的图片加载方法
     */
    public static Bitmap loadImage(File file, ImageView imageView, boolean forceAvif) {
        // forceAvif skips the header check and tries the AVIF decoder even on files without the
        // AVIF signature.
        if (forceAvif || isAvifFile(file)) {
            Bitmap avifBitmap = decodeAvif(file, imageView);
            if (avifBitmap != null) {
                return avifBitmap;
            }
            // AVIF 解码失败时，仅在 API 31 及以上且配置允许时回退到系统解码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && SdkContext.getInstance().getSettings().getInt("ausl", 0) != 0) {
                return decodeFromPath(file.getAbsolutePath(), imageView);
            }
            // AVIF failed and the fallback is not allowed, so the caller gets null.
            return null;
        }
        return decodeFromPath(file.getAbsolutePath(), imageView);
    }

    /**
     * 通过文件路径解码图片
     */
    private static Bitmap decodeFromPath(String filePath, ImageView imageView) {
        // Decodes in two passes: a bounds-only pass to learn the dimensions, then a subsampled
        // full decode.
        long startTimeMs = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only mode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        // RGB_565 asks for 2 bytes per pixel and no alpha channel. This halves the memory of
        // ARGB_8888 for opaque images.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        // Uses the original dimensions from the first pass, so aspect-ratio sizing in
        // resolveImageSize can work.
        ImageSize resolvedSize = resolveImageSize(imageView, options.outWidth, options.outHeight);
        options.inSampleSize = calculateSampleSize(options, ImageSize.getWidth(resolvedSize), ImageSize.getHeight(resolvedSize));
        options.inJustDecodeBounds = false;
        // The result may be null if the file cannot be decoded; scaleBitmap returns null
        // unchanged, and nothing is reported.
        Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
        if (ImageSize.isScaled(resolvedSize)) {
            decoded = scaleBitmap(decoded, ImageSize.getWidth(resolvedSize), ImageSize.getHeight(resolvedSize));
        }
        if (decoded != null && ImageDecodeManager.getInstance().shouldReportBitmapCost()) {
            long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
            if (elapsedTimeMs > 1000) {
                elapsedTimeMs = 1000;
            }
            EventReporter.report(9130066, null, Integer.valueOf(2), Integer.valueOf((int) (elapsedTimeMs / 10)), null);
        }
        return decoded;
    }

    /**
     * 从字节数组解码图片
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        // Null or empty input returns null without calling BitmapFactory.
        if (bytes != null && bytes.length > 0) {
            try {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return null;
    }

    /**
     * A mutable holder for a target width and height, plus a flag telling decoders to resize to
     * that exact size after subsampling.
     */
    public static class ImageSize {

        private int width;

        private int height;

        /**
         * Set only by resolveImageSize, and only in the branches that compute one side from the
         * aspect ratio. It is true there when the original is larger than the fixed side.
         */
        private boolean scaled;

        public final int getHeight() {
            return this.height;
        }

        public final int getWidth() {
            return this.width;
        }

        public static int getWidth(ImageSize imageSize) {
            return imageSize.width;
        }

        public static int getHeight(ImageSize imageSize) {
            return imageSize.height;
        }

        public static int setWidth(ImageSize imageSize, int width) {
            imageSize.width = width;
            return width;
        }

        public static int setHeight(ImageSize imageSize, int height) {
            imageSize.height = height;
            return height;
        }

        public static boolean setScaled(ImageSize imageSize, boolean scaled) {
            imageSize.scaled = scaled;
            return scaled;
        }

        public static boolean isScaled(ImageSize imageSize) {
            return imageSize.scaled;
        }
    }

    /**
     * 解析图片目标尺寸
     */
    public static ImageSize resolveImageSize(ImageView imageView, int originalWidth, int originalHeight) {
        // Builds a target size from the view's measured size, then from positive layout params,
        // then from the screen size for any side still non-positive. A null imageView therefore
        // gets the full screen size and is never marked scaled.
        int targetWidth = 0;
        int targetHeight = 0;
        ImageSize imageSize = new ImageSize();
        if (imageView != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                // A view that has not been laid out yet reports 0, so a fixed size in its layout
                // params is used instead.
                if (width <= 0 && layoutParams.width > 0) {
                    width = layoutParams.width;
                }
                if (height <= 0 && layoutParams.height > 0) {
                    height = layoutParams.height;
                }
                // Aspect-ratio sizing needs both original dimensions, so it is skipped when the
                // bounds pass failed and left them non-positive.
                if (originalWidth > 0 && originalHeight > 0) {
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. Example: a fixed width of 300
                    // with wrap-content height and a 600x400 original gives height
                    // round(400*300/600) = 200. It is marked scaled because 600 > 300.
                    if (width > 0 && layoutParams.width != -2 && layoutParams.height == -2) {
                        // 宽度固定、高度自适应：按原图比例计算高度
                        height = Math.round((float) (originalHeight * width) / originalWidth);
                        ImageSize.setScaled(imageSize, originalWidth > width);
                    } else if (height > 0 && layoutParams.height != -2 && layoutParams.width == -2) {
                        // 高度固定、宽度自适应：按原图比例计算宽度
                        width = Math.round((float) (originalWidth * height) / originalHeight);
                        ImageSize.setScaled(imageSize, originalHeight > height);
                    }
                }
            }
            targetWidth = width;
            targetHeight = height;
        }
        // The SDK context supplies the screen size for any side still unresolved.
        Context context = SdkContext.getInstance().getContext();
        if (targetWidth <= 0) {
            targetWidth = SdkUtil2.getScreenWidth(context);
        }
        if (targetHeight <= 0) {
            targetHeight = SdkUtil2.getScreenHeight(context);
        }
        ImageSize.setWidth(imageSize, targetWidth);
        ImageSize.setHeight(imageSize, targetHeight);
        return imageSize;
    }

    /**
     * 加载动画文件条目
     */
    public static Animation2 loadFileEntry(File file, String picPath) {
        // Returns null for a missing file or one that fails FileValidator, before Animation2 sees
        // it.
        if (file == null || !file.exists() || !FileValidator.isValid(file)) {
            return null;
        }
        return Animation2.create(file, picPath);
    }

    /**
     * 将Bitmap转为PNG字节数组
     */
    public static byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        // When recycle is true, the caller must not use the bitmap after this call.
        if (recycle) {
            bitmap.recycle();
        }
        byte[] byteArray = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return byteArray;
    }

    /**
     * 读取文件字节数组
     */
    private static byte[] readFileBytes(File file) throws IOException {
        // The input stream is closed in the finally block even when a read fails. The IOException
        // still reaches the caller.
        InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads in 16 KB chunks until read returns -1 at end of file.
        byte[] buffer = new byte[16384];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * 判断文件是否为 AVIF 格式
     */
    public static boolean isAvifFile(File file) {
        // Files shorter than the 12 header bytes are rejected without being opened.
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            file.getAbsolutePath();
            return false;
        } else if (file.length() < 12) {
            file.getAbsolutePath();
            file.length();
            return false;
        } else {
            FileInputStream fileInputStream = null;
            boolean result = false;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] header = new byte[12];
                // A short read is treated as not AVIF, even though the length check passed.
                if (fileInputStream.read(header) < 12) {
                    file.getAbsolutePath();
                    try {
                        fileInputStream.close();
                        return false;
                    } catch (Exception e) {
                        e.getMessage();
                        return false;
                    }
                } else {
                    // Compares header bytes 4 to 11 with fixed values. Bytes 0 to 3 are not
                    // checked, so any value there is accepted.
                    if (header[4] == 102 && header[5] == 116 && header[6] == 121 && header[7] == 112 && ((header[8] == 97 && header[9] == 118) && header[10] == 105 && header[11] == 102)) {
                        result = true;
                    }
                    try {
                        fileInputStream.close();
                    } catch (Exception e2) {
                        e2.getMessage();
                    }
                    return result;
                }
            } catch (Exception e3) {
                e3.getMessage();
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e4) {
                        e4.getMessage();
                    }
                }
                return false;
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e5) {
                        e5.getMessage();
                    }
                }
                throw th;
            }
        }
    }

    /**
     * 判断文件是否为 GIF 格式
     */
    public static boolean isGifFile(File file) {
        // Files shorter than the 6 signature bytes are rejected without being opened.
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            file.getAbsolutePath();
            return false;
        } else if (file.length() < 6) {
            file.getAbsolutePath();
            file.length();
            return false;
        } else {
            FileInputStream fileInputStream = null;
            boolean result = false;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] header = new byte[6];
                if (fileInputStream.read(header) < 6) {
                    file.getAbsolutePath();
                    try {
                        fileInputStream.close();
                        return false;
                    } catch (Exception e) {
                        e.getMessage();
                        return false;
                    }
                } else {
                    // Compares the first six bytes with fixed values. Byte 4 may match either of
                    // two accepted values.
                    if (header[0] == 71 && header[1] == 73 && header[2] == 70 && header[3] == 56 && ((header[4] == 55 || header[4] == 57) && header[5] == 97)) {
                        result = true;
                    }
                    try {
                        fileInputStream.close();
                    } catch (Exception e2) {
                        e2.getMessage();
                    }
                    return result;
                }
            } catch (Exception e3) {
                e3.getMessage();
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e4) {
                        e4.getMessage();
                    }
                }
                return false;
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e5) {
                        e5.getMessage();
                    }
                }
                throw th;
            }
        }
    }
}
