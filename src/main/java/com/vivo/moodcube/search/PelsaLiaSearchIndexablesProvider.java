/*
 * Supplies the system settings search with this app's preference screens, the keys to hide and the
 * link under the launcher's settings page. Each query method asks its matching get method for a
 * list, then copies it row by row into a MatrixCursor with the column layout from
 * IndexableColumns. The set of hidden keys depends on the secure setting system_simple_style. Raw
 * data is always empty, so that cursor has no rows.
 */
package com.vivo.moodcube.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexableResource;
import android.provider.SearchIndexablesProvider;
import android.provider.Settings;
import android.util.ArraySet;

import com.vivo.moodcube.R;

import compat.TypeChecks;
import searchindex.IndexableColumns;
import searchindex.PreferenceHierarchy;
import searchindex.PreferenceTreeSerializer;
import searchindex.SiteMapPair;
import searchindex.XmlResourceEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PelsaLiaSearchIndexablesProvider extends SearchIndexablesProvider {
    public static final Collection EMPTY_KEYS;
    static {
        EMPTY_KEYS = new ArraySet();
        EMPTY_KEYS.add(null);
        EMPTY_KEYS.add("");
    }

    /**
     * Reads the setting through the provider's own context. When system_simple_style is absent it
     * reads as 0, and the returned list is empty, so every key stays searchable.
     */
    public final List getNonIndexableKeys(Context context) {
        List keys = new ArrayList();
        if (Settings.Secure.getInt(getContext().getContentResolver(), "system_simple_style", 0) == 1) {
            keys.add("pref_pelsalia_settings");
            keys.add("pref_hide_icon");
            keys.add("pref_function_manager");
            keys.add("pref_key_upgrade");
            keys.add("pref_wallpaper_style");
            keys.add("pref_switch_wallpaper");
        }
        return keys;
    }

    public final List getXmlResources(Context context) {
        List xmlResourceEntrys = new ArrayList();

        // The three maps share one key, the settings class name joined with the preference key.
        // They give the function manager entry its target class, its launch intent and the value
        // 1, and all three are wrapped into the first entry's PreferenceHierarchy.
        HashMap classnameMap = new HashMap();
        classnameMap.put("com.vivo.moodcube.settings.PelsaLiaSettingsPreferencepref_function_manager", "com.vivo.moodcube.settings.PelsaLiaFunctionManagerPreference");
        HashMap actionMap = new HashMap();
        Intent intent = new Intent();
        intent.setAction("com.vivo.moodcube.PELSALIA_FUNCTION_MANAGER_ACTIVITY");
        intent.addCategory("android.intent.category.DEFAULT");
        actionMap.put("com.vivo.moodcube.settings.PelsaLiaSettingsPreferencepref_function_manager", intent);
        HashMap keywordsMap = new HashMap();
        keywordsMap.put("com.vivo.moodcube.settings.PelsaLiaSettingsPreferencepref_function_manager", 1);

        XmlResourceEntry xmlResourceEntry = new XmlResourceEntry(context);
        // The first entry indexes the main settings screen and carries the hierarchy built above.
        xmlResourceEntry.xmlResId = R.xml.settings_preferences;
        xmlResourceEntry.className = "com.vivo.moodcube.settings.PelsaLiaSettingsPreference";
        xmlResourceEntry.intentAction = "com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY";
        xmlResourceEntry.intentTargetPackage = "com.vivo.moodcube";
        xmlResourceEntry.hierarchy = new PreferenceHierarchy(null, classnameMap, actionMap, keywordsMap);
        xmlResourceEntrys.add(xmlResourceEntry);

        // The second entry indexes the function manager screen and is given no hierarchy.
        SearchIndexableResource r = new XmlResourceEntry(context);
        r.xmlResId = R.xml.function_manager_preferences;
        r.className = "com.vivo.moodcube.settings.PelsaLiaFunctionManagerPreference";
        r.intentAction = "com.vivo.moodcube.PELSALIA_FUNCTION_MANAGER_ACTIVITY";
        r.intentTargetPackage = "com.vivo.moodcube";
        xmlResourceEntrys.add(r);

        return xmlResourceEntrys;
    }

    public final List getSiteMapPairs(Context context) {
        List siteMapPairs = new ArrayList();

        // Places this app's settings screen under the launcher's other-settings screen.
        // parentTitle is not assigned here, so querySiteMapPairs writes the field's default.
        SiteMapPair siteMapPair = new SiteMapPair();
        siteMapPair.parentClass = "com.bbk.launcher2.settings.othersettings.LauncherOtherSettingsPreference";
        siteMapPair.childClass = "com.vivo.moodcube.settings.PelsaLiaSettingsPreference";
        siteMapPair.childTitle = context.getString(R.string.pelsalia_name);
        siteMapPairs.add(siteMapPair);
        return siteMapPairs;
    }

    /**
     * No setup is needed, so loading always reports success.
     */
    public boolean onCreate() {
        return true;
    }

    public Cursor queryNonIndexableKeys(String[] projection) {

        int keyColumnOrder = 0;
        MatrixCursor cursor = new MatrixCursor(IndexableColumns.NON_INDEXABLE_KEYS_COLUMNS);

        List<String> keys = getNonIndexableKeys(getContext());
        for (String key : keys) {
            Object[] ref = new Object[IndexableColumns.NON_INDEXABLE_KEYS_COLUMNS.length];
            // Each key goes into the first column and every other column stays null.
            ref[keyColumnOrder] = key;
            cursor.addRow(ref);
        }
        return cursor;
    }

    public Cursor queryRawData(String[] projection) {

        int _idColumnOrder = 0;
        MatrixCursor cursor = new MatrixCursor(IndexableColumns.RAW_COLUMNS);

        // The list is created empty and nothing is added, so the loop body never runs and an empty
        // cursor with the raw columns is returned.
        List rawData = new ArrayList();

        for (Object nextRawData : rawData) {
            TypeChecks.check(nextRawData);
            Object[] ref = new Object[IndexableColumns.RAW_COLUMNS.length];
            ref[_idColumnOrder] = -2505;
            throw new NullPointerException();
        }
        return cursor;
    }

    public Cursor querySiteMapPairs() {

        List<SiteMapPair> siteMaps = getSiteMapPairs(getContext());
        MatrixCursor cursor = new MatrixCursor(IndexableColumns.SITE_MAP_COLUMNS);

        for (SiteMapPair s : siteMaps) {
            // Values are added by column name, so their order here does not need to match
            // SITE_MAP_COLUMNS.
            cursor.newRow().add("parent_class", s.parentClass).add("child_class", s.childClass)
                    .add("parent_title", s.parentTitle).add("child_title", s.childTitle);
        }
        return cursor;
    }

    public Cursor queryXmlResources(String[] projection) {
        List<XmlResourceEntry> indices = getXmlResources(getContext());
        // getXmlResources always returns a new list, so this branch does not occur with the shown
        // code.
        if (indices == null) {
            return null;
        }

        // These positions must follow the order of IndexableColumns.XML_RES_COLUMNS, because rows
        // are filled by index.
        int _idColumnOrder = 0;
        int xmlResIdColumnOrder = 1;
        int classNameColumnOrder = 2;
        int iconResColumnOrder = 3;
        int intentActionColumnOrder = 4;
        int intentTargetPackageColumnOrder = 5;
        int intentTargetClassColumnOrder = 6;
        int keywordsListOrder = 7;

        MatrixCursor cursor = new MatrixCursor(IndexableColumns.XML_RES_COLUMNS);

        for (XmlResourceEntry xmlResEntry : indices) {
            Object[] ref = new Object[IndexableColumns.XML_RES_COLUMNS.length];
            ref[_idColumnOrder] = -2505;
            ref[xmlResIdColumnOrder] = xmlResEntry.xmlResId;
            ref[classNameColumnOrder] = xmlResEntry.className;
            ref[iconResColumnOrder] = xmlResEntry.iconResId;
            ref[intentActionColumnOrder] = xmlResEntry.intentAction;
            ref[intentTargetPackageColumnOrder] = xmlResEntry.intentTargetPackage;
            // With no target class, the index entry resolves its screen by intent action and
            // package alone.
            ref[intentTargetClassColumnOrder] = null;
            // The serialized hierarchy fills the keywords column; the second entry has no
            // hierarchy assigned, so the serializer receives whatever that field holds by default.
            ref[keywordsListOrder] = PreferenceTreeSerializer.serialize(xmlResEntry.hierarchy);
            cursor.addRow(ref);
        }
        return cursor;
    }
}
