/*
 * A mutable generic pair of fields with equality, hashing and a text form built from both fields.
 */
package app.core.v100800;

import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;

public final class PairKey<F, S> {

    public F first;

    public S second;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        return ObjectsCompat.equals(pair.first, this.first) && ObjectsCompat.equals(pair.second, this.second);
    }

    @Override
    public final int hashCode() {
        F f = this.first;
        int iHashCode = f == null ? 0 : f.hashCode();
        S s = this.second;
        // The hash is the XOR of the two field hashes, with null counting as 0, so two fields with
        // equal hashes give 0.
        return iHashCode ^ (s != null ? s.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
