/*
 * Static helpers for building a keystore key spec for an alias, allowed to both encrypt and
 * decrypt, and for looking up the UserManager system service through the context; prepare does
 * nothing.
 */
package app.core.v100800;

import android.content.Context;
import android.os.UserManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

public abstract class KeyGenCompat {
  public static KeyGenParameterSpec.Builder newKeyGenBuilder(String keystoreAlias) {
    return new KeyGenParameterSpec.Builder(
            keystoreAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
  }

  public static Object getUserManager(Context context) {
    return context.getSystemService(UserManager.class);
  }

  public static void prepare() {
  }
}
