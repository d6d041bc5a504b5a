/*
 * Base ByteSource that forwards reads, timeout and close to a wrapped source. read and close can
 * be overridden; timeout and toString are final.
 */
package app.core.v100800;

import java.io.IOException;

public abstract class DelegatingSource implements ByteSource {
  public final ByteSource delegate;

  public DelegatingSource(ByteSource delegate) {
    // A null delegate fails here at construction, not later on first use.
    Checks.checkNotNull(delegate, "delegate");
    this.delegate = delegate;
  }

  @Override
  public long read(Buffer2 sink, long byteCount) {
    // The sink is null-checked before the delegate sees it; byteCount is passed on unchecked.
    Checks.checkNotNull(sink, "sink");
    return this.delegate.read(sink, byteCount);
  }

  @Override
  public final SourceTimeout timeout() {
    return delegate.timeout();
  }

  @Override
  public void close() throws IOException {
    delegate.close();
  }

  @Override
  public final String toString() {
    // For example, a subclass named Foo wrapping source S prints "Foo(S)".
    return getClass().getSimpleName() + "(" + delegate + ")";
  }
}
