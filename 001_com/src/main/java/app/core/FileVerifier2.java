/*
 * Callback that checks an input of type T against a file path and Glide Options, returning a
 * boolean.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;

import java.io.File;

public interface FileVerifier2<T> {
    boolean verify(@NonNull T input, @NonNull File path, @NonNull Options meta);
}
