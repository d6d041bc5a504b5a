/*
 * Insets a border box by the style's four border widths to get the padding box, sends it to the
 * view as "padding", then insets that by the style's padding and sends the result as "content".
 * Rectangles are eight ints holding four x,y corners clockwise from top-left, so indices 0, 1, 2
 * and 5 give left, top, right and bottom. Both output arrays belong to the caller and are
 * overwritten in place.
 */
package app.core.v100800;

public final class BorderPaddingRunnable implements Runnable {
   public final int[] borderRect;
   public final BaseWidget style;
   public final int[] paddingRect;
   public final ResultSender view;
   public final int[] contentRect;

   public BorderPaddingRunnable(int[] borderRect, BaseWidget style, int[] paddingRect, ResultSender view, int[] contentRect) {
      super();
      this.borderRect = borderRect;
      this.style = style;
      this.paddingRect = paddingRect;
      this.view = view;
      this.contentRect = contentRect;
   }

   @Override
   public final void run() {
      try {
         int left = this.borderRect[0] + (int)this.style.getBorderWidth("borderLeftWidth");
         int top = this.borderRect[1] + (int)this.style.getBorderWidth("borderTopWidth");
         int right = this.borderRect[2] - (int)this.style.getBorderWidth("borderRightWidth");
         int bottom = this.borderRect[5] - (int)this.style.getBorderWidth("borderBottomWidth");
         this.paddingRect[0] = left;
         this.paddingRect[1] = top;
         this.paddingRect[2] = right;
         this.paddingRect[3] = top;
         this.paddingRect[4] = right;
         this.paddingRect[5] = bottom;
         this.paddingRect[6] = left;
         this.paddingRect[7] = bottom;
         this.view.sendRect("padding", this.paddingRect);
         // The content step reads back from paddingRect, so it must follow the padding step; e.g.
         // border left 10 with borderLeftWidth 2 gives padding left 12, and paddingLeft 4 then
         // gives content left 16, with casts truncating fractions.
         left = this.paddingRect[0] + (int)this.style.getPadding("paddingLeft");
         top = this.paddingRect[1] + (int)this.style.getPadding("paddingTop");
         right = this.paddingRect[2] - (int)this.style.getPadding("paddingRight");
         bottom = this.paddingRect[5] - (int)this.style.getPadding("paddingBottom");
         this.contentRect[0] = left;
         this.contentRect[1] = top;
         this.contentRect[2] = right;
         this.contentRect[3] = top;
         this.contentRect[4] = right;
         this.contentRect[5] = bottom;
         this.contentRect[6] = left;
         this.contentRect[7] = bottom;
         this.view.sendRect("content", this.contentRect);
      } catch (Exception e) {
         // An exception skips the remaining writes and sends, yet the finally block still wakes
         // any waiters.
         e.printStackTrace();
      } finally {
         // wake up anyone waiting on this runnable, whatever the outcome
         synchronized(this) {
            this.notifyAll();
         }
      }

   }
}
