/*
 * Synchronized pair of long counters that change only while active. set activates them with
 * starting values; reset sets both to -1 and deactivates them.
 */
package app.core.v100800;

public final class TimestampPair {
   public boolean active = false;
   public long firstValue = -1L;
   public long secondValue = -1L;

   public final synchronized long getFirstValue() {
      return this.firstValue;
   }

   public final synchronized void accumulate(long delta1, long delta2) {
      // Deltas are dropped before set or after reset; set(100, 5) then accumulate(10, 1) gives 110
      // and 6.
      if (this.active) {
         this.firstValue += delta1;
         this.secondValue += delta2;
      }
   }

   public final synchronized void reset() {
      this.active = false;
      this.secondValue = -1L;
      this.firstValue = -1L;
   }

   public final synchronized void set(long v1, long v2) {
      this.secondValue = v2;
      this.firstValue = v1;
      this.active = true;
   }
}
