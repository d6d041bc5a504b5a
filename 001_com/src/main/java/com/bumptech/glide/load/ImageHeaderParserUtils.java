package com.bumptech.glide.load;

import app.core.ActionHost;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/** Static methods for parsing data from an {@link com.bumptech.glide.load.ImageHeaderParser}. */
public final class ImageHeaderParserUtils {

  // 5mb
  public static final int READ_LIMIT = 1024 * 1024 * 5;

  /**
   * Static helpers only; the constructor is private so the class is never instantiated.
   */
  private ImageHeaderParserUtils() {}

  /** Returns the orientation for the image provided by the given parsers. */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static int getOrientationFromFd(@NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ActionHost host)
      throws IOException {
    // Each parser gets a fresh stream over the same descriptor. The descriptor is rewound before
    // opening, so every parser starts reading at offset zero.
    return runIntParsers(
        parsers,
        new IntParserCallback() {
          @Override
          public int parse(ImageHeaderParser parser) throws IOException {
            InputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(
                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), host);
              // Returns -1 when this parser cannot tell, and runIntParsers then moves on to the
              // next parser.
              return parser.getOrientation(is, host);
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException e) {
                  // ignored
                }
              }
              // Rewind the descriptor after reading.
              rewinder.rewindAndGet();
            }
          }
        });
  }

  public static int getOrientationFromStream(@NonNull List<ImageHeaderParser> parsers,
      @Nullable InputStream is, @NonNull final ActionHost host) throws IOException {
    // A null stream gives the same -1 "no orientation" result as when no parser recognises the
    // data.
    if (is == null) {
      return -1;
    }

    // Wrap the stream when it cannot mark. Otherwise reset() after each parser would fail and
    // later parsers would start mid-stream.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, host);
    }

    // Mark the stream so that each parser can reset it to the start.
    is.mark(READ_LIMIT);

    // The anonymous callback needs an effectively final reference, and 'is' may have been
    // reassigned by the wrapping above.
    final InputStream markedIs = is;

    return runIntParsers(
        parsers,
        new IntParserCallback() {
          @Override
          public int parse(ImageHeaderParser parser) throws IOException {
            try {
              // If a parser reads past READ_LIMIT (5 MiB) bytes, the mark may be invalidated and
              // reset() in the finally block can throw.
              return parser.getOrientation(markedIs, host);
            } finally {
              // Reset the stream to be sure that all parsers can share the original stream.
              markedIs.reset();
            }
          }
        });
  }

  /** Runs operations on each parser in order until one returns a value other than -1. */
  public static int runIntParsers(
      @NonNull List<ImageHeaderParser> parsers, IntParserCallback callback) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      // Parsers are tried in list order and the first one that does not return -1 wins. An empty
      // list returns -1.
      int result = callback.parse(parsers.get(i));
      if (result != -1) {
        return result;
      }
    }

    return -1;
  }

  /** Returns the type for the image provided by the given parsers. */
  @NonNull
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static ImageType getTypeFromFd(@NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ActionHost host)
      throws IOException {
    // This works like getOrientationFromFd. The descriptor is rewound before and after each
    // parser, so the next caller sees it at the start.
    return runTypeParsers(
        parsers,
        new TypeParserCallback() {
          @Override
          public ImageType parseType(ImageHeaderParser parser) throws IOException {
            InputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(
                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), host);
              return parser.getType(is);
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException e) {
                  // ignored
                }
              }
              // Rewind the descriptor after reading.
              rewinder.rewindAndGet();
            }
          }
        });
  }

  @NonNull
  public static ImageType getTypeFromStream(@NonNull List<ImageHeaderParser> parsers,
      @Nullable InputStream is, @NonNull final ActionHost host) throws IOException {
    // A null stream is reported as UNKNOWN rather than throwing.
    if (is == null) {
      return ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, host);
    }

    // Mark the stream so that each parser can reset it to the start.
    is.mark(READ_LIMIT);

    final InputStream markedIs = is;

    return runTypeParsers(
        parsers,
        new TypeParserCallback() {
          @Override
          public ImageType parseType(ImageHeaderParser parser) throws IOException {
            try {
              // The reset in the finally block runs even when getType throws, so the stream goes
              // back to the mark before the exception leaves.
              return parser.getType(markedIs);
            } finally {
              // Reset the stream to be sure that all parsers can share the original stream.
              markedIs.reset();
            }
          }
        });
  }

  @NonNull
  public static ImageType getTypeFromBuffer(
      @NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer)
      throws IOException {
    if (buffer == null) {
      return ImageType.UNKNOWN;
    }

    return runTypeParsers(
        parsers,
        new TypeParserCallback() {
          @Override
          public ImageType parseType(ImageHeaderParser parser) throws IOException {
            // The same buffer instance is handed to every parser. Any position change one parser
            // makes is visible to the next.
            return parser.getType(buffer);
          }
        });
  }

  /** Runs operations on each parser in order until one returns a value other than UNKNOWN. */
  @NonNull
  public static ImageType runTypeParsers(
      @NonNull List<ImageHeaderParser> parsers, TypeParserCallback callback) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      // The first result that is not UNKNOWN is returned. An empty list or all-UNKNOWN results
      // give UNKNOWN.
      ImageType result = callback.parseType(parsers.get(i));
      if (result != ImageType.UNKNOWN) {
        return result;
      }
    }

    return ImageType.UNKNOWN;
  }

  public interface TypeParserCallback {
    ImageType parseType(ImageHeaderParser parser) throws IOException;
  }

  public interface IntParserCallback {
    int parse(ImageHeaderParser parser) throws IOException;
  }
}
