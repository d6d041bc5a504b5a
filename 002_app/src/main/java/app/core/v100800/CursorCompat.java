/*
 * Static wrappers over Android framework calls: reading a Color's red, green, blue and alpha by
 * component index, querying a ContentProviderClient with a Bundle of query arguments, and setting
 * or clearing BitmapFactory.Options.inPreferredColorSpace.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

public abstract class CursorCompat {
   public static float getGreen(Color color) {
      // Indices 0 to 3 mean red, green, blue and alpha only for an RGB color model, where alpha is
      // the fourth component.
      return color.getComponent(1);
   }

   public static float getAlpha(Color color) {
      return color.getComponent(3);
   }

   public static Cursor queryWithBundle(ContentProviderClient contentProviderClient, Uri uri, String[] projection, Bundle queryArgs) throws RemoteException {
      // No CancellationSignal is passed.
      return contentProviderClient.query(uri, projection, queryArgs, null);
   }

   public static void clearPreferredColorSpace(BitmapFactory.Options options) {
      options.inPreferredColorSpace = null;
   }

   public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
      options.inPreferredColorSpace = colorSpace;
   }

   public static float getRed(Color color) {
      return color.getComponent(0);
   }

   public static float getBlue(Color color) {
      return color.getComponent(2);
   }
}
