/*
 * Growable array of object slots on an AtomicReferenceArray, written by index with ValueHolder
 * values. Reads past the end give null instead of throwing, and writes past the end copy every
 * slot into a larger array, then publish it through the volatile field.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ObjectSparseArray {
   private volatile AtomicReferenceArray<Object> array;

   public ObjectSparseArray(int length) {
      this.array = new AtomicReferenceArray<>(length);
   }

   public final int size() {
      return this.array.length();
   }

   public final Object get(int position) {
      AtomicReferenceArray<Object> current = this.array;
      Object value = null;
      if (position < current.length()) {
         value = current.get(position);
      }

      return value;
   }

   public final void put(int position, ValueHolder element) {
      AtomicReferenceArray<Object> current = this.array;
      int length = current.length();
      if (position < length) {
         current.set(position, element);
      } else {
         // grow to at least twice the current length
         int minLength = position + 1;
         int doubledLength = length * 2;
         // E.g. with length 4, a put at 5 gives max(6, 8) = 8 slots and a put at 20 gives 21; from
         // length 0 the size is position + 1.
         AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(minLength < doubledLength ? doubledLength : minLength);

         for(int i = 0; i < length; ++i) {
            grown.set(i, current.get(i));
         }

         grown.set(position, element);
         this.array = grown;
      }

   }
}
