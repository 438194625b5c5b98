package com.vivo.moodcube.search.search;

import android.content.Context;
import android.provider.SearchIndexableData;

/**
 * Data to index that comes from code rather than from a preference XML.
 */
public class SearchIndexableRawData extends SearchIndexableData {
    public SearchIndexableRawData(Context context) {
        super(context);
    }
}
