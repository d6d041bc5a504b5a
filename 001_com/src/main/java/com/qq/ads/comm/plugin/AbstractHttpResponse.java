/*
 * Wraps an HttpURLConnection that is already set up, reading its status code once at construction
 * and exposing headers, the raw body and a decoded text body. readBytes reads the body only for
 * status 200, and getText builds on it, so any other status gives null rather than an exception.
 * close releases the stream and then the connection. Subclasses inherit all of this and add only
 * what HttpResponse still requires.
 */
package com.qq.ads.comm.plugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public abstract class AbstractHttpResponse implements HttpResponse {
   private final HttpURLConnection connection;
   private int responseCode = 0;

   @Override
   public int getStatusCode() {
      return this.responseCode;
   }

   @Override
   public String getHeader(String name) {
      return this.connection.getHeaderField(name);
   }

   public AbstractHttpResponse(HttpURLConnection resultConnection) throws IOException {
      if (resultConnection == null) {
         throw new IOException("AbstractResponse parameter is null");
      } else {
         this.connection = resultConnection;
         // getResponseCode sends the request if it has not gone out yet, so a failing connection
         // throws here and no object is built.
         this.responseCode = resultConnection.getResponseCode();
      }
   }

   @Override
   public String getText() throws IOException {
      byte[] data = this.readBytes();
      if (data == null) {
         return null;
      } else if (data.length == 0) {
         return "";
      } else {
         String charsetName = null;

         try {
            // The Content-Encoding header value is used as the charset name. When it is absent,
            // UTF-8 is used, and a name the platform does not support is also decoded as UTF-8.
            charsetName = this.connection.getContentEncoding();
         } catch (Throwable e) {
         }

         if (charsetName == null) {
            charsetName = "UTF-8";
         }

         try {
            return new String(data, charsetName);
         } catch (UnsupportedEncodingException e) {
            return new String(data, "UTF-8");
         }
      }
   }

   public byte[] readBytes() throws IllegalStateException, IOException {
      if (200 != this.getStatusCode()) {
         return null;
      } else {
         InputStream inputStream = this.openStream();
         ByteArrayOutputStream baos = new ByteArrayOutputStream();

         try {
            byte[] buf = new byte[1024];

            int actual;
            // Reads in 1 KB chunks until read returns 0 or -1; the stream is closed in finally
            // even if a read throws.
            while((actual = inputStream.read(buf)) > 0) {
               baos.write(buf, 0, actual);
            }
         } finally {
            inputStream.close();
         }

         return baos.toByteArray();
      }
   }

   @Override
   public void close() throws IllegalStateException, IOException {
      try {
         // The input stream is fetched only to be closed; disconnect sits in finally, so the
         // connection is released even when that close throws.
         this.openStream().close();
      } finally {
         this.connection.disconnect();
      }
   }

   public InputStream openStream() throws IllegalStateException, IOException {
      return this.connection.getInputStream();
   }
}
