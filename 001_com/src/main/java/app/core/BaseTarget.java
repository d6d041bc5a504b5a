/*
 * Gives a Glide Target a stored Request and empty load and lifecycle callbacks, so a subclass
 * overrides only the callbacks it needs; the class is marked deprecated.
 */
package app.core;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

@Deprecated
public abstract class BaseTarget<Z> implements Target<Z> {
   /**
    * Written by setRequest and returned by getRequest; null until set, or after null is passed in.
    */
   private Request request;

   @Override
   public void onLoadStarted(@Nullable Drawable placeholder) {
   }

   @Override
   public void onLoadFailed(@Nullable Drawable errorDrawable) {
   }

   @Override
   public void onLoadCleared(@Nullable Drawable placeholder) {
   }

   @Override
   @Nullable
   public Request getRequest() {
      return this.request;
   }

   @Override
   public void setRequest(@Nullable Request request) {
      this.request = request;
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public void onDestroy() {
   }
}
