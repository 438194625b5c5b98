/*
 * Turns a PreferenceHierarchy into JSON by recursion. Each parent is nested under "parent", and
 * each map it holds is written as "classes", "intents" or "keywords". A map that is null is left
 * out. A JSONException at any depth makes serialize return null.
 */
package searchindex;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Writes a PreferenceHierarchy as JSON text for the search index; no hierarchy gives null.
 */
public final class PreferenceTreeSerializer {
    private PreferenceTreeSerializer() {
    }

    public static String serialize(PreferenceHierarchy hierarchy) {
        if (hierarchy == null) {
            return null;
        }
        try {
            return toJson(hierarchy).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject toJson(PreferenceHierarchy hierarchy) throws JSONException {
        JSONObject json = new JSONObject();
        if (hierarchy.parent != null) {
            // Each ancestor sits one level deeper, so a chain of three hierarchies nests two
            // "parent" objects.
            json.put("parent", toJson(hierarchy.parent));
        }
        if (hierarchy.classNames != null) {
            json.put("classes", new JSONObject(hierarchy.classNames));
        }
        if (hierarchy.actions != null) {
            JSONObject intents = new JSONObject();
            for (Map.Entry<String, Intent> entry : hierarchy.actions.entrySet()) {
                Intent intent = entry.getValue();
                JSONObject item = new JSONObject();
                // Only the action and the categories of each Intent are kept. A null action
                // removes the key, so an intent with no action and no categories becomes {}.
                item.put("action", intent.getAction());
                if (intent.getCategories() != null) {
                    // The category Set becomes a JSON array in the set's own order.
                    item.put("categories", new JSONArray(intent.getCategories()));
                }
                intents.put(entry.getKey(), item);
            }
            json.put("intents", intents);
        }
        if (hierarchy.keywords != null) {
            json.put("keywords", new JSONObject(hierarchy.keywords));
        }
        return json;
    }
}
