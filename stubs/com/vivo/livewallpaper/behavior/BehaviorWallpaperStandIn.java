// Stand-in for the behaviour live wallpapers (packages com.vivo.livewallpaper.behavior*): the state provider of each, named by the package's meta-data behavior_wallpaper, keeps the wallpaper's target, options and sky-light table, answers the panel's calls and changes its state from them.
package com.vivo.livewallpaper.behavior;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One provider per wallpaper package, at authority "<package>.state". Its first state comes from
 * wallpapers.json (relative to the project directory). The panel queries content://<authority>/call
 * with the call's name as selection and its JSON argument as the only selection argument; the
 * answer is row 1 of column SPCOLUMNNAME: get_current_state gives the state as the wallpaper's
 * state bean, set_target stores the new target, set records a click on the wallpaper's control.
 */
public class BehaviorWallpaperStandIn extends ContentProvider {
    public static final String WALLPAPERS = "stubs/com/vivo/livewallpaper/behavior/wallpapers.json";
    public static final String SERVICE_CLASS = "BehaviorWallpaperService";

    public final List<String> received = new CopyOnWriteArrayList<>();
    private String authority;
    private String packageName;
    private JSONObject state;

    /** The authority of the package's state provider. */
    public static String authority(String packageName) {
        return packageName + ".state";
    }

    /** The wallpaper packages of the data file. */
    public static List<String> packages() throws IOException, JSONException {
        List<String> packages = new ArrayList<>();
        for (Iterator<String> keys = readWallpapers().keys(); keys.hasNext(); ) {
            packages.add(keys.next());
        }
        return packages;
    }

    private static JSONObject readWallpapers() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(WALLPAPERS).toPath()), StandardCharsets.UTF_8));
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        authority = info.authority;
        packageName = authority.substring(0, authority.length() - authority("").length());
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized JSONObject state() throws IOException, JSONException {
        if (state == null) {
            state = readWallpapers().getJSONObject(packageName);
        }
        return state;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/call".equals(uri.getPath()) || selection == null) {
            return null;
        }
        String arg = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null;
        String answer;
        try {
            synchronized (this) {
                JSONObject param = arg != null ? new JSONObject(arg) : new JSONObject();
                switch (selection) {
                    case "get_current_state":
                        answer = stateBean().toString();
                        break;
                    case "set_target":
                        state().put("target", param.getInt("modeValue"));
                        answer = "true";
                        break;
                    case "set":
                        state().put("lastClick", param.opt("param"));
                        answer = "true";
                        break;
                    default:
                        answer = null;
                        break;
                }
            }
        } catch (IOException | JSONException e) {
            answer = null;
        }
        received.add(selection + " " + arg + " -> " + answer);
        System.out.println(packageName + " <- " + selection + " " + arg + " -> " + (answer == null ? null
                : answer.length() > 80 ? answer.substring(0, 80) + "..." : answer));
        if (answer == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"SPCOLUMNNAME"});
        cursor.addRow(new Object[]{answer});
        return cursor;
    }

    /** Steps are shown in thousands, other units as they are, each with one decimal. */
    private static String shown(JSONObject state, int value) {
        double scale = "step".equals(state.optString("unit")) ? 1000.0 : 1.0;
        return String.format(Locale.ROOT, "%.1f", value / scale);
    }

    private JSONObject stateBean() throws IOException, JSONException {
        JSONObject s = state();
        int target = s.getInt("target");
        int progress = s.getInt("progress");
        JSONObject common = new JSONObject()
                .put("innerId", 0)
                .put("innerName", s.getString("name"))
                .put("wallpaperName", s.getString("name"))
                .put("supportGetProcess", true)
                .put("target", target)
                .put("targetProgress", progress)
                .put("targetName", shown(s, target))
                .put("targetProgressName", shown(s, progress))
                .put("targetUnit", s.getString("unit"))
                .put("targetUnitName", s.getString("unitName"))
                .put("modeType", s.getString("modeType"))
                .put("modeId", s.getInt("modeId"))
                .put("behaviorType", s.getInt("behaviorType"))
                .put("authorities", authority)
                .put("pkgName", packageName);
        JSONArray targetOptions = new JSONArray();
        JSONArray values = s.getJSONArray("targetOptions");
        for (int i = 0; i < values.length(); i++) {
            targetOptions.put(new JSONObject().put("name", shown(s, values.getInt(i))).put("value", values.getInt(i)));
        }
        JSONObject welravex = new JSONObject()
                .put("title", s.getString("title"))
                .put("description", s.getString("description"))
                .put("supportTargetOption", targetOptions.length() > 0)
                .put("targetOptions", targetOptions);
        JSONObject skyLight = new JSONObject().put("tableOptions", s.optJSONArray("tableOptions"));
        return new JSONObject().put("onlyCommon", false).put("resPkgName", packageName)
                .put("common", common).put("welravex", welravex).put("skyLight", skyLight);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
