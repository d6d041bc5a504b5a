/*
 * After a Lottie composition loads, collects frame rate, max frame, view size and the first
 * image's bitmap size with an estimated byte count into JSON, and hands it with the owner's card
 * id to the message callback registered in CardCallbackHolder, if one is set. When the owner has a
 * loaded listener, it then dispatches a "loaded" event for the owner's page and element, adding
 * the host view's source URI when there is one. A null composition does nothing.
 */
package app.core.v100800;

import android.net.Uri;

import com.nearme.instant.xcard.ICardMessageCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class LottieMemoryReporter {
   public final LottieHost owner;
   public final LottieDrawable3 callback;

   public LottieMemoryReporter(LottieHost owner, LottieDrawable3 callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public final void reportMemoryInfo(LottieComposition composition) {
      LottieHost owner = this.owner;
      if (composition != null) {
         CardCallbackRegistry registry = CardCallbackHolder.INSTANCE;
         String cardId = owner.cardInfo.cardId;
         LottieDrawable3 drawable = this.callback;
         JSONObject info = new JSONObject();
         if (!composition.images.isEmpty()) {
            Collection images = composition.images.values();
            if (images != null && images.size() > 0) {
               Iterator iterator = images.iterator();
               if (iterator != null && iterator.hasNext()) {
                  // only the first image is measured
                  ImageAsset image = (ImageAsset) iterator.next();
                  if (image != null) {
                     try {
                        int height = image.height;
                        int width = image.width;
                        info.put("frameRate", composition.frameRate);
                        info.put("maxFrame", drawable.getMaxFrame());
                        info.put("width", drawable.component.getViewWidth());
                        info.put("height", drawable.component.getViewHeight());
                        info.put("bitmapWidth", width);
                        info.put("bitmapHeight", height);
                        // Estimates four bytes per pixel, e.g. 200 by 100 gives 80000; the int
                        // product wraps once width times height exceeds 536870911.
                        info.put("allocationByteCount", width * height * 4);
                     } catch (Exception e) {
                        // Keys put before the failure stay in the JSON, which is still sent.
                        CardLog.error("FlexLottie", "getLottieInfo failed : " + e.getMessage());
                     }
                  }
               }
            }
         }

         // With no images the JSON is just {}, and it is still reported.
         String infoJson = info.toString();
         ICardMessageCallback messageCallback = registry.callback;
         if (messageCallback != null) {
            messageCallback.cardMemoryInfo(cardId, infoJson);
         }

         if (owner.hasLoadedListener) {
            HashMap map = new HashMap<>();
            // Assumes the host view is a LottieDrawable3.
            Uri source = ((LottieDrawable3) owner.hostView).getSource();
            if (source != null) {
               map.put("source", source.toString());
            }

            int pageId = owner.getPageId();
            int elementId = owner.elementId;
            ((EventDispatcher) owner.eventDispatcher).dispatchEvent(pageId, elementId, "loaded", map, null);
         }
      }
   }
}
