/*
 * Renders one image frame by rebuilding a standalone PNG in a byte buffer from chunks read out of
 * the source, decoding it with BitmapFactory and drawing it onto a canvas at the frame's offset.
 * writePng sizes the buffer first, then writes the signature, a header chunk built from the frame
 * size and headerData, the entries of chunks, the entries of deferredChunks and the closing chunk.
 * draw reuses a given bitmap where it can and returns null on out-of-memory or read errors. The
 * constructor turns the timing fields of ImageSpec into delay and copies size and offset.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class PngRenderer extends AbstractRenderer<AdRequest, ByteBufferWriter> {
   byte[] headerData;
   public final byte bitDepth;
   public final byte colorType;
   List<PngChunk> deferredChunks = new ArrayList();
   List<PngChunk> chunks = new ArrayList();
   private static final byte[] PNG_SIGNATURE = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
   private static final byte[] IEND_CHUNK = new byte[]{0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
   private static final ThreadLocal<CRC32> crcHolder = new ThreadLocal();

   // Builds a standalone PNG for this frame; frame data chunks are copied
   // without their sequence number and retyped as data chunks.
   private int writePng(ByteBufferWriter out) throws IOException {
      // 33 is the 8-byte signature plus the 25-byte header chunk: 4 length, 4 type, 13 data and 4
      // CRC bytes.
      int bufferSize = 33;

      for (PngChunk pngChunk : this.chunks) {
         // Each copied chunk takes its data length plus 12 bytes for length, type and CRC.
         bufferSize += pngChunk.length + 12;
      }

      for (PngChunk pngChunk : this.deferredChunks) {
         if (pngChunk instanceof PngDataChunk) {
            bufferSize += pngChunk.length + 12;
         } else if (pngChunk instanceof PngTextChunk) {
            // These chunks lose 4 data bytes in the copy, so they take length - 4 + 12 = length +
            // 8 bytes; deferred chunks of other kinds are neither counted nor written.
            bufferSize += pngChunk.length + 8;
         }
      }

      bufferSize += IEND_CHUNK.length;
      // An oversized result is only reported, and writing still goes on.
      this.checkChunkSize(bufferSize);
      out.allocate(bufferSize);
      out.write(PNG_SIGNATURE);
      out.writeInt(13);
      int crcStart = out.position();
      out.writeType(PngChunkTypes.HEADER);
      out.writeInt(this.frameWidth);
      out.writeInt(this.frameHeight);
      out.write(this.headerData);
      CRC32 crc = this.getCrc();
      crc.reset();
      // The CRC covers the 4 type bytes and the 13 data bytes, 17 in all, but not the length
      // field.
      crc.update(out.buffer(), crcStart, 17);
      out.writeInt((int)crc.getValue());

      for (PngChunk pngChunk : this.chunks) {
         if (!(pngChunk instanceof PngSkippedChunk)) {
            // The reader is rewound and then advanced to each chunk's offset, so every copy starts
            // from the source's beginning.
            this.reader.reset();
            this.reader.skip((long)pngChunk.offset);
            this.reader.read(out.buffer(), out.position(), pngChunk.length + 12);
            out.skip(pngChunk.length + 12);
         }
      }

      for (PngChunk pngChunk : this.deferredChunks) {
         if (pngChunk instanceof PngDataChunk) {
            this.reader.reset();
            this.reader.skip((long)pngChunk.offset);
            this.reader.read(out.buffer(), out.position(), pngChunk.length + 12);
            out.skip(pngChunk.length + 12);
         } else if (pngChunk instanceof PngTextChunk) {
            PngTextChunk pngTextChunk = (PngTextChunk)pngChunk;
            // Example: a source chunk of length 100 is written with length 96, its data read from
            // offset + 12, past the length, type and 4 dropped bytes, and a new CRC is computed
            // over the new type and those 96 bytes.
            out.writeInt(pngTextChunk.length - 4);
            int crcStart2 = out.position();
            out.writeType(PngDataChunk.TYPE);
            this.reader.reset();
            this.reader.skip((long)(pngTextChunk.offset + 12));
            this.reader.read(out.buffer(), out.position(), pngTextChunk.length - 4);
            out.skip(pngTextChunk.length - 4);
            crc.reset();
            crc.update(out.buffer(), crcStart2, pngTextChunk.length - 4 + 4);
            out.writeInt((int)crc.getValue());
         }
      }

      out.write(IEND_CHUNK);
      return bufferSize;
   }

   @Override
   public Bitmap draw(Canvas canvas, Paint paint, int sampleSize, Bitmap reuse, ByteBufferWriter out) {
      try {
         int bufferSize = this.writePng(out);
         BitmapFactory.Options opt = new BitmapFactory.Options();
         opt.inJustDecodeBounds = false;
         opt.inSampleSize = sampleSize;
         opt.inMutable = true;
         // Decoding into reuse avoids a new allocation; if BitmapFactory rejects it with
         // IllegalArgumentException, the decode is retried with fresh options that have no
         // inBitmap.
         opt.inBitmap = reuse;
         byte[] bytes = out.buffer();

         Bitmap bitmap;
         try {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bufferSize, opt);
         } catch (IllegalArgumentException e) {
            opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = sampleSize;
            opt.inMutable = true;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bufferSize, opt);
         }

         assert bitmap != null;

         this.srcRect.left = 0;
         this.srcRect.top = 0;
         this.srcRect.right = bitmap.getWidth();
         this.srcRect.bottom = bitmap.getHeight();
         // Offsets are scaled down by the sample size; for offsetX 100 and sampleSize 2, the
         // bitmap is drawn from x = 50 to 50 plus the decoded width.
         this.dstRect.left = (int)((float)this.offsetX / (float)sampleSize);
         this.dstRect.top = (int)((float)this.offsetY / (float)sampleSize);
         this.dstRect.right = (int)((float)this.offsetX / (float)sampleSize + bitmap.getWidth());
         this.dstRect.bottom = (int)((float)this.offsetY / (float)sampleSize + bitmap.getHeight());
         canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
         return bitmap;
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         // An OutOfMemoryError is reported with the source URL and the frame is skipped, while an
         // IOException is only printed.
         SdkLogger.reportError(this.getSourceUrl(), 2, e);
         return null;
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   private CRC32 getCrc() {
      // One CRC32 is kept per thread and reused, so each use must reset it first.
      CRC32 crc = (CRC32)crcHolder.get();
      if (crc == null) {
         crc = new CRC32();
         crcHolder.set(crc);
      }

      return (CRC32)crc;
   }

   private void checkChunkSize(int chunk) {
      // 10485760 is 10 × 1024 × 1024 bytes.
      int MAX = 10485760;
      if (chunk >= MAX) {
         SdkLogger.reportOversize(this.getSourceUrl(), chunk);
      }

   }

   public PngRenderer(AdRequest ctx, ImageSpec spec) {
      super(ctx);
      this.bitDepth = (byte)spec.bitDepth;
      this.colorType = (byte)spec.colorType;
      short h = spec.delayNum;
      short v = spec.delayDen;
      // The delay is numerator × 1000 / denominator, with a zero denominator treated as 100 and
      // integer division truncating. Example: 5 and 100 give 50; any result under 10, such as from
      // a zero numerator, becomes 100.
      this.delay = h * 1000 / (v == 0 ? 100 : v);
      if (this.delay < 10) {
         this.delay = 100;
      }

      this.frameWidth = spec.width;
      this.frameHeight = spec.height;
      this.offsetX = spec.offsetX;
      this.offsetY = spec.offsetY;
   }

   private String getSourceUrl() {
      if (this.reader == null) {
         return null;
      } else {
         // The reader is cast to AdRequest; a URL is returned only when its source is an AdInfo,
         // and null otherwise.
         Object result = ((AdRequest)this.reader).source;
         if (!(result instanceof AdInfo)) {
            result = null;
         }

         return result == null ? null : ((AdInfo)result).url;
      }
   }
}
