package app.cache;

import app.util.Preconditions;

import java.security.MessageDigest;

/**
 * A keyed option with a default value. Two options are equal when their keys are equal.
 */
public final class Option {
    /**
     * Two Options with the same key are equal whatever their value or updater.
     */
    public final String key;
    public final Object value;
    public final KeyUpdater updater;
    /**
     * Filled lazily by getKeyBytes. Concurrent first calls may each encode the key, but they
     * produce equal bytes, and volatile publishes the array.
     */
    public volatile byte[] keyBytes;

    /**
     * Writes an option's key bytes and a value into a {@link MessageDigest}.
     */
    public interface KeyUpdater {
        /**
         * @param keyBytes        The bytes of the option's key.
         * @param value           The value to digest.
         * @param messageDigester The {@link MessageDigest} to update.
         */
        void update(byte[] keyBytes,
                    Object value, MessageDigest messageDigester);
    }

    // Digests nothing.
    public static final KeyUpdater EMPTY_UPDATER = new KeyUpdater() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigester) {
        }
    };

    public Option(String key, Object value, KeyUpdater updater) {
        // An empty key and a null updater are rejected. The value may be null.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = (KeyUpdater) Preconditions.checkNotNull(updater);
    }

    /**
     * @param key A String that identifies this option.
     */
    public static Option of(String key, Object value, KeyUpdater updater) {
        return new Option(key, value, updater);
    }

    public static KeyUpdater getEmptyUpdater() {
        return EMPTY_UPDATER;
    }

    /**
     * @param key A String that identifies this option.
     */
    public static Option ofKey(String key) {
        return new Option(key, null, getEmptyUpdater());
    }

    /**
     * @param key   A String that identifies this option.
     * @param value The default value of this option.
     */
    public static Option ofValue(String key, Object value) {
        return new Option(key, value, getEmptyUpdater());
    }

    /**
     * Returns the default value.
     */
    public Object getValue() {
        return value;
    }

    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(CacheKey.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * Feeds this option's key bytes and the given value to the {@link MessageDigest}.
     *
     * @param messageDigest The {@link MessageDigest} to update.
     */
    public void updateDiskCacheKey(Object object, MessageDigest messageDigest) {
        // Digests the value passed in, not this option's default.
        updater.update(getKeyBytes(), object, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + '\'' + '}';
    }
}
