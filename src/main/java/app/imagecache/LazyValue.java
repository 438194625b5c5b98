/*
 * Builds its value once, on first use, with a double-checked lock on the instance. A null from
 * createValue is not cached, so createValue runs again next time.
 */
package app.imagecache;

public abstract class LazyValue {
    public volatile Object cachedValue;

    public abstract Object createValue();

    public Object getValue() {
        if (this.cachedValue == null) {
            Object value;
            synchronized (this) {
                if (this.cachedValue == null) {
                    this.cachedValue = createValue();
                }
                value = this.cachedValue;
            }
            return value;
        }
        return this.cachedValue;
    }
}
