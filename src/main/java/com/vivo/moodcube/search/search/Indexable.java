package com.vivo.moodcube.search.search;

import android.content.Context;
import android.provider.SearchIndexableData;
import android.provider.SearchIndexableResource;

import java.util.List;

/**
 * API to be implemented by classes that can provide data to index for search.
 */
public interface Indexable {
    /**
     * Interface to be implemented to provide data to be indexed for Search.
     */
    public interface SearchIndexProvider {

        /**
         * Build a list of SearchIndexableResource objects for indexing.
         *
         * @param context the context.
         * @param enabled the enabled flag passed by the caller.
         * @return a List of SearchIndexableResource objects.
         */
        List<SearchIndexableResource> getXmlResourcesToIndex(Context context,
                                                             boolean enabled);

        /**
         * Build a list of SearchIndexableRaw objects for indexing.
         *
         * @param context the context.
         * @param enabled the enabled flag passed by the caller.
         * @return a List of SearchIndexableRaw objects.
         */
        List<SearchIndexableRawData> getRawDataToIndex(Context context, boolean enabled);

        /**
         * Return a list of keys for non indexable items.
         *
         * @param context the context.
         * @return a List of non indexable items.
         */
        List<String> getNonIndexableKeys(Context context);

        /**
         * Build a list of SearchIndexableData objects for indexing.
         *
         * @param context the context.
         * @return a List of SearchIndexableData objects.
         */
        List<SearchIndexableData> getDynamicIndexableData(Context context);
    }
}
