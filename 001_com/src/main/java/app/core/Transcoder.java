/*
 * Converts a Glide resource of type Z into one of type R under the given options; may return null.
 */
package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Transcoder<Z, R> {
   @Nullable
   Resource<R> transcode(@NonNull Resource<Z> resource, @NonNull Options options);
}
