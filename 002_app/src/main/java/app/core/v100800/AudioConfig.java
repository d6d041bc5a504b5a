/*
 * Wraps an integer usage code and an optional AudioAttributes; equality and hashing read only the
 * code, so instances with different attributes still compare equal.
 */
package app.core.v100800;

import android.media.AudioAttributes;

public final class AudioConfig {
    public final int usageCode;
    public AudioAttributes attributes;

    public AudioConfig(int v) {
        this.usageCode = v;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && AudioConfig.class == o.getClass()) {
            AudioConfig that = (AudioConfig) o;
            return this.usageCode == that.usageCode;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 506447 + this.usageCode;
    }

    static {
        DefaultState p = new DefaultState();
        // DEFAULT takes its code from a fresh DefaultState and is set once, when the class
        // initializes.
        DEFAULT = new AudioConfig(p.value);
    }

    public static final AudioConfig DEFAULT;
}
