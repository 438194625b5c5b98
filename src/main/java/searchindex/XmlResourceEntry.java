package searchindex;

import android.content.Context;
import android.provider.SearchIndexableResource;

/**
 * A preference XML to index, with the hierarchy its preferences lead to.
 */
public class XmlResourceEntry extends SearchIndexableResource {
    public PreferenceHierarchy hierarchy;

    public XmlResourceEntry(Context context) {
        super(context);
    }
}
