/*
 * Holds dimension entries, each keyed by itself, and routes static lookups to the SymbolDimenCache
 * singleton.
 */
package app.toolbar.icon;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class DimenCache {

    public final Map<DimenEntry, DimenEntry> dimenCache = new HashMap<>();

    /**
     * Ignores any DimenCache instance and always asks the singleton.
     */
    public static int getDimenPixels(int unicode, Context context, float ldrsMode) {

            return SymbolDimenCache.getInstance().getDimen(unicode, context, ldrsMode);
    }

    public synchronized DimenEntry putEntry(int unicode, float fontSize, int dimenRes) {
        DimenEntry entry = new DimenEntry(unicode, fontSize, dimenRes);
        return dimenCache.put(entry, entry);
    }
}
