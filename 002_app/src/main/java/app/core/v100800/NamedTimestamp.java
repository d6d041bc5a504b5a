/*
 * Mutable pair of a name and a long timestamp, with no validation.
 */
package app.core.v100800;

 public final class NamedTimestamp {
        public String name;
        public long timestamp;

        public NamedTimestamp(String name, long timestamp) {
            this.name = name;
            this.timestamp = timestamp;
        }
    }
