/*
 * Builds the condensed font from the app assets at weight 600 on first use and keeps it in a
 * shared map. The map is locked so that concurrent callers build the font only once.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public abstract class TypefaceCache {
    public static final Map typefaceCache = new HashMap();

    public static Typeface getVivoSansCond(Context context) {
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey("vivoSansCond")) {
                Typeface vivoSansCond = new Typeface.Builder(context.getAssets(), "font/vivoSansCond.ttf").setFontVariationSettings("'wght' 600").build();
                // A null build result is not cached, so the next call tries again.
                if (vivoSansCond != null) {
                    typefaceCache.put("vivoSansCond", vivoSansCond);
                    return vivoSansCond;
                }
            } else {
                return (Typeface)typefaceCache.get("vivoSansCond");
            }

            return null;
        }
    }
}
