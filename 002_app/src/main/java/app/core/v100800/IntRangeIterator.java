/*
 * Yields start, start+step and so on up to and including end; an empty range starts with hasMore
 * false.
 */
package app.core.v100800;

import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
  public final int end;
  public final int step;
  public boolean hasMore;
  public int next;

  public IntRangeIterator(int start, int end, int step) {
    this.step = step;
    this.end = end;
    boolean more;
    if (this.step > 0) {
      more = start <= end;
    } else {
      more = start >= end;
    }

    this.hasMore = more;
    // For an empty range next is set to end, so the first nextInt sees value == end with hasMore
    // false and throws NoSuchElementException.
    this.next = this.hasMore ? start : end;
  }

  @Override
  public final boolean hasNext() {
    return this.hasMore;
  }

  @Override
  public final int nextInt() {
    int value = this.next;
    // Reaching end returns it once and clears hasMore; e.g. 1, 5, 2 yields 1, 3, 5.
    if (value == this.end) {
      if (!this.hasMore) {
        throw new NoSuchElementException();
      }

      this.hasMore = false;
    } else {
      this.next += this.step;
    }

    return value;
  }
}
