/*
 * Contract turning an RxJava Observable of Upstream items into an ObservableSource of Downstream
 * items.
 */
package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public interface StreamTransformer<Upstream, Downstream> {

	@NonNull
	ObservableSource<Downstream> transform(@NonNull Observable<Upstream> upstream);
}
