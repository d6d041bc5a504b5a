/*
 * Combines Future with Glide's Target into one type for an asynchronously produced result.
 */
package app.core;

import java.util.concurrent.Future;
import com.bumptech.glide.request.target.Target;

public interface ResultFuture<R> extends Future<R>, Target<R> {
}
