package app.core;

import com.bumptech.glide.util.Preconditions;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

/**
 * A class for storing and retrieving a single application defined value with a pre defined byte
 * array update algorithm.
 *
 * @param <T> The type of the object whose bytes will be passed to the {@link CacheKeyUpdater}.
 */
public final class Option2<T> {
  /**
   * Ignores its arguments, so one instance can be cast to any type parameter.
   */
  public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      (@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) -> {
        // Do nothing.
      };
  public final String key;
  @Nullable public final T value;
  public final CacheKeyUpdater<T> updater;
  /**
   * Filled lazily. Concurrent first calls may each encode the key, but they produce identical
   * bytes.
   */
  public volatile byte[] keyBytes;

  /**
   * The key must be non-empty and the updater non-null; both are checked through Preconditions.
   */
  public Option2(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> updater) {
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = Preconditions.checkNotNull(updater);
  }

  /**
   * Returns a new {@link Option2} for the given key and a {@code null} default value.
   *
   * <p>Options are equal when their keys are equal.
   *
   * @param key A non-null key.
   */
  @NonNull
  public static <T> Option2<T> create(@NonNull String key, @NonNull CacheKeyUpdater<T> updater) {
    return new Option2<T>(key, null, updater);
  }

  /**
   * Returns a new {@link Option2} for the given key and default value.
   *
   * <p>Options are equal when their keys are equal.
   *
   * @param key A non-null key.
   */
  @NonNull
  public static <T> Option2<T> createWithValue(
      @NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> updater) {
    return new Option2<T>(key, value, updater);
  }

  @NonNull
  @SuppressWarnings("unchecked") // EMPTY_UPDATER type T, the value object will never be used
  public static <T> CacheKeyUpdater<T> getEmptyUpdater() {
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  /**
   * Returns a new {@link Option2} for the given key, without a default value and with an updater
   * that does nothing.
   */
  @NonNull
  public static <T> Option2<T> forKey(@NonNull String key) {
    return new Option2<T>(key, null, Option2.<T>getEmptyUpdater());
  }

  /**
   * Returns a new {@link Option2} for the given key and default value, with an updater that does
   * nothing.
   */
  @NonNull
  public static <T> Option2<T> forKeyWithValue(@NonNull String key, @NonNull T value) {
    return new Option2<T>(key, value, Option2.<T>getEmptyUpdater());
  }

  /**
   * Returns the value set for this option or {@code null} if none was set.
   */
  @Nullable
  public T getValue() {
    return value;
  }

  @NonNull
  public final byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(KeyDigestable.UTF8);
    }

    return keyBytes;
  }

  /**
   * Equality and hashCode use only the key. Two options with the same key but different values or
   * updaters are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof Option2) {
      Option2<?> other = (Option2<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  /**
   * value must be non-null even though getValue may return null, so the caller must supply a value
   * rather than rely on the default.
   */
  public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
    updater.update(getKeyBytes(), value, messageDigest);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /**
   * An interface for updating an {@link MessageDigest} with the bytes that uniquely identify an
   * {@link Option2}.
   *
   * @param <T> The type of the Option.
   */
  public interface CacheKeyUpdater<T> {
    /**
     * Updates the given {@link MessageDigest} with the bytes for the given {@link Option2} value and
     * {@link Option2}.
     *
     * @param keyBytes The {@link Option2} key bytes.
     * @param value The option value.
     * @param messageDigest The digest to update.
     */
    void update(
        @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
