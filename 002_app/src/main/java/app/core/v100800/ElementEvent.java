/*
 * Immutable record of a named event raised on an element of a page, with a publicPath map and an
 * extras map.
 */
package app.core.v100800;

import java.util.HashMap;
import java.util.Map;

public final class ElementEvent {
   public final Map extras;
   public final Map publicPath;
   public final int page;
   public final int element;
   public final String event;

   public ElementEvent(int page, int element, String event, Map publicPath, HashMap extras) {
      this.page = page;
      this.element = element;
      this.event = event;
      this.publicPath = publicPath;
      this.extras = extras;
   }

   @Override
   public final String toString() {
      // Leaves both maps out, e.g. page:3 element:7 event:click.
      return String.format("page:%d element:%d event:%s", Integer.valueOf(this.page), Integer.valueOf(this.element), this.event);
   }
}
