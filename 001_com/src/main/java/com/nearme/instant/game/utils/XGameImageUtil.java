/*
 * Turns camera Image frames in YUV_420_888 into packed byte arrays (NV21, planar or semi-planar)
 * and writes RGBA or YUV buffers under the app's folder on external storage, either raw or as
 * JPEG. Both converters strip row padding by walking each plane with its row and pixel strides;
 * getBytesFromImageAsType also closes the image it reads. Every save method names its file after
 * the current time in milliseconds and creates the folder first. A static application context is
 * held for other callers through a getter and setter.
 */
package com.nearme.instant.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class XGameImageUtil {

  private static final String TAG = "XGameImageUtil";
  /**
   * These three values pick the chroma layout in getBytesFromImageAsType and the folder and file
   * tag in saveYUVToFile.
   */
  public static final int YUV420P = 0;
  public static final int YUV420SP = 1;
  public static final int NV21 = 2;
  /**
   * Static and shared process-wide; no method in this class reads it except the getter.
   */
  private static Context applicationContext;

  /**
   * Output is the full Y plane followed by V,U byte pairs, one pair per 2x2 block; e.g. a 4x2
   * frame gives ySize 8, uvSize 2 and a 12-byte array laid out as eight Y bytes, then V0 U0 V1 U1.
   */
  public static byte[] YUV_420_888toNV21(Image image) {
    byte[] nv21;
    int width = image.getWidth();
    int height = image.getHeight();
    int ySize = width * height;
    int uvSize = width * height / 4;

    nv21 = new byte[ySize + uvSize * 2];

    ByteBuffer yBuffer = image.getPlanes()[0].getBuffer(); // Y
    ByteBuffer uBuffer = image.getPlanes()[1].getBuffer(); // U
    ByteBuffer vBuffer = image.getPlanes()[2].getBuffer(); // V

    int rowStride = image.getPlanes()[0].getRowStride();
    int pos = 0;

    if (rowStride == width) { // likely
      // Without row padding the whole Y plane comes over in one bulk copy.
      yBuffer.get(nv21, 0, ySize);
      pos += ySize;
    } else {
      // Starting one stride back makes the first increment land on 0; with width 640 and rowStride
      // 704, reads start at 0, 704 and 1408 and take 640 bytes each, skipping 64 padding bytes per
      // row.
      int yBufferPos = -rowStride; // not an actual position
      for (; pos < ySize; pos += width) {
        yBufferPos += rowStride;
        ((Buffer) yBuffer).position(yBufferPos);
        yBuffer.get(nv21, pos, width);
      }
    }

    rowStride = image.getPlanes()[2].getRowStride();
    // The V plane's strides are used to index both chroma buffers in the fallback loop below.
    int pixelStride = image.getPlanes()[2].getPixelStride();

    // An NV21-like layout is tested first by comparing the bytes and then by writing the bitwise
    // inverse into vBuffer[1]. If uBuffer[0] then reads back the new value, the two buffers share
    // memory, and the inverse is certain to differ from the original byte.
    if (pixelStride == 2 && rowStride == width && uBuffer.get(0) == vBuffer.get(1)) {
      // maybe V an U planes overlap as per NV21, which means vBuffer[1] is alias of uBuffer[0]
      byte savePixel = vBuffer.get(1);
      byte tempPixel = (byte) ~savePixel;
      // put throws if the buffer is read-only; the catch then falls through to the per-pixel copy.
      try {
        vBuffer.put(1, tempPixel);
        if (uBuffer.get(0) == tempPixel) {
          // The original byte is restored before copying, so the output holds the real chroma
          // value and not the probe.
          vBuffer.put(1, savePixel);

          ((Buffer) vBuffer).position(0);
          ((Buffer) uBuffer).position(0);
          // 两个分量交叉存储：先取第一个V，再取其后交叉存放的UV数据
          vBuffer.get(nv21, ySize, 1);
          // One V byte followed by the rest of the shared buffer as seen from U yields V0 U0 V1 U1
          // ..., already in NV21 order.
          uBuffer.get(nv21, ySize + 1, uBuffer.remaining());

          return nv21; // shortcut
        }
      } catch (Exception ex) {
        // fall back to copying pixel by pixel
      }
      // Undoes the probe write when the shortcut was not taken.
      vBuffer.put(1, savePixel);
    }
    // Per-pixel fallback reads V then U at the same offset; e.g. with pixelStride 2 and rowStride
    // 640, row 1 col 3 reads offset 3*2 + 640 = 646.
    for (int row = 0; row < height / 2; row++) {
      for (int col = 0; col < width / 2; col++) {
        int vuPos = col * pixelStride + row * rowStride;
        nv21[pos++] = vBuffer.get(vuPos);
        nv21[pos++] = uBuffer.get(vuPos);
      }
    }
    return nv21;
  }

  /**
   * Expects pixels to hold at least w*h*4 bytes in RGBA order; copyPixelsFromBuffer throws if the
   * buffer is too small.
   */
  private static Bitmap byteArrayToBitmap(byte[] pixels, int w, int h) {
    ByteBuffer buf = ByteBuffer.wrap(pixels);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer(buf);
    return bitmap;
  }

  public static int dp2px(Context context, int dp) {
    // Adding 0.5 before truncating rounds positive results; 10 dp at density 2.75 gives 27.5 + 0.5
    // = 28.
    return (int) (0.5F + dp * context.getResources().getDisplayMetrics().density);
  }

  /**
   * Returns null on any exception, and closes the image on both the success and failure paths, so
   * the caller must not use the image afterwards.
   */
  public static byte[] getBytesFromImageAsType(Image image, int type) {
    try {
      System.currentTimeMillis();
      //YUV_420_888
      Image.Plane[] planes = image.getPlanes();
      int w = image.getWidth();
      int h = image.getHeight();

      //yuv数据
      int yuvFormatSize =
          w * h * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8;

      // yuv420
      byte[] yuv420sp = new byte[yuvFormatSize];
      int sizeY = w * h / 4;
      byte[] uData = new byte[sizeY];
      byte[] vData = new byte[sizeY];

      int uIndex = 0;
      int vIndex = 0;
      int indexY = 0;
      for (int i = 0; i < planes.length; i++) {
        // 获取像素点间的间隔
        int pixelsStride = planes[i].getPixelStride();
        // 获取每行的间隔
        int rowStride = planes[i].getRowStride();

        ByteBuffer buffer = planes[i].getBuffer();

        // Copies the whole plane, padding included, into a heap array so the loops below can index
        // it freely.
        byte[] plane = new byte[buffer.capacity()];
        buffer.get(plane);

        if (i == 0) {
          //Y通道
          int newSrcPos = 0;
          for (int j = 0; j < h; j++) {
            // Each row copies w bytes, then the source jumps a full rowStride to skip any padding
            // at the row's end.
            System.arraycopy(plane, newSrcPos, yuv420sp, indexY, w);
            //数据经过y-stride的调整，把无用数据空出来
            newSrcPos += rowStride;
            indexY += w;
          }
        } else if (i == 1) {
          int newSrcPos = 0;
          // U 通道
          for (int j = 0; j < h / 2; j++) {
            for (int k = 0; k < w / 2; k++) {
              uData[uIndex++] = plane[newSrcPos];
              newSrcPos += pixelsStride;
            }
            // The inner loop has already advanced w/2 * pixelStride, so adding rowStride - w
            // (stride 2) or rowStride - w/2 (stride 1) lands on the next row's start; e.g. w 640,
            // stride 2, rowStride 640 moves from 640 on by 0.
            if (pixelsStride == 2) {
              newSrcPos += rowStride - w;
            } else if (pixelsStride == 1) {
              newSrcPos += rowStride - w / 2;
            }
          }
        } else if (i == 2) {
          int newSrcPos = 0;
          // V通道
          for (int j = 0; j < h / 2; j++) {
            for (int k = 0; k < w / 2; k++) {
              vData[vIndex++] = plane[newSrcPos];
              newSrcPos += pixelsStride;
            }
            if (pixelsStride == 2) {
              newSrcPos += rowStride - w;
            } else if (pixelsStride == 1) {
              newSrcPos += rowStride - w / 2;
            }
          }
        }
      }

      // All plane data now sits in local arrays, so the image can be released before packing.
      image.close();
      // chroma data follows the Y data
      int dstIndex = indexY;
      // A type outside the three constants leaves the chroma region of the result as zeros.
      switch (type) {
        case YUV420P:
          System.arraycopy(uData, 0, yuv420sp, dstIndex, uData.length);
          System.arraycopy(vData, 0, yuv420sp, dstIndex + uData.length, vData.length);
          break;
        case YUV420SP:
          // YUV420SP writes U,V pairs while NV21 writes V,U pairs; both fill w*h/2 bytes after the
          // Y data.
          for (int j = 0; j < vData.length; j++) {
            yuv420sp[dstIndex++] = uData[j];
            yuv420sp[dstIndex++] = vData[j];
          }
          break;
        case NV21:
          for (int j = 0; j < vData.length; j++) {
            yuv420sp[dstIndex++] = vData[j];
            yuv420sp[dstIndex++] = uData[j];
          }
          break;
      }

      System.currentTimeMillis();
      return yuv420sp;
    } catch (Exception e) {
      if (image != null) {
        image.close();
      }
      XGameLogger.i(TAG, e.toString());
    }
    return null;
  }

  /**
   * Writes the bitmap as a JPEG at quality 100, creating missing parent folders. A null bitmap
   * writes nothing, and only IOException is caught.
   */
  private static void saveBitmap(String filePath, Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    File file = new File(filePath);
    File parentFile = file.getParentFile();
    if (!parentFile.exists()) {
      parentFile.mkdirs();
    }
    try {
      file.createNewFile();
      FileOutputStream fos = new FileOutputStream(file);
      try {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
      } finally {
        fos.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void saveRGBAToFile(Context context, byte[] pixels) {
    // Dumps the raw pixel bytes with no header, so the width, height and format must be known to
    // read the file back.
    File sdCardDir = new File(Environment.getExternalStorageDirectory()
        , "Android/data/" + context.getPackageName() + "/image_rgba");
    if (!sdCardDir.exists()) {
      sdCardDir.mkdirs();
    }
    String pathStr = sdCardDir + "/" + System.currentTimeMillis() + "_cvRgba";
    FileOutputStream fileOutputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(pathStr);
      bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
      // write data to file
      bufferedOutputStream.write(pixels);
      bufferedOutputStream.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (bufferedOutputStream != null) {
        try {
          bufferedOutputStream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void saveRGBAToFileAsJPEG(Context context, byte[] pixels, int w, int h) {
    try {
      File sdCardDir = new File(Environment.getExternalStorageDirectory()
          , "Android/data/" + context.getPackageName() + "/image_rgba");
      if (!sdCardDir.exists()) {
        sdCardDir.mkdirs();
      }
      String filepath = sdCardDir + "/" + System.currentTimeMillis() + "_Image.jpg";
      // Wraps the RGBA bytes in an ARGB_8888 bitmap, then encodes it as JPEG; any exception along
      // the way is logged and not rethrown.
      Bitmap bitmap = byteArrayToBitmap(pixels, w, h);

      XGameImageUtil.saveBitmap(filepath, bitmap);
    } catch (Exception e) {
      XGameLogger.e(TAG, " save image  exception = " + e.toString());
    }
  }

  public static void saveYUVNV21toJPG(Context context, byte[] yuvArray, int w, int h) {
    // An empty array returns before any folder or file is created.
    if (yuvArray.length == 0) {
      return;
    }
    File file = new File(Environment.getExternalStorageDirectory()
        , "Android/data/" + context.getPackageName() + "/image_nv21");
    if (!file.exists()) {
      file.mkdirs();
    }
    String filepath = file + "/" + System.currentTimeMillis() + "_Image.jpg";

    YuvImage localYuvImg = new YuvImage(yuvArray, 17, w, h, null);
    ByteArrayOutputStream localByteArrayOutputStram = new ByteArrayOutputStream();
    Rect localRect = new Rect(0, 0, w, h);
    // The whole frame is encoded to JPEG in memory first, then written to the file in one call.
    localYuvImg.compressToJpeg(localRect, 100, localByteArrayOutputStram);
    File localFile = new File(filepath);
    String str = localFile.getParentFile().getAbsolutePath();
    try {
      File fileDir = new File(str);
      if (fileDir.exists() == false) {
        fileDir.mkdir();
      }
      localFile = new File(filepath);
      FileOutputStream fos = new FileOutputStream(localFile);
      try {
        fos.write(localByteArrayOutputStram.toByteArray());
        fos.flush();
      } finally {
        fos.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void saveYUVToFile(Context context, byte[] yuvArray, int type) {
    // An unrecognized type keeps the default yuv420p tag for both the folder and the file name.
    String tag = "yuv420p";
    switch (type) {
      case YUV420P:
        tag = "yuv420p";
        break;
      case YUV420SP:
        tag = "yuv420sp";
        break;
      case NV21:
        tag = "yuvNv21";
        break;
    }
    File sdCardDir = new File(Environment.getExternalStorageDirectory()
        , "Android/data/" + context.getPackageName() + "/image_" + tag + "_raw");
    if (!sdCardDir.exists()) {
      sdCardDir.mkdirs();
    }
    String pathStr = sdCardDir + "/" + System.currentTimeMillis() + "_" + tag;
    FileOutputStream fileOutputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(pathStr);
      bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
      bufferedOutputStream.write(yuvArray);
      bufferedOutputStream.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (bufferedOutputStream != null) {
        try {
          bufferedOutputStream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static Context getApplicationContext() {
    return applicationContext;
  }

  public static void setApplicationContext(Context applicationContext) {
    XGameImageUtil.applicationContext = applicationContext;
  }
}
