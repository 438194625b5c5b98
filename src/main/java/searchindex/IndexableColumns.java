/*
 * Holds the column names for the cursors of a settings search provider. The XML resource rows take
 * the framework's columns plus one added column. The other three arrays are the framework's own
 * lists.
 */
package searchindex;

import android.provider.SearchIndexablesContract;

/**
 * Cursor columns of the settings search provider. The XML resource rows carry the framework's
 * seven columns plus the serialized preference hierarchy.
 */
public final class IndexableColumns {
    /**
     * "keywords_list" comes eighth, so value positions 0 to 6 keep the framework's order and
     * position 7 holds the hierarchy text.
     */
    public static final String[] XML_RES_COLUMNS = {
            SearchIndexablesContract.XmlResource.COLUMN_RANK,
            SearchIndexablesContract.XmlResource.COLUMN_XML_RESID,
            SearchIndexablesContract.BaseColumns.COLUMN_CLASS_NAME,
            SearchIndexablesContract.BaseColumns.COLUMN_ICON_RESID,
            SearchIndexablesContract.BaseColumns.COLUMN_INTENT_ACTION,
            SearchIndexablesContract.BaseColumns.COLUMN_INTENT_TARGET_PACKAGE,
            SearchIndexablesContract.BaseColumns.COLUMN_INTENT_TARGET_CLASS,
            "keywords_list"
    };
    /**
     * Plain assignment shares the framework's array objects. Writing into them would change the
     * framework's constants.
     */
    public static final String[] RAW_COLUMNS = SearchIndexablesContract.INDEXABLES_RAW_COLUMNS;
    public static final String[] NON_INDEXABLE_KEYS_COLUMNS = SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS;
    public static final String[] SITE_MAP_COLUMNS = SearchIndexablesContract.SITE_MAP_COLUMNS;

    private IndexableColumns() {
    }
}
