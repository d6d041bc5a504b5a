/*
 * Adapter contract for loading data from a model. handles reports whether a model is supported;
 * buildLoadData returns a LoadData that pairs a primary cache key and alternate keys with the
 * DataFetcher that will load the data at the given size and options, or null.
 */
package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.Preconditions;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * ModelLoader is a model loading adapter contract.
 *
 * @param <Model> source model type
 * @param <Data> loaded data type
 */
public interface ModelLoader<Model, Data> {
    /**
     * Immutable bundle; all three fields are non-null after construction.
     */
    class LoadData<Data> {
        public final KeyDigestable sourceKey;
        public final List<KeyDigestable> alternateKeys;
        public final DataFetcher<Data> fetcher;

        public LoadData(@NonNull KeyDigestable sourceKey, @NonNull List<KeyDigestable> alternateKeys,
                @NonNull DataFetcher<Data> fetcher) {
            // Each argument is checked in turn, so a null fails at construction and is not
            // deferred until first use.
            this.sourceKey = Preconditions.checkNotNull(sourceKey);
            this.alternateKeys = Preconditions.checkNotNull(alternateKeys);
            this.fetcher = Preconditions.checkNotNull(fetcher);
        }

        public LoadData(@NonNull KeyDigestable sourceKey, @NonNull DataFetcher<Data> fetcher) {
            // Uses a shared empty list when there are no alternate keys.
            this(sourceKey, Collections.<KeyDigestable>emptyList(), fetcher);
        }
    }

    boolean handles(@NonNull Model model);

    /**
     * A null return means this loader offers nothing for that model, width, height and options.
     */
    @Nullable
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);
}
