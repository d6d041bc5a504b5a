package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Transcoder<Z, R> {
   /**
    * May return null; both arguments must be non-null.
    */
   @Nullable
   Resource2<R> transcode(@NonNull Resource2<Z> resource, @NonNull FileMeta options);
}
