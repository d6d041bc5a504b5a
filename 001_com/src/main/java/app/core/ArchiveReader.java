/*
 * Pulls a gzip-compressed text block from the tail of a file and inflates it to a UTF-8 string.
 * readFile opens the file, readFooterBytes checks the trailing MAGIC bytes and cuts out the
 * payload, and gunzipToString decompresses it. Each step catches IOException, prints it and falls
 * back to null or an empty string, so callers get "" for missing, malformed or unreadable data.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public class ArchiveReader {
   public static final byte[] MAGIC = new byte[]{40, 77, 83, 45, 80, 76, 71, 41};

   public static String gunzipToString(byte[] data) {
      // Null input, as readFooterBytes returns when no footer is found, yields an empty string
      // without opening a stream.
      if (data == null) {
         return "";
      }
      ByteArrayOutputStream output = null;
      InputStream input = null;
      try {
         output = new ByteArrayOutputStream();
         input = new GZIPInputStream(new ByteArrayInputStream(data));
         byte[] buffer = new byte[256];

         while(true) {
            int read = input.read(buffer);
            // End of stream; the finally block still closes both streams after this return value
            // is built.
            if (read < 0) {
               return output.toString("utf-8");
            }

            output.write(buffer, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         return "";
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         if (input != null) {
            try {
               input.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }
   }

   // The payload sits right before the trailing magic, preceded by its 16-bit little-endian length.
   public static byte[] readFooterBytes(RandomAccessFile file) {
      if (file == null) {
         return null;
      } else {
         try {
            long length = file.length();
            // A file shorter than MAGIC makes this offset negative, which seek rejects with
            // IOException, so the method returns null.
            long magicStart = length - (long)MAGIC.length;
            file.seek(magicStart);
            byte[] magic = new byte[MAGIC.length];
            file.readFully(magic);
            if (Arrays.equals(magic, MAGIC)) {
               long sizeStart = magicStart - 2L;
               file.seek(sizeStart);
               byte[] sizeBytes = new byte[2];
               file.readFully(sizeBytes);
               // Combines two little-endian bytes into 0..65535, masking each to drop sign
               // extension; bytes {0x10, 0x01} give 0x0110 = 272.
               int size = sizeBytes[1] << 8 & '\uff00' | sizeBytes[0] & 255;
               // A zero length is treated like a missing magic and yields null.
               if (size > 0) {
                  // A size reaching past the start of the file gives a negative seek, which throws
                  // and ends in null.
                  file.seek(sizeStart - size);
                  byte[] payload = new byte[size];
                  file.readFully(payload);
                  return payload;
               }
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         return null;
      }
   }

   public static String readFile(String path) {
      RandomAccessFile file = null;
      try {
         file = new RandomAccessFile(path, "r");
         return gunzipToString(readFooterBytes(file));
      } catch (IOException e) {
         e.printStackTrace();
         return "";
      } finally {
         if (file != null) {
            try {
               file.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }
   }
}
