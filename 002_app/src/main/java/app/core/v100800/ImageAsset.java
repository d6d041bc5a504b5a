/*
 * Holds an image's file name and size plus a bitmap field the constructor leaves null; key is not
 * stored.
 */
package app.core.v100800;

import android.graphics.Bitmap;

public final class ImageAsset {
   public Bitmap bitmap;
   public final int width;
   public final int height;
   public final String fileName;

   public ImageAsset(String key, String fileName, int width, int height) {
      this.width = width;
      this.height = height;
      this.fileName = fileName;
   }
}
