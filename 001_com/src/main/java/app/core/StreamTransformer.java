package app.core;

import io.reactivex.annotations.NonNull;

/**
 * Turns an upstream source of one element type into a downstream source of another.
 */
public interface StreamTransformer<Upstream, Downstream> {

	@NonNull
	ObservableSource<Downstream> transform(@NonNull ObservableSource2<Upstream> upstream);
}
