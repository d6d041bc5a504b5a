/*
 * A mutable pair of key and value strings with an optional extra string. Equality and hashing use
 * only the key and the value.
 */
package app.core;

public class KeyValueEntry {
    public String key;
    /**
     * Not part of equals or hashCode, so two entries that differ only here are equal.
     */
    public String extra = null;
    public String value = null;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getKey() {
        return this.key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // KeyValueEntry.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        KeyValueEntry keyValueEntry = (KeyValueEntry) other;
        // The value is compared first, then the key. Either may be null, and null matches only
        // null.
        String ownValue = this.value;
        if (ownValue == null) {
            if (keyValueEntry.value != null) {
                return false;
            }
        } else if (!ownValue.equals(keyValueEntry.value)) {
            return false;
        }
        String ownKey = this.key;
        if (ownKey == null) {
            if (keyValueEntry.key != null) {
                return false;
            }
        } else if (!ownKey.equals(keyValueEntry.key)) {
            return false;
        }
        return true;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override // java.lang.Object
    public int hashCode() {
        String ownValue = this.value;
        int hashCode = 0;
        // The hash is (valueHash + 31) * 31 + keyHash, with null hashing to 0, so both null give
        // 961. The setters change the hash, so an entry must not be changed while it is a key in a
        // hash map or held in a hash set.
        int hashCode2 = ((ownValue == null ? 0 : ownValue.hashCode()) + 31) * 31;
        String ownKey = this.key;
        if (ownKey != null) {
            hashCode = ownKey.hashCode();
        }
        return hashCode2 + hashCode;
    }
}
