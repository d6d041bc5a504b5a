/*
 * Iterates the map behind one of Lottie's Moshi parser views, returning each node itself for an
 * entry-set view or only the node's key for a key-set view; the constructor used fixes the mode.
 */
package app.core.v100800;

public final class MoshiValueIterator extends com.airbnb.lottie.parser.moshi.NodeIterator {
   // 0 yields the nodes themselves, 1 yields their keys
   public final int mode;

   @Override
   public final Object next() {
      Object result;
      switch (this.mode) {
         case 0:
            result = this.nextNode();
            break;
         default:
            result = this.nextNode().key;
      }

      return result;
   }

   public MoshiValueIterator(com.airbnb.lottie.parser.moshi.EntrySetView reader) {
      super(reader.map);
      this.mode = 0;
   }

   public MoshiValueIterator(com.airbnb.lottie.parser.moshi.KeySetView reader) {
      super(reader.map);
      this.mode = 1;
   }
}
