/*
 * Gives an index-based key/value store the standard Set and Collection views of a map. Subclasses
 * supply the storage through the abstract methods, and the entry, key and value views and their
 * iterators are built only from those. Each entry is addressed by an index from 0 to entryCount()
 * minus 1 and a column, 0 for the key and 1 for the value. Removing at an index shifts later
 * entries down, which the iterators and the bulk removals adjust for. Views are created on first
 * request and cached, so they reflect later changes to the store. The static helpers apply set
 * equality and bulk key operations to any Map.
 */
package app.core;

import java.util.Objects;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class KeyValueCollections<K, V> {
  /**
   * Cached views, created lazily by entrySet, keySet and values and reused on every later call.
   */
  public KeyValueCollections<K, V>.EntrySetView entrySetView;
  public KeyValueCollections<K, V>.KeySetView keySetView;
  public KeyValueCollections<K, V>.ValuesView valuesView;

  // column 0 is the key, column 1 the value
  public abstract Object valueAt(int index, int column);

  /**
   * indexOfKey and indexOfValue must return a negative number when nothing is found, because the
   * views treat any index >= 0 as a hit.
   */
  public abstract int indexOfKey(Object key);

  public abstract int indexOfValue(Object value);

  /**
   * The views call this only from EntrySetView.addAll.
   */
  public abstract void putEntry(K key, V value);

  /**
   * Must shift later entries down by one index. The iterators and the ValuesView removeAll and
   * retainAll loops step back after each removal on that assumption.
   */
  public abstract void removeAt(int index);

  /**
   * EntryIterator.setValue returns this result as the Map.Entry result, so it should be the value
   * that was replaced.
   */
  public abstract V setValueAt(int index, V value);

  /**
   * KeySetView's containsAll, removeAll and retainAll work on the map returned here, so their
   * removals reach the store only if this map writes through to it.
   */
  public abstract Map<K, V> toMap();

  public abstract int entryCount();

  public abstract void clearEntries();

  public Set<Map.Entry<K, V>> entrySet() {
    if (this.entrySetView == null) {
      this.entrySetView = new EntrySetView();
    }

    return this.entrySetView;
  }

  public Set<K> keySet() {
    if (this.keySetView == null) {
      this.keySetView = new KeySetView();
    }

    return this.keySetView;
  }

  public Collection<V> values() {
    if (this.valuesView == null) {
      this.valuesView = new ValuesView();
    }

    return this.valuesView;
  }

  /**
   * Copies one column, in index order, into a new array sized to entryCount. An empty store gives
   * a zero-length array.
   */
  public Object[] toObjectArray(int column) {
    int count = this.entryCount();
    Object[] result = new Object[count];

    for (int index = 0; index < count; ++index) {
      result[index] = this.valueAt(index, column);
    }

    return result;
  }

  /**
   * Follows the Collection.toArray(T[]) rule. An array that is too small is replaced by a new one
   * of the same component type sized to entryCount, and a larger one gets null just after the last
   * element. Example: 2 entries copied into a length-5 array fill slots 0 and 1, set slot 2 to
   * null, and leave slots 3 and 4 untouched.
   */
  public <T> T[] toTypedArray(T[] array, int column) {
    int count = this.entryCount();
    if (array.length < count) {
      Class componentType = array.getClass().getComponentType();
      array = (T[]) Array.newInstance(componentType, count);
    }

    for (int index = 0; index < count; ++index) {
      array[index] = (T) this.valueAt(index, column);
    }

    if (array.length > count) {
      array[count] = null;
    }

    return array;
  }

  /**
   * Equal when both are the same object, or when other is a Set of the same size all of whose
   * elements set contains. If containsAll throws NullPointerException or ClassCastException, the
   * sets count as not equal instead of the error propagating.
   */
  public static <T> boolean setEquals(Set<T> set, Object other) {
    if (set == other) {
      return true;
    } else if (other instanceof Set) {
      Set otherSet = (Set) other;

      try {
        return set.size() == otherSet.size() && set.containsAll(otherSet);
      } catch (NullPointerException e) {
        return false;
      } catch (ClassCastException e) {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Stops at the first key missing from the map. An empty collection gives true.
   */
  public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> keys) {
    Iterator iterator = keys.iterator();

    do {
      if (!iterator.hasNext()) {
        return true;
      }
    } while (map.containsKey(iterator.next()));

    return false;
  }

  /**
   * Removes each key in turn and detects a change by comparing sizes, so absent or repeated keys
   * do no harm.
   */
  public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> keys) {
    int oldSize = map.size();
    Iterator iterator = keys.iterator();

    while (iterator.hasNext()) {
      Object key = iterator.next();
      map.remove(key);
    }

    return oldSize != map.size();
  }

  /**
   * Removes through the key set's iterator, so the map can change during the walk without a
   * ConcurrentModificationException. keys.contains decides which entries stay.
   */
  public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> keys) {
    int oldSize = map.size();
    Iterator<K> iterator = map.keySet().iterator();

    while (iterator.hasNext()) {
      K key = iterator.next();
      if (!keys.contains(key)) {
        iterator.remove();
      }
    }

    return oldSize != map.size();
  }

  /**
   * View of the value column. add and addAll throw, while removals and clear act on the store.
   */
  public final class ValuesView implements Collection<V> {
    public boolean add(V value) {
      throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection<? extends V> values) {
      throw new UnsupportedOperationException();
    }

    public void clear() {
      KeyValueCollections.this.clearEntries();
    }

    public boolean contains(Object value) {
      return KeyValueCollections.this.indexOfValue(value) >= 0;
    }

    public boolean containsAll(Collection<?> values) {
      Iterator iterator = values.iterator();

      do {
        if (!iterator.hasNext()) {
          return true;
        }
      } while (this.contains(iterator.next()));

      return false;
    }

    public boolean isEmpty() {
      return KeyValueCollections.this.entryCount() == 0;
    }

    public Iterator<V> iterator() {
      return KeyValueCollections.this.new ColumnIterator<V>(1);
    }

    /**
     * Removes only the entry at the index indexOfValue returns, so it removes a single entry even
     * when several share the value.
     */
    public boolean remove(Object value) {
      int index = KeyValueCollections.this.indexOfValue(value);
      if (index >= 0) {
        KeyValueCollections.this.removeAt(index);
        return true;
      } else {
        return false;
      }
    }

    /**
     * After removeAt, the next entry slides into the same index, so index and count both step back
     * to look at it again. Example: values [a,b,b] with b to remove. Index 1 is removed and count
     * becomes 2. The loop returns to index 1, where the second b now sits, removes it, count
     * becomes 1, and the loop ends.
     */
    public boolean removeAll(Collection<?> values) {
      boolean changed = false;
      int count = KeyValueCollections.this.entryCount();

      for (int index = 0; index < count; ++index) {
        if (values.contains(KeyValueCollections.this.valueAt(index, 1))) {
          KeyValueCollections.this.removeAt(index);
          --index;
          --count;
          changed = true;
        }
      }

      return changed;
    }

    /**
     * Uses the same step-back scheme as removeAll, with the test inverted so non-matching values
     * are removed.
     */
    public boolean retainAll(Collection<?> values) {
      boolean changed = false;
      int count = KeyValueCollections.this.entryCount();

      for (int index = 0; index < count; ++index) {
        if (!values.contains(KeyValueCollections.this.valueAt(index, 1))) {
          KeyValueCollections.this.removeAt(index);
          --index;
          --count;
          changed = true;
        }
      }

      return changed;
    }

    public int size() {
      return KeyValueCollections.this.entryCount();
    }

    public Object[] toArray() {
      return KeyValueCollections.this.toObjectArray(1);
    }

    public <T> T[] toArray(T[] array) {
      return KeyValueCollections.this.toTypedArray(array, 1);
    }
  }

  public final class KeySetView implements Set<K> {
    public boolean add(K key) {
      throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection<? extends K> keys) {
      throw new UnsupportedOperationException();
    }

    public void clear() {
      KeyValueCollections.this.clearEntries();
    }

    public boolean contains(Object key) {
      return KeyValueCollections.this.indexOfKey(key) >= 0;
    }

    public boolean containsAll(Collection<?> keys) {
      return KeyValueCollections.containsAllKeys(KeyValueCollections.this.toMap(), keys);
    }

    public boolean equals(Object other) {
      return KeyValueCollections.setEquals(this, other);
    }

    /**
     * Sums the key hashes, counting null as 0. This matches the Set hashCode contract, so it
     * agrees with any other set of the same keys.
     */
    public int hashCode() {
      int hash = 0;

      for (int index = KeyValueCollections.this.entryCount() - 1; index >= 0; --index) {
        Object key = KeyValueCollections.this.valueAt(index, 0);
        hash += key == null ? 0 : key.hashCode();
      }

      return hash;
    }

    public boolean isEmpty() {
      return KeyValueCollections.this.entryCount() == 0;
    }

    public Iterator<K> iterator() {
      return KeyValueCollections.this.new ColumnIterator<K>(0);
    }

    public boolean remove(Object key) {
      int index = KeyValueCollections.this.indexOfKey(key);
      if (index >= 0) {
        KeyValueCollections.this.removeAt(index);
        return true;
      } else {
        return false;
      }
    }

    public boolean removeAll(Collection<?> keys) {
      return KeyValueCollections.removeAllKeys(KeyValueCollections.this.toMap(), keys);
    }

    public boolean retainAll(Collection<?> keys) {
      return KeyValueCollections.retainAllKeys(KeyValueCollections.this.toMap(), keys);
    }

    public int size() {
      return KeyValueCollections.this.entryCount();
    }

    public Object[] toArray() {
      return KeyValueCollections.this.toObjectArray(0);
    }

    public <T> T[] toArray(T[] array) {
      return KeyValueCollections.this.toTypedArray(array, 0);
    }
  }

  public final class EntrySetView implements Set<Map.Entry<K, V>> {
    public boolean add(Map.Entry<K, V> entry) {
      throw new UnsupportedOperationException();
    }

    /**
     * Puts each entry through putEntry and reports a change only when the entry count grows. A
     * call that only overwrites values of existing keys therefore returns false.
     */
    public boolean addAll(Collection<? extends Map.Entry<K, V>> entries) {
      int oldCount = KeyValueCollections.this.entryCount();

      for (Map.Entry<K, V> entry : entries) {
        KeyValueCollections.this.putEntry(entry.getKey(), entry.getValue());
      }

      return oldCount != KeyValueCollections.this.entryCount();
    }

    public void clear() {
      KeyValueCollections.this.clearEntries();
    }

    /**
     * Matches only when the key is present and the stored value equals the given one, compared
     * null-safely with Objects.equals.
     */
    public boolean contains(Object object) {
      if (!(object instanceof Map.Entry)) {
        return false;
      } else {
        Map.Entry entry = (Map.Entry) object;
        int index = KeyValueCollections.this.indexOfKey(entry.getKey());
        return index < 0 ? false : Objects.equals(KeyValueCollections.this.valueAt(index, 1), entry.getValue());
      }
    }

    public boolean containsAll(Collection<?> entries) {
      Iterator iterator = entries.iterator();

      do {
        if (!iterator.hasNext()) {
          return true;
        }
      } while (this.contains(iterator.next()));

      return false;
    }

    public boolean equals(Object other) {
      return KeyValueCollections.setEquals(this, other);
    }

    /**
     * Sums key hash XOR value hash over all entries, which is the Map.Entry hashCode rule, so the
     * result matches the entry set of an equal map.
     */
    public int hashCode() {
      int hash = 0;

      for (int index = KeyValueCollections.this.entryCount() - 1; index >= 0; --index) {
        Object key = KeyValueCollections.this.valueAt(index, 0);
        Object value = KeyValueCollections.this.valueAt(index, 1);
        hash += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
      }

      return hash;
    }

    public boolean isEmpty() {
      return KeyValueCollections.this.entryCount() == 0;
    }

    public Iterator<Map.Entry<K, V>> iterator() {
      return KeyValueCollections.this.new EntryIterator();
    }

    public boolean remove(Object object) {
      throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection<?> entries) {
      throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection<?> entries) {
      throw new UnsupportedOperationException();
    }

    public int size() {
      return KeyValueCollections.this.entryCount();
    }

    public Object[] toArray() {
      throw new UnsupportedOperationException();
    }

    public <T> T[] toArray(T[] array) {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Walks one column by index. size is read once at creation, so entries added during iteration
   * are not visited, and remove keeps size in step with the store.
   */
  public final class ColumnIterator<T> implements Iterator<T> {
    public final int column;
    public int size;
    public int index;
    public boolean canRemove = false;

    public ColumnIterator(int column) {
      this.column = column;
      this.size = KeyValueCollections.this.entryCount();
    }

    public boolean hasNext() {
      return this.index < this.size;
    }

    public T next() {
      Object value = KeyValueCollections.this.valueAt(this.index, this.column);
      ++this.index;
      this.canRemove = true;
      return (T) value;
    }

    /**
     * Steps index back to the element last returned and removes it there. canRemove blocks a
     * second remove until next is called again. Example: after next returns the entry at index 2,
     * index is 3. remove sets it back to 2 and removes entry 2, and the following next reads the
     * entry that slid into slot 2.
     */
    public void remove() {
      if (!this.canRemove) {
        throw new IllegalStateException();
      } else {
        --this.index;
        --this.size;
        this.canRemove = false;
        KeyValueCollections.this.removeAt(this.index);
      }
    }
  }

  // Iterates and acts as the current entry at the same time.
  public final class EntryIterator implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {
    /**
     * remaining holds the last valid index, not a count. It starts at entryCount minus 1 and index
     * starts at -1, so an empty store begins with hasNext false.
     */
    public int remaining;
    public int index;
    public boolean entryValid = false;

    EntryIterator() {
      this.remaining = KeyValueCollections.this.entryCount() - 1;
      this.index = -1;
    }

    /**
     * next returns the iterator itself, so getKey, getValue and setValue read the store at the
     * current index. entryValid is false before the first next and after remove, and these methods
     * throw then.
     */
    public K getKey() {
      if (!this.entryValid) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else {
        return (K) KeyValueCollections.this.valueAt(this.index, 0);
      }
    }

    public V getValue() {
      if (!this.entryValid) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else {
        return (V) KeyValueCollections.this.valueAt(this.index, 1);
      }
    }

    public V setValue(V value) {
      if (!this.entryValid) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else {
        return KeyValueCollections.this.setValueAt(this.index, value);
      }
    }

    /**
     * Compares with any Map.Entry by the key and value at the current index. It throws, rather
     * than returning false, when no entry is current.
     */
    public final boolean equals(Object other) {
      if (!this.entryValid) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else if (!(other instanceof Map.Entry)) {
        return false;
      } else {
        Map.Entry entry = (Map.Entry) other;
        return Objects.equals(entry.getKey(), KeyValueCollections.this.valueAt(this.index, 0)) && Objects.equals(entry.getValue(), KeyValueCollections.this.valueAt(this.index, 1));
      }
    }

    public final int hashCode() {
      if (!this.entryValid) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else {
        Object key = KeyValueCollections.this.valueAt(this.index, 0);
        Object value = KeyValueCollections.this.valueAt(this.index, 1);
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
      }
    }

    /**
     * Goes through getKey and getValue, so it also throws when no entry is current.
     */
    public final String toString() {
      return this.getKey() + "=" + this.getValue();
    }

    public boolean hasNext() {
      return this.index < this.remaining;
    }

    /**
     * Advances one index and returns this same object, so a caller who keeps an earlier returned
     * entry sees the newer position.
     */
    public Map.Entry<K, V> next() {
      ++this.index;
      this.entryValid = true;
      return this;
    }

    /**
     * Removes the current index and steps both index and remaining back, so the next call to next
     * lands on the entry that moved into this slot. Example: with 3 entries remaining starts at 2.
     * After one next, index is 0; remove leaves index -1 and remaining 1, and two more entries
     * follow.
     */
    public void remove() {
      if (!this.entryValid) {
        throw new IllegalStateException();
      } else {
        KeyValueCollections.this.removeAt(this.index);
        --this.index;
        --this.remaining;
        this.entryValid = false;
      }
    }
  }
}
