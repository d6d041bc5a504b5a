/*
 * Empty Logger3 implementation whose int constructor ignores its argument.
 */
package app.core.v100800;

public final class ConfigPlaceholder implements Logger3 {

       public ConfigPlaceholder(int i) {
              this();
       }

       private ConfigPlaceholder() {}
}
