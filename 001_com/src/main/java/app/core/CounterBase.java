/*
 * Adds fifteen public long fields, counter0 through counter14, on top of SizedBase, and passes the
 * capacity straight up; it defines no behaviour of its own.
 */
package app.core;

public abstract class CounterBase<E> extends SizedBase<E> {
   public long counter0;
   public long counter1;
   public long counter2;
   public long counter3;
   public long counter4;
   public long counter5;
   public long counter6;
   public long counter7;
   public long counter8;
   public long counter9;
   public long counter10;
   public long counter11;
   public long counter12;
   public long counter13;
   public long counter14;

   public CounterBase(int capacity) {
      super(capacity);
   }
}
