package searchindex;

import android.content.Intent;

import java.util.Map;

/**
 * Where a screen's preferences lead, keyed by screen class name joined to the preference key: the
 * child screen class, the intent that opens it, and its search keyword weight.
 */
public class PreferenceHierarchy {
    public final PreferenceHierarchy parent;
    public final Map<String, String> classNames;
    public final Map<String, Intent> actions;
    public final Map<String, Integer> keywords;

    public PreferenceHierarchy(PreferenceHierarchy parent, Map<String, String> classNames,
            Map<String, Intent> actions, Map<String, Integer> keywords) {
        this.parent = parent;
        this.classNames = classNames;
        this.actions = actions;
        this.keywords = keywords;
    }
}
