package app.cache;

import app.collection.IndexedMap;
import app.util.HashCachingMap;

import java.security.MessageDigest;

/**
 * A set of {@link Option} values; an option without a set value falls back to its default.
 */
public final class Options implements CacheKey {
    /**
     * Keys are Option objects, so entries match by key string alone.
     */
    public final IndexedMap values = new HashCachingMap();

    public static void updateOption(Option option, Object object, MessageDigest messageDigest) {
        option.updateDiskCacheKey(object, messageDigest);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest follows the map's index order.
        for (int i = 0; i < values.size(); i++) {
            updateOption((Option) values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    public Object getOptionValue(Option option) {
        // Uses containsKey rather than a null check, so an option explicitly set to null yields
        // null instead of its default.
        return values.containsKey(option) ? values.get(option) : option.getValue();
    }

    /**
     * Copies all values from {@code other} into this set.
     */
    public void putAll(Options other) {
        values.putAll(other.values);
    }

    /**
     * Sets the value of the given option.
     */
    public Options setOption(Option key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            // Compares set values only. An option set to its default differs from one left unset.
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
