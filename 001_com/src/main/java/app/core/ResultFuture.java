package app.core;

import java.util.concurrent.Future;

public interface ResultFuture<R> extends Future<R>, ResourceTarget<R> {
}
