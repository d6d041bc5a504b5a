/*
 * Writes selected Unicode code points as decimal numeric character references. Each instance holds
 * an inclusive range and a flag that says whether code points inside it or outside it are escaped.
 * The static factories build these instances, and translateCodePoint returns false for code points
 * it leaves to other translators.
 */
package app.core;

import java.io.IOException;
import java.io.Writer;

public class NumericEntityEscaper extends CodePointTranslator {
   public final int lower;
   public final int upper;
   public final boolean between;

   public NumericEntityEscaper() {
      this(0, Integer.MAX_VALUE, true);
   }

   public NumericEntityEscaper(int lower, int upper, boolean between) {
      this.lower = lower;
      this.upper = upper;
      this.between = between;
   }

   /**
    * Escapes everything below codePoint; for example, below(32) turns 10 into &#10; and leaves 32
    * unchanged.
    */
   public static NumericEntityEscaper below(int codePoint) {
      return outside(codePoint, Integer.MAX_VALUE);
   }

   /**
    * Escapes everything above codePoint; for example, above(127) escapes 233 but leaves 65
    * unchanged.
    */
   public static NumericEntityEscaper above(int codePoint) {
      return outside(0, codePoint);
   }

   public static NumericEntityEscaper between(int codePointLow, int codePointHigh) {
      return new NumericEntityEscaper(codePointLow, codePointHigh, true);
   }

   public static NumericEntityEscaper outside(int codePointLow, int codePointHigh) {
      return new NumericEntityEscaper(codePointLow, codePointHigh, false);
   }

   @Override
   public boolean translateCodePoint(int codePoint, Writer writer) throws IOException {
      if (this.between) {
         if (codePoint < this.lower || codePoint > this.upper) {
            return false;
         }
      } else if (codePoint >= this.lower && codePoint <= this.upper) {
         return false;
      }

      writer.write("&#");
      writer.write(Integer.toString(codePoint, 10));
      // 59 is the character ';', which ends the entity; e.g. 233 becomes "&#233;".
      writer.write(59);
      return true;
   }
}
