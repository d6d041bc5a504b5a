/*
 * Wraps one compiled regular expression in an immutable holder.
 */
package app.core.v100800;

import java.util.regex.Pattern;

public final class PatternHolder {
   public final Pattern pattern;

   public PatternHolder(Pattern pattern) {
      this.pattern = pattern;
   }
}
