/*
 * Immutable lookup key built from two ints and a name, for use in hash-based maps and sets.
 */
package app.core.v100800;

import android.text.TextUtils;

public final class CacheKey4 {
  public final int primaryId;
  public final int secondaryId;
  public final String name;


  public CacheKey4(int primaryId, int secondaryId, String name) {
    this.primaryId = primaryId;
    this.secondaryId = secondaryId;
    this.name = name;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    CacheKey4 cacheKey = (CacheKey4) obj;
    // TextUtils.equals treats two null names as equal, so keys differing only by both lacking a
    // name still match.
    return this.primaryId == cacheKey.primaryId && this.secondaryId == cacheKey.secondaryId && TextUtils.equals(this.name, cacheKey.name);
  }

  @Override
  public int hashCode() {
    int result = this.primaryId;
    int result2 = (((31 * result) + this.secondaryId) * 31);
    String str = this.name;
    return result2 + (str != null ? str.hashCode() : 0);
  }
}
