/*
 * Draws a square two-colour bitmap for the createQRImage action from a Base64 bit matrix sent by
 * the page, saves it as a PNG under the cache directory's qrcode folder and returns an internal
 * URI for that file. invokeInner validates the parameters and reuses the previous file when the
 * hash of data, width, color, multi and widthBlock matches. Otherwise it decodes the bits, paints
 * them scaled through dpToPx and stores the result with saveQrBitmap. lastDataHash and lastFile
 * form the shared cache, read and written under a lock on the instance, and dispose deletes the
 * last file. Outcomes reach the page through the request callback.
 */
package org.brivirel.features.nearme;

import app.core.v100800.CursorUtils;
import app.core.v100800.DirHelper;
import app.core.v100800.Intrinsics;
import app.core.v100800.PageInfo;
import app.core.v100800.SerialValue;
import app.core.v100800.Charsets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.common.utils.TaskRunnable;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * nearme.image module
 */
public class NearmeImage extends FeatureExtension {
   public static final DirHelper Companion = new DirHelper(0);
   public static final LinkedHashMap cacheMap = new LinkedHashMap<>();
   /**
    * Reuse key for the cached QR file; the hash of the data string together with width, color,
    * multi and widthBlock is compared before lastFile is returned.
    */
   public int lastDataHash;
   /**
    * The most recently written PNG; it is deleted before a new one is drawn and again in dispose,
    * so at most one generated file is kept per instance.
    */
   public File lastFile;

   /**
    * On API levels from P upward the ruler's scaled value is rounded up, so 2.25 becomes 3.0;
    * below P the fractional value is returned as is.
    */
   public static float dpToPx(float f, PageInfo pv) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
         return pv.scaleOut(f);
      } else {
         return (float)Math.ceil(pv.scaleOut(f));
      }
   }


   @Override
   public final String getName() {
      return "nearme.image";
   }

   @Override
   public final Response invokeInner(Request request) throws SerializeException, JSONException {
      Intrinsics.checkNotNullParameter(request, "request");
      Response res;
      String action = request.getAction();
      if (action != null && action.length() != 0) {
         if(Intrinsics.areEqual("createQRImage", request.getAction())){
            // The whole action runs under the instance lock so concurrent requests cannot
            // interleave the cache check, the deletion of lastFile and the update of lastDataHash
            // and lastFile.
            synchronized (this) {
               NearmeImage.Companion.ensureQrDir(request.getApplicationContext().getCacheDir().getAbsolutePath());

               SerialValue serialValue = request.getSerializeParams();
               final String data = (String)serialValue.getText("data");
               if(data == null || data.length() == 0) {
                  Callback callback = request.getCallback();
                  Intrinsics.checkNotNull(callback);
                  callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "no data"));
               } else {
                  int size = serialValue.indexOf(101, "width");
                  String colorString = serialValue.getText("color");
                  HybridView hybridView = request.getView();
                  // The view's hash code is passed only when a view exists; a null view
                  // contributes 0, and black is the fallback colour.
                  final int color = TaskRunnable.parseColor(Color.BLACK, (hybridView != null ? hybridView.hashCode() : 0), colorString);
                  final int multi = serialValue.indexOf(1, "multi");
                  final int widthBlock = serialValue.indexOf(4, "widthBlock");


                  // A zero or negative size or multi would give an empty bitmap, and a negative
                  // margin would shift cells off the canvas; each case is answered with an
                  // illegal-argument response while the call itself still returns SUCCESS.
                  if (size <= 0 || multi <= 0 || widthBlock < 0) {
                     Callback callback = request.getCallback();
                     Intrinsics.checkNotNull(callback);
                     callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid size"));
                     return Response.SUCCESS;
                  }

                  // Side length in unscaled units: the module count plus a widthBlock margin on
                  // both sides, times the cell size. For example, size 21, widthBlock 4 and multi
                  // 1 give (21 + 8) * 1 = 29. The long arithmetic keeps the sum from overflowing
                  // int before the float conversion.
                  float realWidth = (float) (((long) size + widthBlock * 2L) * multi);
                  // The list hash combines every input that affects the pixels, so a change to any
                  // one of them makes a new image. The resolved colour int is hashed rather than
                  // the raw colour string.
                  final int cacheHash = Arrays.asList(data, size, color, multi, widthBlock).hashCode();
                  if (lastDataHash == cacheHash && lastFile != null) {
                     JSONObject json = new JSONObject();
                     json.put("uri",request.getApplicationContext().getInternalUri(Uri.fromFile(lastFile)));

                     Callback callback = request.getCallback();
                     Intrinsics.checkNotNull(callback);
                     callback.callback(new Response(json));
                     return Response.SUCCESS;
                  }


                  // The decoded bytes are read row by row, one bit per module with the most
                  // significant bit first, and each row padded to whole bytes.
                  byte[] image = Base64.decode(data.getBytes(Charsets.UTF_8), Base64.DEFAULT);
                  Intrinsics.checkNotNullExpressionValue(image, "decode(...)");
                  // Bytes per row: 21 modules need ceil(21 / 8) = 3 bytes, so 21 rows need 63
                  // bytes. The check below rejects shorter input before the loop could read past
                  // the array.
                  int width =  (int)Math.ceil(size / 8.0);

                  int renderWidth = (int)dpToPx(realWidth, request.getView().getViewPortRuler());
                  if ((long) size * width > image.length || renderWidth <= 0) {
                     Callback callback = request.getCallback();
                     Intrinsics.checkNotNull(callback);
                     callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid data"));
                     return Response.SUCCESS;
                  }

                  Bitmap bmp;
                  try {
                     bmp = Bitmap.createBitmap(renderWidth, renderWidth, Bitmap.Config.ARGB_8888);
                  } catch (OutOfMemoryError e) {
                     Log.e("NearmeImage", "failed to create bitmap", e);
                     Callback callback = request.getCallback();
                     Intrinsics.checkNotNull(callback);
                     callback.callback(Response.ERROR);
                     return Response.SUCCESS;
                  }
                  Intrinsics.checkNotNullExpressionValue(bmp, "createBitmap(...)");

                  // The old file is removed only after the bitmap has been allocated, so an
                  // allocation failure leaves the previous cached image in place.
                  if(lastFile != null && lastFile.exists()) {
                     lastFile.delete();
                  }

                  Canvas canvas = new Canvas(bmp);
                  Paint paint = new Paint();

                  // A white background covering the full scaled side, margin included, is painted
                  // first; the loop below then covers only the inner size-by-size area.
                  paint.setColor(Color.WHITE);
                  float left = dpToPx(0.0F, request.getView().getViewPortRuler());
                  float top = dpToPx(0.0F, request.getView().getViewPortRuler());
                  canvas.drawRect(left,
                          top,
                          left + dpToPx(realWidth, request.getView().getViewPortRuler()),
                          top + dpToPx(realWidth, request.getView().getViewPortRuler()),
                          paint);

                  for(int i = 0; i < size; ++i){
                     for(int j = 0; j < size; ++j){
                        // Bit j of row i lives in byte i * width + j / 8 under the mask 1 << (7 -
                        // j % 8); for j = 10 that is the second byte with mask 0x20. A set bit
                        // takes the requested colour and a clear bit stays white.
                        paint.setColor((image[i * width + j / 8] & (byte)(1 << 7 - j % 8)) == 0 ? Color.WHITE : color);

                        // Cell position and size are scaled separately, so with the rounding above
                        // P each cell edge lands on a whole pixel.
                        float cellLeft = dpToPx((float)((j + widthBlock) * multi), request.getView().getViewPortRuler());
                        float cellTop = dpToPx((float)((i + widthBlock) * multi), request.getView().getViewPortRuler());
                        canvas.drawRect(
                                cellLeft,
                                cellTop,
                                cellLeft + dpToPx((float)multi, request.getView().getViewPortRuler()),
                                cellTop + dpToPx((float)multi, request.getView().getViewPortRuler()),
                                paint);
                     }
                  }

                  File file = saveQrBitmap(request.getApplicationContext().getCacheDir(), bmp);
                  if (file != null) {
                     String uri =request.getApplicationContext().getInternalUri(Uri.fromFile(file));
                     // The cache key is updated only when a file was actually written, so a failed
                     // save does not record the new inputs as cached.
                     this.lastDataHash = cacheHash;
                     this.lastFile = file;

                     JSONObject json = new JSONObject();
                     json.put("uri", uri);

                     Callback callback = request.getCallback();
                     Intrinsics.checkNotNull(callback);
                     callback.callback(new Response(json));
                  } else {
                     Callback callback = request.getCallback();
                     Intrinsics.checkNotNull(callback);
                     callback.callback(Response.ERROR);
                  }

                  // The pixels are already in the PNG or the save failed, so the bitmap memory is
                  // released in both cases.
                  bmp.recycle();
               }
            }

            res = Response.SUCCESS;
            Intrinsics.checkNotNull(res);
         } else {
            res = Response.NO_ACTION;
            Intrinsics.checkNotNull(res);
         }
      } else {
         res = Response.NO_ACTION;
      }

      return res;
   }

   /**
    * Removes the last generated PNG when the extension is disposed.
    */
   @Override
   public final void dispose(boolean flag) {
      File file;
      if (this.lastFile != null) {
         file = this.lastFile;
         Intrinsics.checkNotNull(file);
         if (file.exists()) {
            file = this.lastFile;
            Intrinsics.checkNotNull(file);
            file.delete();
         }
      }
   }

   /**
    * Writes the bitmap as a PNG named after the current time in milliseconds inside a qrcode
    * subfolder of directory, returning that file, or null when directory is null or the file
    * cannot be opened.
    */
   public static File saveQrBitmap(File directory, Bitmap bitmap) {
      if (directory == null) {
         Log.e("NearmeImage", "saveDir is null");
         return null;
      } else {

         FileOutputStream fos = null;
         try {
            File qrDir = new File(directory, "qrcode");
            if (!qrDir.exists()) {
               qrDir.mkdirs();
            }

            File file = new File(qrDir, System.currentTimeMillis() + ".png");
            if (file.exists()) {
               file.delete();
            }

            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 60 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
            return file;
         } catch (FileNotFoundException e) {
            Log.e("NearmeImage", "failed to saveBitmap!", e);
            return null;
         } finally {
            // Runs on both the success path and the failure path; fos is still null if the stream
            // was never opened.
            CursorUtils.closeQuietly(fos);
         }
      }
   }

}
